/*
 * Runs the AP-mode network configuration of one device as a chain of eleven steps on a private
 * HandlerThread. start() builds the linked step list and posts the first step, and StepHandler
 * dispatches each step by name. Each step ends by calling onStepSuccess, which posts the next
 * step, or reportStepError, which either ends the task or parks it in the waiting state until
 * resume() runs the step's retryCheck. Once the device is found on its AP broadcast, its UDP
 * version picks NormalStepHandler or ThirdGenStepHandler for the remaining steps. Progress, errors
 * and the finished device reach the progress callback through mainHandler.
 */
package com.branoro.iot.sdk.config.ap;

import android.content.Context;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Message;
import android.text.TextUtils;

import com.branoro.iot.sdk.ConnectionCallback;
import com.branoro.iot.sdk.MideaDataCallback;
import com.branoro.iot.sdk.MideaProgressCallback;
import com.branoro.iot.sdk.MideaSDK;
import com.branoro.iot.sdk.common.IdGenerator;
import com.branoro.iot.sdk.common.SdkErrorCodes;
import com.branoro.iot.sdk.common.utils.HexUtils;
import com.branoro.iot.sdk.common.utils.LogUtils2;
import com.branoro.iot.sdk.common.utils.StringCodec;
import com.branoro.iot.sdk.common.utils.SystemInfoUtils;
import com.branoro.iot.sdk.common.utils.WifiInfoUtils;
import com.branoro.iot.sdk.config.ConfigCodeGenerator;
import com.branoro.iot.sdk.config.ConfigState;
import com.branoro.iot.sdk.config.ConfigTask;
import com.branoro.iot.sdk.config.DeviceConfigParams;
import com.branoro.iot.sdk.config.DeviceConfigStep;
import com.branoro.iot.sdk.config.discovery.BroadcastDeviceScanner;
import com.branoro.iot.sdk.config.discovery.DeviceConfigurator;
import com.branoro.iot.sdk.config.discovery.WanDeviceScanner;
import com.branoro.iot.sdk.config.discovery.WifiStateWaiter;
import com.branoro.iot.sdk.entity.ErrorInfo;
import com.branoro.iot.sdk.entity.ErrorType;
import com.branoro.iot.sdk.entity.MideaConfigStepName;
import com.branoro.iot.sdk.entity.MideaDevice;
import com.branoro.iot.sdk.entity.MideaErrorMessage;
import com.branoro.iot.sdk.local.DeviceChannel;
import com.branoro.iot.sdk.local.DeviceDiscoveryManager;
import com.branoro.iot.sdk.local.packet.QueryA0Packet;
import com.branoro.iot.sdk.local.packet.RouterWifiPacket;
import com.branoro.iot.sdk.local.packet.DeviceIdPacket;
import com.branoro.iot.sdk.local.packet.SwitchApPacket;
import com.branoro.iot.sdk.local.packet.WifiConfigPacket;
import com.branoro.iot.sdk.local.response.A0Response;
import com.branoro.iot.sdk.local.response.DeviceIdResponse;
import com.branoro.iot.sdk.local.response.RouterWifiResponse;
import com.branoro.iot.sdk.local.response.SwitchApResponse;
import com.branoro.iot.sdk.local.response.WifiConfigResponse;
import com.branoro.iot.sdk.local.broadcast.DeviceBroadcastManager;
import com.branoro.iot.sdk.local.broadcast.DeviceScanResult;
import com.branoro.iot.sdk.local.request.DeviceRequest;
import com.branoro.iot.sdk.local.request.DeviceResponse;
import com.branoro.iot.sdk.local.request.ResponseCallback;
import com.branoro.iot.sdk.local.request.ResponseParser;

import java.util.Map;
import java.util.concurrent.CountDownLatch;

/**
 * A task instance is single use: start() accepts only STATE_IDLE, nothing here sets that state
 * again, and release() quits the config looper. The public fields are shared by all inner handlers
 * and callbacks. Step methods read and write them on the config thread. Channel, scanner and
 * request callbacks arrive on other threads and mostly move back to the config thread with
 * handler.post before changing step state.
 */
public class DeviceApConfigTask extends ConfigTask {
    /**
     * Bound to the ConfigThread looper with a StepHandler callback. Every step starts and resumes
     * here, so the blocking calls made by steps (WiFi connects, waitChannelConnected, sleeps)
     * stall only this thread. Once release() has quit the looper, messages sent to it are no
     * longer delivered.
     */
    public Handler handler;
    /**
     * Taken from the parameters' application context in start(), so the task does not hold on to
     * an Activity passed in by the caller.
     */
    public Context context;
    /**
     * Link to the device while the phone is on its AP. connectDevice sets it once a channel
     * connects, and waitChannelConnected creates it when it is still null. reconnectRouter and
     * release() close it.
     */
    public DeviceChannel localChannel;
    /**
     * Result object filled step by step from the AP scan, the device ID write, the basic info
     * query and the router discovery, then passed to onComplete.
     */
    public MideaDevice device;
    /**
     * Parameters cast in start(). routerBSSID, deviceSSID, routerPassword and the random code are
     * rewritten while the steps run.
     */
    public DeviceApConfigParams configParams;
    /**
     * volatile because channel, scanner and check callbacks read it from other threads.
     * handleMessage replaces it each time a step starts.
     */
    public volatile ApConfigStep currentStep;
    /**
     * Router-side discovery created by findDeviceInRouter. release() cancels it when it has been
     * set.
     */
    public DeviceConfigurator configChannel;
    /**
     * Broadcast result kept by findDeviceInAp. Later steps take the device IP, port, type and
     * extra flags from it, so none of them may run before that step has succeeded.
     */
    public DeviceScanResult scanResult;

    public DeviceApConfigTask() {
        // The thread is started once here and never restarted. release() ends it by quitting its
        // looper.
        HandlerThread configThread = new HandlerThread("ConfigThread");
        configThread.start();
        this.handler = new Handler(configThread.getLooper(), new StepHandler());
        // IDLE is the only state that start() accepts.
        this.state = ConfigState.STATE_IDLE;
    }

    /**
     * 根据路由器加密方式的文本描述获取对应的二进制加密方式
     */
    public static byte parseSecurityType(String securityParams) {
        // Maps the text to 0..3. Any text containing WPA gives 3 when it also contains EAP and 2
        // otherwise. Text with WEP but no WPA gives 1, and all other text, including empty or null
        // text, gives 0. Upper-casing first makes the match ignore case. For example,
        // [WPA2-PSK-CCMP] contains WPA but not EAP and yields 2. Only the normal-device
        // writeWifiConfig uses this value.
        if (!TextUtils.isEmpty(securityParams)) {
            String upper = securityParams.toUpperCase();
            if (upper.contains("WPA") || upper.contains("WPA2")) {
                if (upper.contains("EAP")) {
                    return 3;
                } else {
                    return 2;
                }
            } else if (upper.contains("WEP")) {
                return 1;
            } else {
                return 0;
            }
        } else {
            return 0;
        }
    }

