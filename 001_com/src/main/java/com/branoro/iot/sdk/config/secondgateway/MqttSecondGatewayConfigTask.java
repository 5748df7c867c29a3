/*
 * Runs a two-step device configuration over MQTT: first the device is told how to reach the
 * network, then the task waits until the device shows up in a WAN scan. Steps are ConfigStepNode
 * objects in a singly linked list. Each step is posted as a message to a Handler on a dedicated
 * HandlerThread, MessageHandler runs the matching action, and the action calls dispatchNext to
 * post the following node, or completeConfig after the last node. The shared state field gates
 * everything: messages are dropped unless it is STATE_RUNNING, and startConfig works only from
 * STATE_IDLE. Progress, errors and the final device are posted to callbackHandler, and release
 * quits the looper, so a stopped or finished task cannot start again.
 */
package com.branoro.iot.sdk.config.secondgateway;

import android.os.Handler;
import android.os.HandlerThread;
import android.os.Message;

import com.branoro.iot.sdk.MideaDataCallback;
import com.branoro.iot.sdk.MideaProgressCallback;
import com.branoro.iot.sdk.common.ExecutorHolder;
import com.branoro.iot.sdk.common.SdkErrorCodes;
import com.branoro.iot.sdk.common.utils.LogUtils2;
import com.branoro.iot.sdk.config.ConfigState;
import com.branoro.iot.sdk.config.ConfigTask;
import com.branoro.iot.sdk.config.DeviceConfigParams;
import com.branoro.iot.sdk.config.DeviceConfigStep;
import com.branoro.iot.sdk.config.SecondGatewayConfigMode;
import com.branoro.iot.sdk.config.discovery.WanDeviceScanner;
import com.branoro.iot.sdk.entity.MideaConfigStepName;
import com.branoro.iot.sdk.entity.MideaDevice;
import com.branoro.iot.sdk.entity.MideaErrorMessage;
import com.branoro.iot.sdk.mqtt.EncryptHelper;
import com.branoro.iot.sdk.mqtt.JsonMessageBuilder;
import com.branoro.iot.sdk.mqtt.ManagerHolder;
import com.branoro.iot.sdk.mqtt.callback.MqttExceptionCallback;

import org.eclipse.paho.client.mqttv3.MqttException;

public class MqttSecondGatewayConfigTask extends ConfigTask {

    /**
     * What codes for handler messages; a SET_CONFIG_STATE message carries the ConfigStepNode to
     * run in obj.
     */
    private static final int MSG_SET_CONFIG_STATE = 0x01;
    private static final int MSG_NOTIFY_TIMEOUT  = 0x02;

    public Handler     handler;
    public SecondGatewayConfigParams params;
    public MideaDevice device;
    /**
     * Volatile because it is written on the handler thread and read from other threads, such as
     * the scanner's callbacks.
     */
    public volatile ConfigStepNode currentStep;

    public WanDeviceScanner            wanFinder;

    /**
     * Each task gets its own looper thread, which release ends, and state starts at IDLE so that
     * startConfig accepts exactly one run.
     */
    public MqttSecondGatewayConfigTask() {
        HandlerThread ht = new HandlerThread("MqttSecondGatewayConfigThread");
        ht.start();
        handler = new Handler(ht.getLooper(), new MessageHandler());
        state = ConfigState.STATE_IDLE;
    }

    /**
     * 通过handler根据消息先后顺序切换各个配网步骤，直至最终结果或失败
     */
    public class MessageHandler implements Handler.Callback {
        private MessageHandler() {
        }

        @Override
        public boolean handleMessage(Message msg) {
            // Once the task is stopped, failed or complete, queued messages are ignored. Returning
            // false lets the Handler fall back to its own handleMessage.
            if (ConfigState.STATE_RUNNING != state) {
                return false;
            }
            switch (msg.what) {
                case MSG_SET_CONFIG_STATE:
                    // Setting currentStep before reporting ties later error reports and advances
                    // to the step now running.
                    currentStep = (ConfigStepNode) msg.obj;
                    reportProgress(currentStep);

                    switch (currentStep.getStepName()) {
                        case CONNECT_ROUTER:
                            connectRouter2();
                            break;
                        case FIND_DEVICE_IN_WAN:
                            findDeviceInWan();
                            break;
                        default:
                            break;
                    }
                    break;

                // Code 1001 is not one of this class's constants. It reports the error
                // buildErrorForStep picks for the current step without retry, which also releases
                // the task.
                case 1001:
                    // 当前步骤失败，按步骤上报错误
                    MideaErrorMessage errorMsg = buildErrorForStep();

                    reportError(errorMsg, false);
                    break;

                default:
                    break;
            }
            return true;
        }
    }

    @Override
    public void startConfig(DeviceConfigParams configParams, MideaProgressCallback<MideaDevice, DeviceConfigStep> callback) {
        // Only an idle task can start. After a stop, an error or completion, nothing in this class
        // sets the state back to IDLE, so the else branch throws.
        if (ConfigState.STATE_IDLE == state) {
            if (null == configParams) {
                throw new RuntimeException("params is null");
            }
            LogUtils2.info("Start mqtt secondGateway configuration: " +
                    configParams.toString());
            if (EncryptHelper.getInstance().isKeyEmpty()) {
                EncryptHelper.getInstance().setKey("0");
            }

            this.params = (SecondGatewayConfigParams) configParams;
            device = new MideaDevice();
            device.setDeviceSSID(params.deviceSSID);
            // The device type is the second underscore-separated part of the SSID: "ab_cd_ef"
            // gives "cd". An SSID without an underscore, or a null SSID, throws inside the try,
            // the stack trace is printed and the type stays unset.
            try {
                device.setDeviceType(params.deviceSSID.split("_")[1]);
            } catch (Exception e) {
                e.printStackTrace();
            }
            setCallback(callback);

            // State must be RUNNING before the first message is posted, otherwise MessageHandler
            // would drop it.
            state = ConfigState.STATE_RUNNING;
            ConfigStepNode first = new ConfigStepNode(MideaConfigStepName.CONNECT_ROUTER, 0);
            first.nextStep = new ConfigStepNode(MideaConfigStepName.FIND_DEVICE_IN_WAN, 0);

            currentStep = first;
            // numberSteps gives the two nodes stepIndex 1 and 2 and returns 2, which setStepIndex
            // then writes into stepTotal of both nodes.
            currentStep.setStepIndex(currentStep.numberSteps(0));
            Message msg = handler.obtainMessage(MSG_SET_CONFIG_STATE, currentStep);
            handler.sendMessage(msg);

        } else {
            throw new RuntimeException("mqtt secondGateway config task has been stopped and destroyed!");
        }
    }

    @Override
    public void resumeConfig() {
        throw new RuntimeException("mqtt secondGateway not support resumeConfig");
    }

    @Override
    public synchronized void stopConfig() {
        LogUtils2.info("Stop mqtt secondGateway configuration!");
        state = ConfigState.STATE_STOPPED;
        // Setting STOPPED first makes any step message still queued or being posted get ignored;
        // release then clears the queue and ends the looper.
        release();
    }

    @Override
    public void release() {
        if (handler != null) {
            handler.removeMessages(MSG_SET_CONFIG_STATE);
            handler.removeMessages(MSG_NOTIFY_TIMEOUT);
            // quit also discards pending messages, and later sendMessage calls on this handler
            // fail, so the task cannot run again.
            handler.getLooper().quit();
        }

        super.release();
    }

    /**
     * 上报配网进度
     *
     * @param step 当前配网步骤
     */
    public final synchronized void reportProgress(final DeviceConfigStep step) {
        LogUtils2.info("mqtt secondGateway config step update: " + step.getStepName());
        // The callback is read now but invoked later on callbackHandler's thread, so a callback
        // swapped in between is not used for this update.
        final MideaProgressCallback progressCallback = getCallback();
        callbackHandler.post(new Runnable() {
            @Override
            public void run() {
                if (progressCallback != null) {
                    progressCallback.onProgressUpdate(step);
                }
            }
        });
    }