    /**
     * 通知配网步骤更新
     *
     * @param configStep 当前配网步骤
     */
    public final synchronized void notifyStepUpdate(final DeviceConfigStep configStep) {
        // The callback is fetched now, on the calling thread, and invoked later on the main
        // thread; a null callback makes the posted runnable do nothing. handleMessage calls this
        // each time a step starts, so the reported step carries its 1-based index and the total
        // set in start().
        LogUtils2.i("DeviceApConfigTask", "Device ap config step update: " + configStep.getName());
        final MideaProgressCallback<MideaDevice, DeviceConfigStep> callback = getProgressCallback();
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                if (callback != null) {
                    callback.onProgressUpdate(configStep);
                }
            }
        });
    }

    /**
     * 上报当前步骤配网错误
     */
    public final synchronized void reportStepError(final MideaErrorMessage message, boolean isRetrying) {
        // Logs currentStep by name, so it must already be set. start() sets it before any step can
        // fail.
        LogUtils2.i("DeviceApConfigTask", "Device ap config step " + currentStep.getName() + " failed: " + message.toString());
        // A retrying error parks the task in WAITING, the only state resume() accepts. A final
        // error moves it to ERROR, and release() then runs at the end of this method.
        this.state = isRetrying ? ConfigState.STATE_WAITING : ConfigState.STATE_ERROR;
        final MideaProgressCallback<MideaDevice, DeviceConfigStep> progressCallback = getProgressCallback();
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                if (progressCallback != null) {
                    // The last-error report is built from the device's map, with the current WiFi
                    // info added under the wifiinfo key.
                    Map<String, Object> map = device.getMap();
                    map.put("wifiinfo", WifiInfoUtils.getWifiInfo());
                    ErrorInfo errorInfo = new ErrorInfo();
                    errorInfo.setErrorType(ErrorType.SDK);
                    errorInfo.setErrorMessage(message.getErrorMessage());

                    // The raw step code is wrapped with the SDK domain and the device-config
                    // subcode. It is read here, before the message's own code is replaced further
                    // down.
                    errorInfo.setErrorCode(SdkErrorCodes.toErrorCode(SdkErrorCodes.ErrorDomain.SDK, SdkErrorCodes.ErrorSubcode.DEVICE_CONFIG, message.getErrorCode()));
                    String sn;
                    // When the device has no serial yet, a fixed 32-character serial is reported
                    // instead.
                    if (TextUtils.isEmpty(device.getDeviceSN())) {
                        sn = "00000000000000000000000000000001";
                    } else {
                        sn = device.getDeviceSN();
                    }
                    progressCallback.onLastErrorReport(sn, SystemInfoUtils.getTimeStamp(), errorInfo, map);
                    // The message object itself gets the wrapped code before onError. Each report
                    // therefore needs its own message object, because a second pass would wrap the
                    // already wrapped code.
                    message.setErrorCode(SdkErrorCodes.toErrorCode(SdkErrorCodes.ErrorDomain.SDK, SdkErrorCodes.ErrorSubcode.DEVICE_CONFIG, message.getErrorCode()));
                    progressCallback.onError(message);
                }
            }
        });
        // The release happens right after posting, so the main-thread callbacks may run after the
        // config looper has been told to quit and its pending step messages dropped.
        if (!isRetrying) {
            release();
        }
    }

    @Override
    public synchronized void resume() {
        // Valid only after a retrying error has set WAITING; any other state throws.
        if (ConfigState.STATE_WAITING != this.state) {
            throw new IllegalStateException("MideaDevice ap config is not waiting,can not resume it!");
        }
        LogUtils2.i("DeviceApConfigTask", "Resume ap configuration!");
        this.state = ConfigState.STATE_RUNNING;
        // StepHandler handles this message by calling currentStep.executeStep(). That runs the
        // step's retryCheck, or counts the step as passed when no check is set.
        this.handler.sendEmptyMessage(StepHandler.MSG_CONTINUE_TASK);
    }

    @Override
    public synchronized void start(DeviceConfigParams deviceConfigParams, MideaProgressCallback<MideaDevice, DeviceConfigStep> progressCallback) {
        // The state never returns to IDLE once a run has started, so calling start a second time
        // on the same task throws.
        if (ConfigState.STATE_IDLE != this.state) {
            throw new IllegalStateException("Config task has been stopped and destroyed!");
        }
        LogUtils2.i("DeviceApConfigTask", "Start ap configuration: " + deviceConfigParams.toString());
        this.context = deviceConfigParams.getContext().getApplicationContext();
        // Any other DeviceConfigParams subtype fails here with a ClassCastException.
        this.configParams = (DeviceApConfigParams) deviceConfigParams;
        // The random code is first built from the configured BSSID and password. connectRouter
        // rebuilds it after reading the BSSID actually joined. With an empty password no code is
        // built here, and the password becomes an empty string so later packets never get null.
        if (!TextUtils.isEmpty(configParams.routerPassword)) {
            this.configParams.setRandomCodeArray(ConfigCodeGenerator.getInstance().generateRandomCode(this.configParams.routerBSSID,
                    this.configParams.routerPassword));
        } else {
            //如果密码为空，则置为空字符串
            configParams.routerPassword = "";
        }
        //初始化设备
        this.device = new MideaDevice();
        // The device starts with the configured SSID, which may still end in xxxx. connectDeviceAp
        // and the AP scan replace it with a concrete name.
        this.device.setDeviceSSID(this.configParams.deviceSSID);
        //注册配网回调
        setProgressCallback(progressCallback);
        //清空扫描结果
        this.scanResult = null;
        // Both start empty. findDeviceInAp and the channel steps fill them.
        this.localChannel = null;
        //更新状态为运行
        this.state = ConfigState.STATE_RUNNING;

        //创建配网步骤
        ApConfigStep enableWifiStep = new ApConfigStep(MideaConfigStepName.ENABLE_WIFI, 0);
        // The second argument is each step's automatic retry budget, used up by tryRetry. The six
        // steps that talk to the device over its AP get 2. The other five get 0, so tryRetry fails
        // at once for them and they can only fail or wait for resume().
        ApConfigStep connectRouterStep = new ApConfigStep(MideaConfigStepName.CONNECT_ROUTER, 0);
        ApConfigStep connectDeviceApStep = new ApConfigStep(MideaConfigStepName.CONNECT_DEVICE_AP, 0);
        ApConfigStep findDeviceInApStep = new ApConfigStep(MideaConfigStepName.FIND_DEVICE_IN_AP, 2);
        ApConfigStep connectDeviceStep = new ApConfigStep(MideaConfigStepName.CONNECT_DEVICE, 2);
        ApConfigStep writeDeviceIdStep = new ApConfigStep(MideaConfigStepName.WRITE_DEVICE_ID, 2);
        ApConfigStep getBasicInfoStep = new ApConfigStep(MideaConfigStepName.GET_DEVICE_BASIC_INFO, 2);
        ApConfigStep writeWifiStep = new ApConfigStep(MideaConfigStepName.WRITE_WIFI_CONFIGURATION, 2);
        ApConfigStep switchStaStep = new ApConfigStep(MideaConfigStepName.SWITCH_STA, 2);
        ApConfigStep reconnectRouterStep = new ApConfigStep(MideaConfigStepName.RECONNECT_ROUTER, 0);
        ApConfigStep findDeviceInRouterStep = new ApConfigStep(MideaConfigStepName.FIND_DEVICE_IN_ROUTER, 0);
        //设置步骤先后顺序
        enableWifiStep.nextStep = connectRouterStep;
        // All eleven steps are linked in this fixed order. The last one has no nextStep, so its
        // success completes the configuration.
        connectRouterStep.nextStep = connectDeviceApStep;
        connectDeviceApStep.nextStep = findDeviceInApStep;
        findDeviceInApStep.nextStep = connectDeviceStep;
        connectDeviceStep.nextStep = writeDeviceIdStep;
        writeDeviceIdStep.nextStep = getBasicInfoStep;
        getBasicInfoStep.nextStep = writeWifiStep;
        writeWifiStep.nextStep = switchStaStep;
        switchStaStep.nextStep = reconnectRouterStep;
        reconnectRouterStep.nextStep = findDeviceInRouterStep;
        this.currentStep = enableWifiStep;
        //初始化步骤总数
        int totalStep = this.currentStep.assignStepIndex(0);
        // assignStepIndex numbered the chain 1..11 and returned 11. setTotalSteps now stores 11 in
        // every step, so each progress report carries both index and total.
        this.currentStep.setTotalSteps(totalStep);
        // The first step is started through the handler, so start() returns before any WiFi work
        // begins and every step runs on the config thread.
        Message msg = handler.obtainMessage(ApConfigStep.MSG_START_STEP, this.currentStep);
        handler.sendMessage(msg);
    }

    @Override
    public synchronized void stop() {
        LogUtils2.i("DeviceApConfigTask", "Stop ap configuration!");
        // STOPPED is set before releasing, so callbacks that check the state afterwards see that
        // it has changed.
        this.state = ConfigState.STATE_STOPPED;
        this.release();
    }

    @Override
    public void release() {
        // Drops pending start and continue messages and quits the config looper. When this is
        // called from the config thread, the message being handled still runs to its end.
        if (handler != null) {
            handler.removeMessages(ApConfigStep.MSG_START_STEP);
            handler.removeMessages(StepHandler.MSG_CONTINUE_TASK);
            handler.getLooper().quit();
        }
        // The channel and the router discovery exist only if their steps were reached, so either
        // may be null when stopping early.
        if (localChannel != null) {
            localChannel.close();
        }
        if (configChannel != null) {
            configChannel.cancel();
        }
        super.release();
    }

    /**
     * 配网完成
     */
    public final synchronized void onConfigComplete() {
        LogUtils2.i("DeviceApConfigTask", "Device ap config step complete ");
        // COMPLETE is set while the task lock is held, before the device is handed over and
        // resources are released.
        this.state = ConfigState.STATE_COMPLETE;
        final MideaProgressCallback<MideaDevice, DeviceConfigStep> callback = getProgressCallback();
        // The device passed on is the same object filled throughout the steps. release() runs
        // right after posting, so it may finish before this callback executes on the main thread.
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                if (callback != null) {
                    callback.onComplete(device);
                }
            }
        });
        this.release();
    }

    /**
     * 配网步骤信息
     */
    public class ApConfigStep extends DeviceConfigStep {
        /**
         * Message code that starts the step carried in msg.obj. StepHandler's MSG_CONTINUE_TASK is
         * the only other code handled.
         */
        private static final int MSG_START_STEP = 1;
        /**
         * Next link in the chain; null only for the last step.
         */
        public ApConfigStep nextStep;
        /**
         * Remaining automatic retries. tryRetry counts it down and nothing restores it, so every
         * retry point within one step draws on the same budget.
         */
        public int retryCount;
        /**
         * Check run by executeStep after resume(). Failure paths set it before reporting a
         * retrying error, and it is not cleared once it has run.
         */
        public ConnectionCheck retryCheck;

        public ApConfigStep(MideaConfigStepName stepName, int retryCount) {
            // Index and total start at 0. assignStepIndex and setTotalSteps fill them once the
            // chain is linked.
            super(0, 0, stepName);
            this.retryCount = retryCount;
            // Captures the task's device at construction. start() creates the device before
            // building the steps, so every step holds the same object.
            this.device = DeviceApConfigTask.this.device;
        }

        /**
         * Numbers this step as step+1, then recurses down the chain and returns the last index.
         * Called with 0 on the first of eleven steps, it assigns 1 through 11 and returns 11.
         */
        public int assignStepIndex(int step) {
            this.step = ++step;
            if (this.nextStep == null) {
                return step;
            } else {
                return this.nextStep.assignStepIndex(step);
            }
        }

        public void executeStep() {
            // With no check set, resuming counts the step as passed. With a check, the check's
            // callback decides between advancing and reporting again.
            if (retryCheck == null) {
                onStepSuccess();
            } else {
                retryCheck.runCheck();
            }
        }

        /**
         * Stores the same total in this step and every step after it.
         */
        public void setTotalSteps(int totalSteps) {
            this.total = totalSteps;
            if (this.nextStep != null) {
                this.nextStep.setTotalSteps(totalSteps);
            }
        }

        /**
         * 重试
         */
        public boolean tryRetry() {
            // The count is decremented before the test. With a budget of 2, calls return true,
            // true, then false. The count is then clamped back to 0, so every later call also
            // returns false. With a budget of 0 the first call already returns false.
            if (--retryCount < 0) {
                retryCount = 0;
                return false;
            } else {
                return true;
            }
        }

        /**
         * 当前配网步骤成功
         */
        public void onStepSuccess() {
            // Locks the task so that advancing is serialized with start, stop, reportStepError and
            // onConfigComplete. Any thread may call it, because the next step is only posted to
            // the config handler and not run directly.
            synchronized (DeviceApConfigTask.this) {
                LogUtils2.i("DeviceApConfigTask", "Ap config step " + this.getName() + " success");
                // The last step finishes the configuration. Otherwise the next step is queued and
                // becomes currentStep when handleMessage takes it.
                if (nextStep == null) {
                    onConfigComplete();
                } else {
                    Message msg = handler.obtainMessage(ApConfigStep.MSG_START_STEP, nextStep);
                    handler.sendMessage(msg);
                }
            }
        }

        @Override
        public String toString() {
            return "ApConfigStep{" +
                    "step=" + step +
                    ", total=" + total +
                    ", stepName=" + stepName +
                    '}';
        }
    }

    /**
     * 连接验证
     */
    public abstract class ConnectionCheck {
        /**
         * Must be set before runCheck, which calls it on either outcome without a null check.
         */
        public ConnectionCallback callback;

        /**
         * The private constructor means that only the inner classes of this task can create
         * checks.
         */
        private ConnectionCheck() {
        }

        public void setCallback(ConnectionCallback connectionCallback) {
            this.callback = connectionCallback;
        }

        public abstract boolean checkCondition();

        /**
         * Evaluates the condition synchronously on the calling thread, then delivers the result
         * through the config handler, so the callback always runs on the config thread. A failure
         * always carries CONNECTION_CHECK_FAILED, not the step's original error.
         */
        public final void runCheck() {
            if (checkCondition()) {
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        callback.onSuccess();
                    }
                });
            } else {
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        // A new message is built for each failure. This matters because
                        // reportStepError rewrites the code of the message it receives.
                        callback.onError(new MideaErrorMessage(SdkErrorCodes.ApConfigError.CONNECTION_CHECK_FAILED));
                    }
                });
            }
        }
    }

    /**
     * SSID验证
     */
    public class SsidMatchStep extends ConnectionCheck {
        /**
         * Expected SSID. A value ending in xxxx is matched by prefix instead of equality.
         */
        public final String ssid;

        public SsidMatchStep(String ssid) {
            this.ssid = ssid;
        }

        @Override
        public boolean checkCondition() {
            // wifiHelper comes from ConfigTask. Missing WiFi info or an empty current SSID never
            // matches.
            WifiInfo wifiInfo = DeviceApConfigTask.this.wifiHelper.getWifiInfo();
            if (wifiInfo != null && !TextUtils.isEmpty(wifiInfo.getSSID())) {
                // Both names go through StringCodec.decode and are lower-cased, so the comparison
                // ignores case.
                String ssid1 = StringCodec.decode(wifiInfo.getSSID()).toLowerCase();
                String ssid2 = StringCodec.decode(ssid).toLowerCase();
                // The xxxx test runs after lower-casing, so XXXX also qualifies. The prefix runs
                // up to and including the last underscore: expected dev_ab_xxxx becomes dev_ab_
                // and matches a current dev_ab_12f0. With no underscore the prefix is empty, and
                // any non-empty current SSID matches.
                if (ssid2.endsWith("xxxx")) {
                    ssid2 = ssid2.substring(0, ssid2.lastIndexOf("_") + 1);
                    return ssid1.startsWith(ssid2);
                } else {
                    // Without the suffix, the two decoded names must be equal.
                    return ssid1.equals(ssid2);
                }
            } else {
                return false;
            }
        }
    }

    /**
     * 消息处理
     */
    public class StepHandler implements Handler.Callback {
        /**
         * Sent by resume() so the current step's check runs again.
         */
        private static final int MSG_CONTINUE_TASK = 2;
        /**
         * Set by findDeviceInAp from the device's UDP version. It handles every step after
         * FIND_DEVICE_IN_AP and is null before that step succeeds.
         */
        public Handler.Callback delegateCallback;

        /**
         * The delegates are StepHandler subclasses too, so they reuse these step methods and the
         * task's shared fields. Their own delegateCallback is never set.
         */
        private StepHandler() {
        }

        /**
         * 第1步，打开WiFi
         */
        public void enableWifi() {
            // If WiFi is already on, the step passes at once. Otherwise WifiStateWaiter blocks
            // this thread for up to 5000 ms, and a non-zero result is treated as failure.
            if (!wifiHelper.isWifiEnabled()) {
                WifiStateWaiter wifiStateWaiter = new WifiStateWaiter(context);
                if (wifiStateWaiter.setTimeout(5000).waitForWifi() != 0) {
                    // The state is checked again after the wait, because another thread may have
                    // called stop() meanwhile.
                    if (state.isCurrent()) {
                        LogUtils2.i("DeviceApConfigTask", "Enable WiFi failed");
                        final MideaErrorMessage enableError = new MideaErrorMessage(SdkErrorCodes.ApConfigError.ENABLE_WIFI_TIMEOUT,
                                "Enable wifi timeout");
                        // The retry check only asks whether WiFi is on now. Once WiFi has been
                        // switched on and resume() is called, the step passes.
                        ConnectionCheck connectionCheck = new ConnectionCheck() {
                            @Override
                            public boolean checkCondition() {
                                return wifiHelper.isWifiEnabled();
                            }
                        };
                        connectionCheck.setCallback(new ConnectionCallback() {
                            @Override
                            public void onSuccess() {
                                if (state.isCurrent()) {
                                    currentStep.onStepSuccess();
                                }
                            }

                            @Override
                            public void onError(MideaErrorMessage message) {
                                if (state.isCurrent()) {
                                    // A fresh message is built instead of reusing enableError,
                                    // because reportStepError rewrites the error code of the
                                    // object it is given.
                                    reportStepError(new MideaErrorMessage(SdkErrorCodes.ApConfigError.ENABLE_WIFI_TIMEOUT,
                                            "Enable wifi timeout"), true);
                                }
                            }
                        });
                        // The check is stored before reporting, because resume() may follow as
                        // soon as the state becomes WAITING.
                        currentStep.retryCheck = connectionCheck;
                        reportStepError(enableError, true);
                    }
                    return;
                } else if (!state.isCurrent()) {
                    return;
                }
            }
            // Reached when WiFi was already on, or when the wait succeeded and the task is still
            // current.
            currentStep.onStepSuccess();
        }

        /**
         * 第2步，连接路由器
         */
        public void connectRouter() {
            // Only non-empty security text without eap, in any case, is attempted. Empty security
            // text and enterprise networks both end the task with a non-retrying error below.
            // handleMessage runs this step only in debug mode.
            if (!TextUtils.isEmpty(configParams.routerSecurityParams) && !configParams.routerSecurityParams.toLowerCase().contains("eap")) {
                if (state.isCurrent()) {
                    // wifiHelper.connect blocks and returns a code. 0 is success; -3 and -2 are
                    // mapped below to wrong password and timeout; any other value is a generic
                    // failure.
                    int errorCode = wifiHelper.connect(configParams.routerSSID, configParams.routerSecurityParams,
                            configParams.routerPassword, null);
                    if (state.isCurrent()) {
                        if (errorCode == 0) {
                            //连接路由器成功
                            WifiInfo wifiInfo = wifiHelper.getWifiInfo();
                            String bssid = null;
                            if (wifiInfo != null) {
                                bssid = wifiInfo.getBSSID();
                            }
                            // The BSSID actually joined replaces the configured one when it is
                            // known. The random code is then rebuilt from it and the password, so
                            // the code used later matches this router.
                            if (!TextUtils.isEmpty(bssid)) {
                                configParams.routerBSSID = bssid;
                            }
                            //生成配网口令
                            configParams.setRandomCodeArray(ConfigCodeGenerator.getInstance()
                                    .generateRandomCode(configParams.routerBSSID, configParams.routerPassword));
                            //配网第2步成功
                            currentStep.onStepSuccess();
                        } else {
                            //如果网络连接失败，则先做网络验证
                            ConnectionCheck connectionCheck = new SsidMatchStep(configParams.routerSSID);
                            // If the phone is on the router when resume() is called, the SSID
                            // check passes, refreshes the BSSID and advances. A failing check
                            // reports a retrying error again, so resume() can be repeated.
                            connectionCheck.setCallback(new ConnectionCallback() {
                                @Override
                                public void onSuccess() {
                                    WifiInfo wifiInfo = wifiHelper.getWifiInfo();
                                    String bssid = null;
                                    if (wifiInfo != null) {
                                        bssid = wifiInfo.getBSSID();
                                    }
                                    if (!TextUtils.isEmpty(bssid)) {
                                        configParams.routerBSSID = bssid;
                                    }
                                    currentStep.onStepSuccess();
                                }

                                @Override
                                public void onError(MideaErrorMessage message) {
                                    reportStepError(message, true);
                                }
                            });
                            // A wrong password is final: no check is stored and the task is
                            // released. Timeout and other failures store the check and wait for
                            // resume().
                            if (-3 == errorCode) {
                                final MideaErrorMessage message = new MideaErrorMessage(SdkErrorCodes.ApConfigError.ROUTER_PASSWORD_WRONG,
                                        "Router password wrong", null);
                                reportStepError(message, false);
                            } else if (-2 == errorCode) {
                                currentStep.retryCheck = connectionCheck;
                                final MideaErrorMessage message = new MideaErrorMessage(SdkErrorCodes.ApConfigError.ROUTER_CONNECT_TIMEOUT,
                                        "Router connect timeout", null);
                                reportStepError(message, true);
                            } else {
                                currentStep.retryCheck = connectionCheck;
                                final MideaErrorMessage message = new MideaErrorMessage(SdkErrorCodes.ApConfigError.ROUTER_CONNECT_FAILED,
                                        "Router connect failed", null);
                                reportStepError(message, true);
                            }
                        }
                    }
                    return;
                } else {
                    return;
                }
            } else {
                LogUtils2.w("DeviceApConfigTask", "Router security type unsupported: " + configParams.routerSecurityParams);
                final MideaErrorMessage message = new MideaErrorMessage(SdkErrorCodes.ApConfigError.ROUTER_SECURITY_UNSUPPORTED,
                        "Router security type unsupported", null);
                reportStepError(message, false);
            }
        }

        /**
         * 第3步，连接设备热点
         */
        public void connectDeviceAp() {
            //判断设备Ap是否为xxxx
            if (configParams.deviceSSID.endsWith("xxxx")) {
                // For an SSID ending in xxxx, no connect is attempted. The step reports a retrying
                // DEVICE_AP_CONNECT_FAILED right away, and resume() then accepts any current SSID
                // with the same prefix. This suffix test is case-sensitive, unlike the lower-cased
                // one in SsidMatchStep.
                LogUtils2.i("DeviceApConfigTask", "device ap is endwith xxxx");
                final ConnectionCheck connectionCheck = new SsidMatchStep(configParams.deviceSSID);
                connectionCheck.setCallback(new ConnectionCallback() {
                    @Override
                    public void onSuccess() {
                        //本次连接成功后，取出设备ap名称并更新
                        WifiManager wifiManager = (WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
                        // Reads the joined SSID straight from WifiManager and strips the
                        // surrounding double quotes Android adds, so a quoted dev_ab_12f0 becomes
                        // dev_ab_12f0. The concrete name replaces the pattern in configParams for
                        // the scan filter and the later AP rejoins.
                        WifiInfo wifiInfo = wifiManager.getConnectionInfo();
                        String cur_ssid = wifiInfo.getSSID();
                        if (cur_ssid.startsWith("\"") && cur_ssid.endsWith("\"")) {
                            cur_ssid = cur_ssid.substring(1, cur_ssid.length() - 1);
                        }
                        configParams.deviceSSID = cur_ssid;
                        currentStep.onStepSuccess();
                    }

                    @Override
                    public void onError(MideaErrorMessage message) {
                        reportStepError(message, true);
                    }
                });
                currentStep.retryCheck = connectionCheck;
                final MideaErrorMessage errorMessage = new MideaErrorMessage(SdkErrorCodes.ApConfigError.DEVICE_AP_CONNECT_FAILED,
                        "MideaDevice ap connect failed", null);
                reportStepError(errorMessage, true);
            } else {
                // Otherwise the phone joins the device AP directly. All three failure codes are
                // retryable here and share one SSID check on the device AP, including a wrong
                // password.
                int errorCode = wifiHelper.connect(configParams.deviceSSID,
                        configParams.deviceSecurityParams, configParams.devicePassword, null);
                if (state.isCurrent()) {
                    if (errorCode == 0) {
                        currentStep.onStepSuccess();
                    } else {
                        ConnectionCheck connectionCheck = new SsidMatchStep(configParams.deviceSSID);
                        connectionCheck.setCallback(new ConnectionCallback() {
                            @Override
                            public void onSuccess() {
                                currentStep.onStepSuccess();
                            }

                            @Override
                            public void onError(MideaErrorMessage message) {
                                reportStepError(message, true);
                            }
                        });
                        MideaErrorMessage message;
                        if (-3 == errorCode) {
                            currentStep.retryCheck = connectionCheck;
                            message = new MideaErrorMessage(SdkErrorCodes.ApConfigError.DEVICE_AP_PASSWORD_WRONG,
                                    "MideaDevice ap password wrong", null);
                        } else if (-2 == errorCode) {
                            currentStep.retryCheck = connectionCheck;
                            message = new MideaErrorMessage(SdkErrorCodes.ApConfigError.DEVICE_AP_CONNECT_TIMEOUT,
                                    "MideaDevice ap connect timeout", null);
                        } else {
                            currentStep.retryCheck = connectionCheck;
                            message = new MideaErrorMessage(SdkErrorCodes.ApConfigError.DEVICE_AP_CONNECT_FAILED,
                                    "MideaDevice ap connect failed", null);
                        }
                        reportStepError(message, true);
                    }
                }
            }
        }

        /**
         * 第4步，局域网搜索设备热点
         */
        public void findDeviceInAp() {
            // Listens for up to 30000 ms for broadcasts whose SSID equals the device SSID,
            // ignoring case, without sending scan packets. Receive ports are registered for the
            // scan and unregistered when a result or a timeout is handled.
            BroadcastDeviceScanner deviceScanner = new BroadcastDeviceScanner();
            deviceScanner.setContext(context)
                    .setTimeout(30000)
                    .setFilter(new BroadcastDeviceScanner.ScanFilter() {
                        @Override
                        public boolean matches(DeviceScanResult result) {
                            return configParams.deviceSSID.equalsIgnoreCase(result.getDeviceSSID());
                        }
                    })
                    .setListenOnly(true);//设置只监听广播，不发送扫描报文
            DeviceBroadcastManager.getInstance().registerReceivePorts();
            final BroadcastDeviceScanner scanner = deviceScanner;
            deviceScanner.setCallback(new MideaDataCallback<DeviceScanResult>() {
                @Override
                public void onComplete(DeviceScanResult result) {
                    onScanResult(result);
                }

                @Override
                public void onError(MideaErrorMessage message) {
                    // Timeouts are handled only while the task is current. With budget left, the
                    // device AP is rejoined and the same scanner is rerun on the config thread.
                    // This step's budget of 2 allows two such reruns.
                    if (state.isCurrent()) {
                        DeviceBroadcastManager.getInstance().unregisterReceivePorts();
                        if (currentStep.tryRetry()) {
                            handler.post(new Runnable() {
                                @Override
                                public void run() {
                                    LogUtils2.w("DeviceApConfigTask", "Find device in AP timeout,retry it!");
                                    wifiHelper.connect(configParams.deviceSSID,
                                            configParams.deviceSecurityParams, configParams.devicePassword, null);
                                    scanner.run();
                                }
                            });
                        } else {
                            // When the budget is spent, the step waits. On resume, a matching SSID
                            // reruns the scanner rather than passing the step, so the step passes
                            // only once a broadcast is actually received.
                            ConnectionCheck connectionCheck = new SsidMatchStep(configParams.deviceSSID);
                            connectionCheck.setCallback(new ConnectionCallback() {
                                @Override
                                public void onSuccess() {
                                    scanner.run();
                                }

                                @Override
                                public void onError(MideaErrorMessage message) {
                                    reportStepError(message, true);
                                }
                            });
                            currentStep.retryCheck = connectionCheck;
                            final MideaErrorMessage errorMessage = new MideaErrorMessage(SdkErrorCodes.ApConfigError.FIND_DEVICE_IN_AP_TIMEOUT,
                                    "Find device in AP timeout!", null);
                            reportStepError(errorMessage, true);
                        }
                    }
                }

                public void onScanResult(DeviceScanResult result) {
                    if (state.isCurrent()) {
                        DeviceBroadcastManager.getInstance().unregisterReceivePorts();
                        // The scan result is kept for the IP, port and flags used by later steps,
                        // and its identity fields are copied into the device. A device type of 0
                        // leaves the device type unset.
                        scanResult = result;
                        device.setUdpVersion(result.getUdpVersion());
                        device.setDeviceSN(result.getDeviceSN());
                        device.setDeviceID(result.getDeviceID());
                        device.setDeviceSSID(result.getDeviceSSID());
                        if (result.getDeviceType() != 0) {
                            device.setDeviceType(HexUtils.intToHex(result.getDeviceType()));
                        }
                        device.setDeviceSubtype(Short.toString(result.getDeviceSubType()));
                        // The UDP version picks the handler for every remaining step: 2 or 3
                        // selects ThirdGenStepHandler, 0 or 1 selects NormalStepHandler, and any
                        // other value ends the task. The delegate is set before onStepSuccess
                        // posts the next step, so handleMessage finds it.
                        if (result.getUdpVersion() == 2 || result.getUdpVersion() == 3) {
                            LogUtils2.i("DeviceApConfigTask", "MideaDevice ap configuration type is third and four generation!");
                            //加载第三代设备配网步骤
                            StepHandler.this.delegateCallback = new ThirdGenStepHandler();
                            currentStep.onStepSuccess();
                        } else if (result.getUdpVersion() == 0 || result.getUdpVersion() == 1) {
                            LogUtils2.i("DeviceApConfigTask", "MideaDevice ap configuration type is normal!");
                            //加载普通设备配网步骤
                            StepHandler.this.delegateCallback = new NormalStepHandler();
                            currentStep.onStepSuccess();
                        } else {
                            final MideaErrorMessage message = new MideaErrorMessage(SdkErrorCodes.ApConfigError.PROTOCOL_VERSION_UNSUPPORTED,
                                    "Ap config protocol version not support", null);
                            reportStepError(message, false);
                        }
                    }

                    // This runs whatever the task state. A result that enables extras, supports
                    // the last-error field and carries a non-zero code is forwarded to
                    // onLastErrorReport on the main thread as a MODULE error, with the result's
                    // own serial and timestamp.
                    if (result.isEnableExtra() && result.isSupportExtraLastErrorCode()) {
                        if (result.getErrorCode() != 0) {
                            //上报模组错误信息
                            mainHandler.post(new Runnable() {
                                @Override
                                public void run() {
                                    if (getProgressCallback() != null) {

                                        Map<String, Object> map = device.getMap();
                                        map.put("wifiinfo", WifiInfoUtils.getWifiInfo());
                                        ErrorInfo errorInfo = new ErrorInfo();
                                        errorInfo.setErrorType(ErrorType.MODULE);
                                        errorInfo.setErrorCode(result.getErrorCode());
                                        errorInfo.setErrorMessage("module report error");
                                        getProgressCallback().onLastErrorReport(result.getDeviceSN(), result.getTimeStamp(), errorInfo, map);
                                    }
                                }
                            });
                        }
                    }
                }
            });
            deviceScanner.run();
        }

        /**
         * 第5步，连接设备
         */
        public void connectDevice() {
            // Opens a fresh channel with heartbeats off. It becomes localChannel only after it
            // connects. The listener removes itself on connect or error, so each channel reports
            // to this step only once.
            DeviceChannel deviceChannel = new DeviceChannel(device.getDeviceSN(), device.getDeviceID());
            deviceChannel.setHeartbeatEnabled(false);
            deviceChannel.addChannelListener(new DeviceChannel.ChannelListener() {
                @Override
                public void onConnected(DeviceChannel channel) {
                    if (state.isCurrent()) {
                        LogUtils2.i("DeviceApConfigTask", "Connect device success!");
                        localChannel = channel;
                        localChannel.removeChannelListener(this);
                        //连接设备成功
                        currentStep.onStepSuccess();
                    }
                }

                @Override
                public void onDisconnected(DeviceChannel channel) {
                    // A disconnect is only logged. Failures reach this step through onError.
                    LogUtils2.d("DeviceApConfigTask", "disconnected devicechannel=" + channel.getHost());
                }

                @Override
                public void onError(DeviceChannel channel, int errorCode) {
                    if (state.isCurrent()) {
                        channel.removeChannelListener(this);
                        // With budget left, this sleeps 1500 ms on the thread that delivered the
                        // error, rejoins the device AP and starts over with a new channel. The
                        // budget of 2 allows two such attempts.
                        if (currentStep.tryRetry()) {
                            LogUtils2.w("DeviceApConfigTask", "Connect device failed,retry it!");
                            try {
                                Thread.sleep(1500);
                            } catch (InterruptedException e) {
                                e.printStackTrace();
                            }
                            if (state.isCurrent()) {
                                wifiHelper.connect(configParams.deviceSSID,
                                        configParams.deviceSecurityParams, configParams.devicePassword, null);
                                connectDevice();
                            }
                        } else {
                            // When the budget is spent, the step waits. On resume, a matching SSID
                            // reconnects rather than passing the step. Code -2 is reported as a
                            // connect exception and anything else as a connect failure.
                            ConnectionCheck connectionCheck = new SsidMatchStep(configParams.deviceSSID);
                            connectionCheck.setCallback(new ConnectionCallback() {
                                @Override
                                public void onSuccess() {
                                    connectDevice();
                                }

                                @Override
                                public void onError(MideaErrorMessage message) {
                                    reportStepError(message, true);
                                }
                            });
                            currentStep.retryCheck = connectionCheck;
                            final MideaErrorMessage errorMessage;
                            if (-2 == errorCode) {
                                LogUtils2.e("DeviceApConfigTask", "Connect device exception!");
                                errorMessage = new MideaErrorMessage(SdkErrorCodes.ApConfigError.DEVICE_CONNECT_EXCEPTION,
                                        "MideaDevice connect exception!", null);
                            } else {
                                LogUtils2.e("DeviceApConfigTask", "Connect device failed!");
                                errorMessage = new MideaErrorMessage(SdkErrorCodes.ApConfigError.DEVICE_CONNECT_FAILED,
                                        "MideaDevice connect failed!", null);
                            }
                            reportStepError(errorMessage, true);
                        }
                    }
                }
            });
            // The IP and port come from the AP scan result, so this step requires findDeviceInAp
            // to have succeeded.
            deviceChannel.connect(scanResult.getDeviceIP(), scanResult.getDevicePort());
        }

        /**
         * 第6步，写入设备Id
         */
        public void writeDeviceId() {
            //判断设备Id是否为空,为空时需要下发
            if (TextUtils.isEmpty(device.getDeviceID()) || "000000000000".equals(device.getDeviceID()) || "0".equals(device.getDeviceID())) {
                // A write is needed only when the ID from the AP scan is empty or equals one of
                // the two literal values tested. Any other ID passes the step at once.
                LogUtils2.i("DeviceApConfigTask", "Device id is empty,need write");
            } else {
                LogUtils2.i("DeviceApConfigTask", "No need to write device: " + device.getDeviceID());
                currentStep.onStepSuccess();
                return;
            }
            // Requests need a connected channel. If it has dropped, waitChannelConnected
            // reconnects synchronously. On failure, this method rejoins the AP and calls itself
            // while budget remains, then ends with a non-retrying IO error. The budget is shared
            // with the status retries below.
            if (localChannel == null || !localChannel.isConnected()) {
                LogUtils2.i("DeviceApConfigTask", "Device channel not connected");
                //连接失败
                if (!waitChannelConnected()) {
                    //如果失败，增加重试处理
                    if (currentStep.tryRetry()) {
                        LogUtils2.i("DeviceApConfigTask", "Write device ID failed ,retry it!");
                        wifiHelper.connect(configParams.deviceSSID,
                                configParams.deviceSecurityParams, configParams.devicePassword, null);
                        writeDeviceId();
                    } else {
                        LogUtils2.i("DeviceApConfigTask", "Write device ID failed");
                        final MideaErrorMessage message = new MideaErrorMessage(SdkErrorCodes.ApConfigError.WRITE_DEVICE_ID_IO_EXCEPTION,
                                "Write device id IO Exception", null);
                        reportStepError(message, false);
                    }
                    return;
                }
                if (!state.isCurrent()) {
                    LogUtils2.i("DeviceApConfigTask", "Device state not running.");
                    return;
                }
            }

            // The random code in the ID packet is derived from the device serial and type by
            // StringCodec.encode.
            String randomCode = StringCodec.encode(device.getDeviceSN(), device.getDeviceType());
            DeviceIdPacket deviceIdPacket = new DeviceIdPacket(device.getDeviceSN(), randomCode);
            // The request is encrypted, expects a response, is marked for automatic retry and
            // times out after 6000 ms.
            DeviceRequest deviceRequest = new DeviceRequest(device.getDeviceID(), (short) 0x0043,
                    (short) -32701, deviceIdPacket.build());
            deviceRequest.setChannel(localChannel);
            deviceRequest.setEncrypted(true);
            deviceRequest.setNeedResponse(true);
            deviceRequest.setAutoRetry(true);
            deviceRequest.setTimeout(6000);
            deviceRequest.setParser(new ResponseParser<DeviceIdResponse>(DeviceIdResponse.class));
            deviceRequest.send(null, new ResponseCallback() {
                @Override
                public void onResponse(DeviceRequest deviceRequest, final DeviceResponse deviceResponse) {
                    // The response arrives on another thread. Handling is posted to the config
                    // thread, and the state is checked on both sides because it can change in
                    // between.
                    if (state.isCurrent()) {
                        handler.post(new Runnable() {
                            @Override
                            public void run() {
                                if (state.isCurrent()) {
                                    int status = deviceResponse.getStatus();
                                    if (status == 0) {
                                        String deviceId = ((DeviceIdResponse) deviceResponse.getBody()).getDeviceId();
                                        LogUtils2.i("DeviceApConfigTask", "Write device id success: " + deviceId);
                                        // A 12-character ID from the device is reformatted by
                                        // HexUtils.formatDeviceId; other lengths are kept as
                                        // returned. The device and the channel key both take the
                                        // resulting ID.
                                        if (deviceId.length() == 12) {
                                            deviceId = HexUtils.formatDeviceId(deviceId);
                                        }
                                        device.setDeviceID(deviceId);
                                        localChannel.setDeviceKey(deviceId);
                                        currentStep.onStepSuccess();
                                    } else {
                                        MideaErrorMessage errorMessage;
                                        // Statuses 1 and 4 and unknown codes end the task at once.
                                        // Statuses 2 and 3 first rejoin the AP and resend while
                                        // budget remains, then end with IO or timeout errors.
                                        // Every final error here is non-retrying, so resume()
                                        // cannot continue this step.
                                        if (1 == status) {
                                            errorMessage = new MideaErrorMessage(SdkErrorCodes.ApConfigError.WRITE_DEVICE_ID_DATAGRAM_ILLEGAL,
                                                    "Write device id datagram illegal", null);
                                            reportStepError(errorMessage, false);
                                            return;
                                        } else if (2 == status) {
                                            if (currentStep.tryRetry()) {
                                                LogUtils2.i("DeviceApConfigTask", "Write device id socket failed ,retry it!");
                                                wifiHelper.connect(configParams.deviceSSID,
                                                        configParams.deviceSecurityParams, configParams.devicePassword, null);
                                                writeDeviceId();
                                                return;
                                            }
                                            errorMessage = new MideaErrorMessage(SdkErrorCodes.ApConfigError.WRITE_DEVICE_ID_IO_EXCEPTION,
                                                    "Write device id IO Exception", null);
                                            reportStepError(errorMessage, false);
                                            return;
                                        } else if (3 == status) {
                                            if (currentStep.tryRetry()) {
                                                wifiHelper.connect(configParams.deviceSSID,
                                                        configParams.deviceSecurityParams, configParams.devicePassword, null);
                                                writeDeviceId();
                                                LogUtils2.i("DeviceApConfigTask", "Write device id failed ,retry it!");
                                                return;
                                            }
                                            errorMessage = new MideaErrorMessage(SdkErrorCodes.ApConfigError.WRITE_DEVICE_ID_TIMEOUT,
                                                    "Write device id timeout", null);
                                        } else if (4 == status) {
                                            errorMessage = new MideaErrorMessage(SdkErrorCodes.ApConfigError.WRITE_DEVICE_ID_RESPONSE_ILLEGAL,
                                                    "Write device id response illegal", null);
                                        } else {
                                            errorMessage = new MideaErrorMessage(SdkErrorCodes.ApConfigError.WRITE_DEVICE_ID_FAILED,
                                                    "Write device id failed", null);
                                        }
                                        reportStepError(errorMessage, false);
                                    }
                                }
                            }
                        });
                    }
                }
            });
        }

        /**
         * 第7步，查询设备基本信息
         */
        public void getDeviceBasicInfo() {
            // Uses the same connect-and-retry pattern as writeDeviceId, ending with a non-retrying
            // QUERY_A0_IO_EXCEPTION once the budget is spent.
            if (state.isCurrent()) {
                if (localChannel == null || !localChannel.isConnected()) {
                    if (!waitChannelConnected()) {
                        if (state.isCurrent()) {
                            //如果失败，增加重试处理
                            if (currentStep.tryRetry()) {
                                LogUtils2.i("DeviceApConfigTask", "Query A0 failed ,retry it!");
                                wifiHelper.connect(configParams.deviceSSID,
                                        configParams.deviceSecurityParams, configParams.devicePassword, null);
                                getDeviceBasicInfo();
                            } else {
                                LogUtils2.i("DeviceApConfigTask", "Get dev basic info failed as connect device failed........");
                                final MideaErrorMessage message = new MideaErrorMessage(SdkErrorCodes.ApConfigError.QUERY_A0_IO_EXCEPTION,
                                        "Get device A0 IO Exception", null);
                                reportStepError(message, false);
                            }
                            return;
                        } else {
                            return;
                        }
                    }
                    if (!state.isCurrent()) {
                        return;
                    }
                }
                // The query carries the scan's device type, a new id from IdGenerator, the 0xa0
                // command byte and 19 zero bytes. The request is encrypted, expects a response, is
                // marked for automatic retry and waits up to 10000 ms.
                QueryA0Packet a0Packet = new QueryA0Packet(scanResult.getDeviceType(), IdGenerator.next(), (byte) 0xa0, new byte[19]);
                DeviceRequest a0Request = new DeviceRequest();
                a0Request.setDeviceId(device.getDeviceID())
                        .setSubCommand((short) 0x0020)
                        .setCommandFlag((short) -32736)
                        .setTimeout(10000)
                        .setAutoRetry(true)
                        .setNeedResponse(true)
                        .setEncrypted(true)
                        .setPayload(a0Packet.build());
                a0Request.setChannel(localChannel);
                a0Request.setParser(new ResponseParser<A0Response>(A0Response.class));
                a0Request.send(null, new ResponseCallback() {
                    @Override
                    public void onResponse(DeviceRequest deviceRequest, final DeviceResponse deviceResponse) {
                        if (state.isCurrent()) {
                            handler.post(new Runnable() {
                                @Override
                                public void run() {
                                    if (state.isCurrent()) {
                                        int status = deviceResponse.getStatus();
                                        MideaErrorMessage errorMessage;
                                        if (status == 0) {
                                            A0Response response = (A0Response) deviceResponse.getBody();
                                            // When the type parsed from the device SSID, with any
                                            // 0x prefix removed, differs from the reported type,
                                            // the SSID type wins. An SSID that yields no type
                                            // leaves the reported one.
                                            String newDeviceType = HexUtils.intToHex(response.getDeviceType());
                                            short deviceSubType = response.getSubtype();
                                            String ssidType = StringCodec.fromSsid(device.getDeviceSSID());
                                            if (!TextUtils.isEmpty(ssidType)) {
                                                String ssidTypeNoPrefix = ssidType.replace("0x", "");
                                                if (!TextUtils.isEmpty(ssidTypeNoPrefix) && !ssidTypeNoPrefix.equalsIgnoreCase(newDeviceType)) {
                                                    newDeviceType = ssidTypeNoPrefix;
                                                }
                                            }

                                            device.setDeviceType(newDeviceType);
                                            device.setDeviceSubtype(Short.toString(deviceSubType));
                                        } else if (1 == status) {
                                            errorMessage = new MideaErrorMessage(SdkErrorCodes.ApConfigError.QUERY_A0_DATAGRAM_ILLEGAL,
                                                    "Query A0 datagram illegal", null);
                                            reportStepError(errorMessage, false);
                                            return;
                                        } else if (2 == status) {
                                            if (currentStep.tryRetry()) {
                                                LogUtils2.i("DeviceApConfigTask", "Get device a0 info failed ,retry it!");
                                                wifiHelper.connect(configParams.deviceSSID,
                                                        configParams.deviceSecurityParams, configParams.devicePassword, null);
                                                getDeviceBasicInfo();
                                                return;
                                            }
                                            errorMessage = new MideaErrorMessage(SdkErrorCodes.ApConfigError.QUERY_A0_IO_EXCEPTION,
                                                    "Query A0 IO Exception", null);
                                            reportStepError(errorMessage, false);
                                            return;
                                        } else if (3 == status) {
                                            // Status 3 is not fatal here. The subtype becomes 0,
                                            // the type copied from the scan stays, and the step
                                            // still passes.
                                            device.setDeviceSubtype("0");
                                        } else {
                                            if (4 == status) {
                                                LogUtils2.i("DeviceApConfigTask", "Get device a0 info failed as response result illegal");
                                                errorMessage = new MideaErrorMessage(SdkErrorCodes.ApConfigError.QUERY_A0_RESPONSE_ILLEGAL,
                                                        "Query A0 response illegal", null);
                                            } else {
                                                errorMessage = new MideaErrorMessage(SdkErrorCodes.ApConfigError.QUERY_A0_FAILED,
                                                        "Query A0 failed", null);
                                            }
                                            reportStepError(errorMessage, false);
                                            return;
                                        }
                                        LogUtils2.i("DeviceApConfigTask", String.format("Get device a0 info success, " +
                                                        "device type: %s subType: %s",
                                                device.getDeviceType(), device.getDeviceSubtype()));
                                        currentStep.onStepSuccess();
                                    }
                                }
                            });
                        }
                    }
                });
            }
        }

        /**
         * 第8步，配网信息写写入设备
         */
        public void writeWifiConfig() {
            if (!state.isCurrent()) {
                return;
            }
            // Uses the same connect-and-retry pattern as the other device steps. The state is
            // checked first and again after each blocking wait.
            if (localChannel == null || !localChannel.isConnected()) {
                if (!waitChannelConnected()) {
                    if (!state.isCurrent()) {
                        return;
                    }
                    if (currentStep.tryRetry()) {
                        LogUtils2.i("DeviceApConfigTask", "Write wifi configuration failed ,retry it!");
                        wifiHelper.connect(configParams.deviceSSID,
                                configParams.deviceSecurityParams, configParams.devicePassword, null);
                        writeWifiConfig();
                    } else {
                        final MideaErrorMessage message = new MideaErrorMessage(SdkErrorCodes.ApConfigError.WRITE_WIFI_IO_EXCEPTION,
                                "Write wifi configuration IO Exception", null);
                        reportStepError(message, false);
                    }
                    return;
                }
                if (!state.isCurrent()) {
                    return;
                }
            }
            // Router SSID, password and the security type from parseSecurityType go into the
            // packet. The request is encrypted and keeps the DeviceRequest defaults for response
            // handling and timeout.
            byte securityType = parseSecurityType(configParams.routerSecurityParams);
            RouterWifiPacket setRouterWiFiPacket = new RouterWifiPacket(configParams.routerSSID, configParams.routerPassword, securityType);
            DeviceRequest setRouterWiFiRequest = new DeviceRequest(device.getDeviceID(), (short) 0x0068,
                    (short) -32664, setRouterWiFiPacket.build());
            setRouterWiFiRequest.setParser(new ResponseParser<RouterWifiResponse>(RouterWifiResponse.class));
            setRouterWiFiRequest.setChannel(localChannel);
            setRouterWiFiRequest.setEncrypted(true);
            setRouterWiFiRequest.send(null, new ResponseCallback() {
                @Override
                public void onResponse(DeviceRequest deviceRequest, final DeviceResponse deviceResponse) {
                    if (state.isCurrent()) {
                        handler.post(new Runnable() {
                            @Override
                            public void run() {
                                if (state.isCurrent()) {
                                    int status = deviceResponse.getStatus();
                                    MideaErrorMessage errorMessage;
                                    if (status == 0) {
                                        // A transport status of 0 is not enough. The body's own
                                        // status must also be 0; otherwise WRITE_WIFI_FAILED ends
                                        // the task.
                                        RouterWifiResponse response = (RouterWifiResponse) deviceResponse.getBody();
                                        if (response.status == 0) {
                                            LogUtils2.i("DeviceApConfigTask", "Write wifi configuration success!");
                                            currentStep.onStepSuccess();
                                            return;
                                        }
                                        errorMessage = new MideaErrorMessage(SdkErrorCodes.ApConfigError.WRITE_WIFI_FAILED,
                                                "Write wifi configuration return error", null);
                                    } else if (1 == status) {
                                        errorMessage = new MideaErrorMessage(SdkErrorCodes.ApConfigError.WRITE_WIFI_DATAGRAM_ILLEGAL,
                                                "Write wifi datagram illegal", null);
                                    } else if (2 == status) {
                                        // Statuses 2 and 3 rejoin the AP and resend while budget
                                        // remains. Every error that gets past them ends the task
                                        // without a retry.
                                        if (currentStep.tryRetry()) {
                                            LogUtils2.i("DeviceApConfigTask", "Write wifi configuration failed ,retry it!");
                                            wifiHelper.connect(configParams.deviceSSID,
                                                    configParams.deviceSecurityParams, configParams.devicePassword, null);
                                            writeWifiConfig();
                                            return;
                                        }
                                        errorMessage = new MideaErrorMessage(SdkErrorCodes.ApConfigError.WRITE_WIFI_IO_EXCEPTION,
                                                "Write wifi configuration IO Exception", null);
                                    } else if (3 == status) {
                                        if (currentStep.tryRetry()) {
                                            LogUtils2.i("DeviceApConfigTask", "Write wifi configuration failed ,retry it!");
                                            wifiHelper.connect(configParams.deviceSSID,
                                                    configParams.deviceSecurityParams, configParams.devicePassword, null);
                                            writeWifiConfig();
                                            return;
                                        }
                                        errorMessage = new MideaErrorMessage(SdkErrorCodes.ApConfigError.WRITE_WIFI_TIMEOUT,
                                                "Write wifi configuration timeout", null);
                                    } else if (4 == status) {
                                        errorMessage = new MideaErrorMessage(SdkErrorCodes.ApConfigError.WRITE_WIFI_RESPONSE_ILLEGAL,
                                                "Write wifi configuration response illegal", null);
                                    } else {
                                        errorMessage = new MideaErrorMessage(SdkErrorCodes.ApConfigError.WRITE_WIFI_FAILED,
                                                "Write wifi configuration failed", null);
                                    }
                                    reportStepError(errorMessage, false);
                                }
                            }
                        });
                    }
                }
            });
        }

        /**
         * 第9步，设备从AP模式切换到STA模式
         */
        public void switchApToSta() {
            if (!state.isCurrent()) {
                return;
            }
            // Uses the same connect-and-retry pattern, ending with SWITCH_STA_IO_EXCEPTION once
            // the budget is spent.
            if (localChannel == null || !localChannel.isConnected()) {
                if (!waitChannelConnected()) {
                    if (!state.isCurrent()) {
                        return;
                    }
                    if (currentStep.tryRetry()) {
                        LogUtils2.i("DeviceApConfigTask", "Switch ap to sta failed ,retry it!");
                        wifiHelper.connect(configParams.deviceSSID,
                                configParams.deviceSecurityParams, configParams.devicePassword, null);
                        switchApToSta();
                    } else {
                        final MideaErrorMessage message = new MideaErrorMessage(SdkErrorCodes.ApConfigError.SWITCH_STA_IO_EXCEPTION,
                                "Switch ap to sta IO Exception", null);
                        reportStepError(message, false);
                    }
                    return;
                }
                if (!state.isCurrent()) {
                    return;
                }
            }
            // SwitchApPacket is built with no arguments and sent unencrypted.
            SwitchApPacket switchApPacket = new SwitchApPacket();
            DeviceRequest switchApRequest = new DeviceRequest(device.getDeviceID(), (short) 0x0081,
                    (short) -32639, switchApPacket.build());
            switchApRequest.setChannel(localChannel);
            switchApRequest.setParser(new ResponseParser<SwitchApResponse>(SwitchApResponse.class));
            switchApRequest.setEncrypted(false);
            switchApRequest.send(null, new ResponseCallback() {
                @Override
                public void onResponse(DeviceRequest deviceRequest, final DeviceResponse deviceResponse) {
                    if (state.isCurrent()) {
                        handler.post(new Runnable() {
                            @Override
                            public void run() {
                                if (state.isCurrent()) {
                                    if (deviceResponse.getStatus() == 0) {
                                        currentStep.onStepSuccess();
                                    } else {
                                        // A failed status is accepted when the channel is no
                                        // longer connected, so a device that drops the link while
                                        // switching still lets the task go on. Only a failure on a
                                        // live channel ends it.
                                        if (!localChannel.isConnected()) {
                                            LogUtils2.i("DeviceApConfigTask", "MideaDevice disconnected,but still do next task");
                                            currentStep.onStepSuccess();
                                        } else {
                                            final MideaErrorMessage errorMessage = new MideaErrorMessage(SdkErrorCodes.ApConfigError.SWITCH_STA_IO_EXCEPTION,
                                                    "Switch ap to sta IO Exception", null);
                                            reportStepError(errorMessage, false);
                                        }
                                    }
                                }
                            }
                        });
                    }
                }
            });
        }

        public void reconnectRouter() {
            // The device channel is closed before the phone joins the router.
            if (localChannel != null) {
                localChannel.close();
            }
            // Unlike connectRouter, this runs in every mode and does not test the security text.
            // Every failure code, including -3, stores an SSID check on the router and waits for
            // resume().
            int errorCode = wifiHelper.connect(configParams.routerSSID,
                    configParams.routerSecurityParams, configParams.routerPassword, null);
            if (state.isCurrent()) {
                if (errorCode == 0) {
                    if (!state.isCurrent()) {
                        return;
                    }
                    WifiInfo wifiInfo = wifiHelper.getWifiInfo();
                    String bssid = null;
                    if (wifiInfo != null) {
                        bssid = wifiInfo.getBSSID();
                    }
                    // The joined BSSID replaces the stored one when known, as in connectRouter's
                    // success path.
                    if (!TextUtils.isEmpty(bssid)) {
                        configParams.routerBSSID = bssid;
                    }
                    currentStep.onStepSuccess();
                } else {
                    final ConnectionCheck connectionCheck = new SsidMatchStep(configParams.routerSSID);
                    connectionCheck.setCallback(new ConnectionCallback() {
                        @Override
                        public void onSuccess() {
                            WifiInfo wifiInfo = wifiHelper.getWifiInfo();
                            String bssid = null;
                            if (wifiInfo != null) {
                                bssid = wifiInfo.getBSSID();
                            }
                            if (!TextUtils.isEmpty(bssid)) {
                                configParams.routerBSSID = bssid;
                            }
                            currentStep.onStepSuccess();
                        }

                        @Override
                        public void onError(MideaErrorMessage message) {
                            reportStepError(message, true);
                        }
                    });
                    MideaErrorMessage errorMessage;
                    if (-3 == errorCode) {
                        currentStep.retryCheck = connectionCheck;
                        errorMessage = new MideaErrorMessage(SdkErrorCodes.ApConfigError.RECONNECT_ROUTER_PASSWORD_WRONG,
                                "Reconnect router password wrong", null);
                    } else if (-2 == errorCode) {
                        currentStep.retryCheck = connectionCheck;
                        errorMessage = new MideaErrorMessage(SdkErrorCodes.ApConfigError.RECONNECT_ROUTER_TIMEOUT,
                                "Reconnect router timeout", null);
                    } else {
                        currentStep.retryCheck = connectionCheck;
                        errorMessage = new MideaErrorMessage(SdkErrorCodes.ApConfigError.CONNECTION_CHECK_FAILED,
                                "Reconnect router connect failed", null);
                    }
                    reportStepError(errorMessage, true);
                }
            }
        }

        public void findDeviceInRouter() {
            // Configures router-side discovery with the device serial, the random code string and
            // the SDK timeout. Broadcasts are matched by serial, ignoring case, and the WAN
            // listener overrides no methods.
            configChannel = new DeviceConfigurator();
            DeviceBroadcastManager.getInstance().registerReceivePorts();
            configChannel
                    .setContext(context)
                    .setDeviceSn(device.getDeviceSN())
                    .setRandomCode(configParams.randomCodeStr)
                    .setTimeout(MideaSDK.getInstance().getTimeout())
                    .setBroadcastFilter(new BroadcastDeviceScanner.ScanFilter() {
                        @Override
                        public boolean matches(DeviceScanResult result) {
                            return result.getDeviceSN().equalsIgnoreCase(device.getDeviceSN());
                        }
                    })
                    .setWanListener(new WanDeviceScanner.WanListener() {
                    })
                    .setCallback(new MideaDataCallback<Object>() {
                        @Override
                        public void onComplete(final Object result) {
                            // Receive ports are unregistered on both outcomes before the state
                            // check, so they are released even when the task has stopped.
                            DeviceBroadcastManager.getInstance().unregisterReceivePorts();
                            if (state.isCurrent()) {
                                handler.post(new Runnable() {
                                    @Override
                                    public void run() {
                                        if (state.isCurrent()) {
                                            // A broadcast result refreshes ID and serial, and
                                            // fills type and subtype only when they are still
                                            // empty. A result type of 0 falls back to the type
                                            // parsed from the SSID. An SSID that is empty or ends
                                            // in xxxx takes the concrete name from the result.
                                            if (result instanceof DeviceScanResult) {
                                                LogUtils2.i("DeviceApConfigTask", "Find device in router success");
                                                DeviceScanResult scanResult = (DeviceScanResult) result;
                                                device.setDeviceID(scanResult.getDeviceID());
                                                device.setDeviceSN(scanResult.getDeviceSN());
                                                if (TextUtils.isEmpty(device.getDeviceType())) {
                                                    if (scanResult.getDeviceType() == 0) {
                                                        device.setDeviceType(StringCodec.fromSsid(device.getDeviceSSID()));
                                                    } else {
                                                        device.setDeviceType(HexUtils.intToHex(scanResult.getDeviceType()));
                                                    }
                                                }
                                                if (TextUtils.isEmpty(device.getDeviceSubtype())) {
                                                    device.setDeviceSubtype(Short.toString(scanResult.getDeviceSubType()));
                                                }
                                                device.setDeviceProtocolVersion(scanResult.getProtocolVersion());
                                                if (TextUtils.isEmpty(device.getDeviceSSID())) {
                                                    device.setDeviceSSID(scanResult.getDeviceSSID());
                                                } else if (device.getDeviceSSID().toLowerCase().endsWith("xxxx")) {
                                                    device.setDeviceSSID(scanResult.getDeviceSSID());
                                                }
                                            } else {
                                                // A device result has its non-empty fields merged
                                                // into the existing device, and its serial is always
                                                // taken. Any other result changes nothing and is
                                                // only logged.
                                                if (result instanceof MideaDevice) {
                                                    if (device == null) {
                                                        device = (MideaDevice) result;
                                                    } else {
                                                        device.setDeviceSN(((MideaDevice) result).getDeviceSN());
                                                        String newSsid = ((MideaDevice) result).getDeviceSSID();
                                                        if (!TextUtils.isEmpty(newSsid)) {
                                                            device.setDeviceSSID(newSsid);
                                                        }

                                                        String newType = ((MideaDevice) result).getDeviceType();
                                                        if (!TextUtils.isEmpty(newType)) {
                                                            device.setDeviceType(newType);
                                                        }

                                                        String newSubtype = ((MideaDevice) result).getDeviceSubtype();
                                                        if (!TextUtils.isEmpty(newSubtype)) {
                                                            device.setDeviceSubtype(newSubtype);
                                                        }

                                                        String newId = ((MideaDevice) result).getDeviceID();
                                                        if (!TextUtils.isEmpty(newId)) {
                                                            device.setDeviceID(newId);
                                                        }

                                                        String newVerifyCode = ((MideaDevice) result).getVerificationCode();
                                                        if (!TextUtils.isEmpty(newVerifyCode)) {
                                                            device.setVerificationCode(newVerifyCode);
                                                        }
                                                    }
                                                } else {
                                                    LogUtils2.i("DeviceApConfigTask", "Find device in wan success");
                                                }
                                            }
                                            //保存路由器信息
                                            DeviceDiscoveryManager.getInstance().saveRouter(configParams.routerSSID, configParams.routerPassword);
                                            currentStep.onStepSuccess();
                                        }
                                    }
                                });
                            }
                        }

                        @Override
                        public void onError(MideaErrorMessage message) {
                            DeviceBroadcastManager.getInstance().unregisterReceivePorts();
                            if (state.isCurrent()) {
                                // This step's budget is 0, so the first error goes straight to a
                                // non-retrying timeout that ends the task.
                                if (currentStep.tryRetry()) {
                                    LogUtils2.w("DeviceApConfigTask", "Find device in router failed,retry it!");
                                } else {
                                    MideaErrorMessage errorMessage = new MideaErrorMessage(SdkErrorCodes.ApConfigError.FIND_DEVICE_IN_ROUTER_TIMEOUT,
                                            "发现设备超时", null);
                                    reportStepError(errorMessage, false);
                                }
                            }
                        }
                    });
            configChannel.run();
        }

        /**
         * 等待设备对设备连接成功
         *
         * @return true 代表连接成功
         */
        public boolean waitChannelConnected() {
            // A one-shot latch released by the first connect or error event. A disconnect alone
            // does not release it.
            final CountDownLatch countDownLatch = new CountDownLatch(1);
            DeviceChannel.ChannelListener channelListener = new DeviceChannel.ChannelListener() {
                @Override
                public void onConnected(DeviceChannel channel) {
                    channel.removeChannelListener(this);
                    countDownLatch.countDown();
                }

                @Override
                public void onDisconnected(DeviceChannel deviceChannel) {

                }

                @Override
                public void onError(DeviceChannel channel, int errorCode) {
                    channel.removeChannelListener(this);
                    countDownLatch.countDown();
                }
            };
            // Creates localChannel from the device serial and ID if none exists yet, then connects
            // it to the IP and port from the AP scan.
            if (localChannel == null) {
                localChannel = new DeviceChannel(device.getDeviceSN(), device.getDeviceID());
            }
            localChannel.addChannelListener(channelListener);
            localChannel.connect(scanResult.getDeviceIP(), scanResult.getDevicePort());
            try {
                // Waits without a timeout, blocking the config thread until the channel reports;
                // an interrupt ends the wait early. The result is read from the channel itself,
                // not from which event fired.
                countDownLatch.await();
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
            return localChannel.isConnected();
        }


        @Override
        public boolean handleMessage(Message msg) {
            // Messages are ignored unless the state is current. The method always returns true, so
            // the Handler does no further processing of the message.
            if (state.isCurrent()) {
                switch (msg.what) {
                    case ApConfigStep.MSG_START_STEP: {
                        // The step in msg.obj becomes currentStep before anything runs, and its
                        // progress is reported first.
                        currentStep = (ApConfigStep) msg.obj;
                        notifyStepUpdate(currentStep);
                        switch (currentStep.getName()) {
                            case ENABLE_WIFI: {
                                enableWifi();
                                break;
                            }
                            case CONNECT_ROUTER: {
                                // The router step runs only when the SDK singleton reports debug
                                // mode. Otherwise it passes at once and the phone's current
                                // network is left as it is.
                                if (MideaSDK.getInstance().isDebug()) {
                                    connectRouter();
                                } else {
                                    currentStep.onStepSuccess();
                                }
                                break;
                            }
                            case CONNECT_DEVICE_AP: {
                                connectDeviceAp();
                                break;
                            }
                            case FIND_DEVICE_IN_AP: {
                                findDeviceInAp();
                                break;
                            }
                            // Every later step goes to the delegate chosen from the UDP version.
                            // Reaching this point without a delegate throws on the config thread.
                            default: {
                                if (delegateCallback == null) {
                                    throw new IllegalStateException();
                                } else {
                                    return delegateCallback.handleMessage(msg);
                                }
                            }
                        }
                        break;
                    }
                    case MSG_CONTINUE_TASK: {
                        // resume() arrives here and runs the check stored for the current step.
                        if (state.isCurrent()) {
                            currentStep.executeStep();
                        }
                        break;
                    }
                }
            }
            return true;
        }
    }

    /**
     * 普通设备配网步骤
     */
    public class NormalStepHandler extends StepHandler {
        private NormalStepHandler() {
            super();
        }

        @Override
        public boolean handleMessage(Message msg) {
            // Handles the seven remaining steps in the order the chain posts them: connect, write
            // ID, query basic info, write WiFi, switch to STA, reconnect router, find in router.
            // Any other name is ignored.
            switch (currentStep.getName()) {
                case GET_DEVICE_BASIC_INFO: {
                    getDeviceBasicInfo();
                    break;
                }
                case WRITE_DEVICE_ID: {
                    writeDeviceId();
                    break;
                }
                case WRITE_WIFI_CONFIGURATION: {
                    writeWifiConfig();
                    break;
                }
                case CONNECT_DEVICE: {
                    connectDevice();
                    break;
                }
                case SWITCH_STA: {
                    switchApToSta();
                    break;
                }
                case RECONNECT_ROUTER: {
                    reconnectRouter();
                    break;
                }
                case FIND_DEVICE_IN_ROUTER: {
                    findDeviceInRouter();
                    break;
                }
            }
            return true;
        }
    }

    /**
     * 第3~4代设备配网步骤
     */
    public class ThirdGenStepHandler extends StepHandler {
        private ThirdGenStepHandler() {
            super();
        }

        @Override
        public boolean handleMessage(Message msg) {
            // Basic info, ID write and the STA switch pass at once, so the device keeps the type,
            // subtype and ID taken from the AP scan.
            switch (currentStep.getName()) {
                case GET_DEVICE_BASIC_INFO:
                    //此类设备跳过该步骤
                    currentStep.onStepSuccess();
                    break;
                case WRITE_DEVICE_ID:
                    //此类设备跳过该步骤
                    currentStep.onStepSuccess();
                    break;
                case WRITE_WIFI_CONFIGURATION: {
                    writeWifiConfig();
                    break;
                }
                case CONNECT_DEVICE: {
                    // The broadcast scan is stopped before connecting to the device. It is started
                    // again for router discovery.
                    DeviceBroadcastManager.getInstance().stopScan();
                    connectDevice();
                    break;
                }
                case SWITCH_STA: {
                    //此类设备跳过该步骤
                    currentStep.onStepSuccess();
                    break;
                }
                case RECONNECT_ROUTER: {
                    reconnectRouter();
                    break;
                }
                case FIND_DEVICE_IN_WAN:
                case FIND_DEVICE_IN_ROUTER: {
                    // Scanning restarts with the task context just before router discovery, so
                    // broadcasts from the device on the router can be received.
                    DeviceBroadcastManager.getInstance().startScan(context);
                    findDeviceInRouter();
                    break;
                }
            }
            return true;
        }

        @Override
        public void writeWifiConfig() {
            // Uses the same connect-and-retry pattern as the base version, ending with
            // WRITE_WIFI_IO_EXCEPTION once the budget is spent.
            if (localChannel == null || !localChannel.isConnected()) {
                if (!waitChannelConnected()) {
                    if (currentStep.tryRetry()) {
                        LogUtils2.i("DeviceApConfigTask", "Write wifi configuration failed ,retry it!");
                        wifiHelper.connect(configParams.deviceSSID,
                                configParams.deviceSecurityParams, configParams.devicePassword, null);
                        writeWifiConfig();
                    } else {
                        final MideaErrorMessage message = new MideaErrorMessage(SdkErrorCodes.ApConfigError.WRITE_WIFI_IO_EXCEPTION,
                                "Write wifi configuration IO Exception", null);
                        reportStepError(message, false);
                    }
                    return;
                } else if (!state.isCurrent()) {
                    return;
                }
            }
            // The WiFi channel is derived from configParams.frequency by WifiInfoUtils.getChannel.
            // The extra flag is set only when the scan result both enables extras and supports the
            // extra channel field.
            int freq = WifiInfoUtils.getChannel(configParams.frequency);
            boolean extraFlags = scanResult.isEnableExtra() && scanResult.isSupportExtraChannel();
            LogUtils2.d("DeviceApConfigTask", "Ap config,Tcp write wifi configuration,The channel:" + freq + " ,The freq:" + configParams.frequency);
            // The packet carries SSID, password, BSSID, the random code array as hex and the
            // channel. The request is sent unencrypted.
            WifiConfigPacket configPacket = new WifiConfigPacket(configParams.routerSSID, configParams.routerPassword,
                    configParams.routerBSSID, HexUtils.bytesToHex(configParams.randomCodeArray), freq, extraFlags);
            DeviceRequest request = new DeviceRequest(device.getDeviceID(),
                    (short) 0x0070, (short) -32656, configPacket.build());
            request.setChannel(localChannel).setParser(new ResponseParser<WifiConfigResponse>(WifiConfigResponse.class))
                    .setEncrypted(false);
            request.send(null, new ResponseCallback() {
                @Override
                public void onResponse(DeviceRequest request, final DeviceResponse response) {
                    if (state.isCurrent()) {
                        handler.post(new Runnable() {
                            @Override
                            public void run() {
                                if (state.isCurrent()) {
                                    int status = response.getStatus();
                                    if (status == 0) {
                                        LogUtils2.i("DeviceApConfigTask", "Write wifi config success");
                                    } else {
                                        LogUtils2.i("DeviceApConfigTask", "Write wifi config failed");
                                        // Statuses 2 and 3 are not treated as errors here and fall
                                        // through to success like 0, so the task goes on to
                                        // reconnect the router. Only 1, 4 and other non-zero codes
                                        // end it.
                                        if (2 != status && 3 != status) {
                                            MideaErrorMessage errorMessage;
                                            if (1 == status) {
                                                errorMessage = new MideaErrorMessage(SdkErrorCodes.ApConfigError.WRITE_WIFI_DATAGRAM_ILLEGAL,
                                                        "Query A0 datagram illegal", null);
                                            } else if (4 == status) {
                                                errorMessage = new MideaErrorMessage(SdkErrorCodes.ApConfigError.WRITE_WIFI_RESPONSE_ILLEGAL,
                                                        "Write wifi configuration response illegal", null);
                                            } else {
                                                errorMessage = new MideaErrorMessage(SdkErrorCodes.ApConfigError.WRITE_WIFI_FAILED,
                                                        "Write wifi configuration failed", null);
                                            }
                                            reportStepError(errorMessage, false);
                                            return;
                                        }
                                    }
                                    currentStep.onStepSuccess();
                                }
                            }
                        });
                    }
                }
            });
        }
    }
}