    /**
     * 上报配网错误
     *
     * @param errorMsg 报错信息
     * @param canRetry 是否可以重试，不可重试时释放资源
     */
    public final synchronized void reportError(final MideaErrorMessage errorMsg, boolean canRetry) {
        LogUtils2.info("mqtt secondGateway config step " + currentStep.getStepName() + "failed: " + errorMsg.toString());
        // Every call in this class passes canRetry as false, so state becomes ERROR, later step
        // messages are dropped and the task is released.
        state = canRetry ? ConfigState.STATE_WAITING : ConfigState.STATE_ERROR;
        final MideaProgressCallback progressCallback = getCallback();
        callbackHandler.post(new Runnable() {
            @Override
            public void run() {
                if (progressCallback != null) {
                    progressCallback.onError(errorMsg);
                }
            }
        });

        if (!canRetry) {
            release();
        }
    }

    /**
     * 连接路由器
     * 根据配网方式从params中生成消息，通过MQTT下发
     */
    public final void connectRouter2() {
        LogUtils2.debug("connectRouter() alreadyConnected = " + params.alreadyConnected);
        // When the device is already connected, nothing is pushed and the next step is posted
        // after a 10 000 ms wait.
        if (params.alreadyConnected) {
            currentStep.dispatchNextDelayed(10 * 1000);
        } else {
            String command = null;
            // The WAN-mode message carries the router SSID, password, security type, BSSID and
            // frequency. The other mode sends a DHCP message with no arguments, and any other mode
            // leaves command null.
            if (params.configMode == SecondGatewayConfigMode.MQTT_SECOND_GATEWAY_CONFIG_BY_WALN) {
                command = JsonMessageBuilder.buildSetWanMessage(params.routerSSID, params.routerPassword,
                        params.routerSecurityParams, params.routerBSSID, params.frequency);
            } else if (params.configMode == SecondGatewayConfigMode.MQTT_SECOND_GATEWAY_CONFIG_BY_RETICLE) {
                command = JsonMessageBuilder.buildSetDhcpMessage();
            }

            if (command != null) {
                ManagerHolder.getInstance().push(command, new MqttExceptionCallback() {
                    @Override
                    public void onFailure(MqttException exception) {
                        LogUtils2.info("MQTTManager connectRouter() pushFailed " + exception);
                        MideaErrorMessage error = new MideaErrorMessage(SdkErrorCodes.ErrorCode.PUSH_FAILED, "SetWan push Failed");
                        reportError(error, false);
                    }
                });
                // Advances right after handing the command to push, without waiting for the
                // outcome. A later push failure reports an error, which sets ERROR and releases
                // the task even while the scan step is running.
                currentStep.dispatchNext();

            } else {
                reportError(new MideaErrorMessage(SdkErrorCodes.ErrorCode.CONFIG_MODE_NOT_SELECTED,
                        "Never select config mode"), false);
            }
        }
    }

    /**
     * 在广域网寻找设备
     */
    public final void findDeviceInWan() {
        LogUtils2.info("find mqtt secondGateway device in waln, start....");
        wanFinder = new WanDeviceScanner();
        // The scan timeout is 3 × 60 × 1000 = 180 000 ms.
        wanFinder.setTimeout(3 * 60 * 1000)
                .setRandomCode(params.deviceSn)
                .setDeviceSn(params.deviceSn)
                .setListener(new WanDeviceScanner.WanListener() {
                }).setCallback(new MideaDataCallback() {

            public void onDeviceFound(MideaDevice device) {
                // Only the ID and verification code are copied into the task's own device, which
                // already holds the SSID and type from startConfig. The state check keeps a late
                // result from advancing a stopped task. Here dispatchNext reaches the last node
                // and calls completeConfig on the calling thread.
                MqttSecondGatewayConfigTask.this.device.setDeviceID(device.getDeviceID());
                MqttSecondGatewayConfigTask.this.device.setVerificationCode(device.getVerificationCode());
                if (state == ConfigState.STATE_RUNNING) {
                    currentStep.dispatchNext();
                }
            }

            @Override
            public void onError(MideaErrorMessage error) {
                    if (state == ConfigState.STATE_RUNNING) {
                        // Whatever error the scanner reports is replaced by the timeout error, and
                        // the error is ignored if the task has already left RUNNING.
                        error = new MideaErrorMessage(SdkErrorCodes.ErrorCategory.FIND_WAN_DEVICE_TIMEOUT,
                                "Find wan device timeout!", null);
                        reportError(error, false);
                    }
                }

            @Override
            public void onComplete(Object s) {
                onDeviceFound((MideaDevice) s);
            }
        });
        // The scanner runs on the shared executor rather than on the handler thread.
        ExecutorHolder.getExecutor().execute(wanFinder);
    }

    /**
     * 配网完成，回调设备信息并释放资源
     */
    public final synchronized void completeConfig() {
        LogUtils2.info("mqtt secondGateway config step complete ");
        // COMPLETE is set before the post so any further step messages are dropped. The callback
        // is cast to MideaDataCallback to deliver the finished device.
        state = ConfigState.STATE_COMPLETE;
        final MideaProgressCallback progressCallback = getCallback();
        callbackHandler.post(new Runnable() {
            @Override
            public void run() {
                if (progressCallback != null) {
                    MideaDataCallback callback = (MideaDataCallback<MideaDevice>)progressCallback;
                    callback.onComplete(device);
                }
            }
        });
        release();
    }

    /**
     * 根据当前步骤，返回对应的错误信息
     */
    public final MideaErrorMessage buildErrorForStep() {
        MideaErrorMessage errorMsg;
        // Maps the current step to its error: CONNECT_ROUTER gives PUSH_FAILED, FIND_DEVICE_IN_WAN
        // gives FIND_DEVICE_FAILED, and any other step gives TIMEOUT.
        if (currentStep.getStepName() == MideaConfigStepName.CONNECT_ROUTER) {
            errorMsg = new MideaErrorMessage(SdkErrorCodes.ErrorCode.PUSH_FAILED, "SetWan push Failed");
        } else if (currentStep.getStepName() == MideaConfigStepName.FIND_DEVICE_IN_WAN) {
            errorMsg = new MideaErrorMessage(SdkErrorCodes.ErrorCode.FIND_DEVICE_FAILED, "find device in wlan fail");
        } else {
            errorMsg = new MideaErrorMessage(SdkErrorCodes.ErrorCode.TIMEOUT, "time out");
        }
        return errorMsg;
    }

    /**
     * One step in a singly linked chain. A null nextStep marks the last step, whose dispatch
     * finishes configuration instead of posting another message.
     */
    public class ConfigStepNode extends DeviceConfigStep {
        public ConfigStepNode nextStep;
        public int count;

        private ConfigStepNode(MideaConfigStepName step, int count) {
            super(0, 0, step);
            this.count = count;
        }

        public int numberSteps(int accum) {
            // Recurses down the chain numbering from accum + 1 and returns the last index, which
            // equals the chain length when called with 0.
            stepIndex = accum + 1;
            return null == nextStep ? stepIndex : nextStep.numberSteps(stepIndex);
        }

        public void dispatchNext() {
            // Locks the node so that advances on the same step from different threads run one at a
            // time.
            synchronized (this) {
                if (null == nextStep) {
                    completeConfig();
                } else {
                    Message msg = handler.obtainMessage(MSG_SET_CONFIG_STATE, nextStep);
                    handler.sendMessage(msg);
                }
            }
        }

        public void dispatchNextDelayed(long delayMs) {
            synchronized (this) {
                if (null == nextStep) {
                    completeConfig();
                } else {
                    Message msg = handler.obtainMessage(MSG_SET_CONFIG_STATE, nextStep);
                    handler.sendMessageDelayed(msg, delayMs);
                }
            }
        }

        public void setStepIndex(int index) {
            // Despite the name, this sets stepTotal, not stepIndex, on this node and every later
            // one.
            this.stepTotal = index;
            if (nextStep != null) {
                nextStep.setStepIndex(index);
            }
        }
    }
}
