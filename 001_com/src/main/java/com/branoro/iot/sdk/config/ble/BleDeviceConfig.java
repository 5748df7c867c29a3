/*
 * Runs Wi-Fi provisioning of a device over Bluetooth Low Energy as a six-step task. It connects,
 * exchanges keys, reads the serial number, writes the router credentials, then searches the
 * network for the device. onStepStart starts the work for each step, and onCommand handles the
 * replies that arrive. Before credentials are sent, real errors restart the whole sequence from
 * the connect step up to three times. After wifiInfoSent is set, failures are final. The
 * currentStep, state, configParams and device members are shared by these paths, and completion
 * cancels the network scanner through stopConfig.
 */
package com.branoro.iot.sdk.config.ble;

import android.text.TextUtils;

import com.branoro.iot.sdk.MideaDataCallback;
import com.branoro.iot.sdk.MideaProgressCallback;
import com.branoro.iot.sdk.common.ExecutorHolder;
import com.branoro.iot.sdk.common.R;
import com.branoro.iot.sdk.common.SdkErrorCodes;
import com.branoro.iot.sdk.common.utils.HexUtils;
import com.branoro.iot.sdk.common.utils.LogUtils2;
import com.branoro.iot.sdk.common.utils.SystemInfoUtils;
import com.branoro.iot.sdk.common.utils.WifiInfoUtils;
import com.branoro.iot.sdk.config.ConfigCodeGenerator;
import com.branoro.iot.sdk.config.ConfigState;
import com.branoro.iot.sdk.config.DeviceConfigStep;
import com.branoro.iot.sdk.config.discovery.BroadcastDeviceScanner;
import com.branoro.iot.sdk.config.discovery.DeviceConfigurator;
import com.branoro.iot.sdk.config.discovery.WanDeviceScanner;
import com.branoro.iot.sdk.entity.ErrorInfo;
import com.branoro.iot.sdk.entity.ErrorType;
import com.branoro.iot.sdk.entity.MideaConfigStepName;
import com.branoro.iot.sdk.entity.MideaDevice;
import com.branoro.iot.sdk.entity.MideaErrorMessage;
import com.branoro.iot.sdk.local.broadcast.DeviceScanResult;

import java.io.UnsupportedEncodingException;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.net.SocketException;
import java.util.Enumeration;
import java.util.Map;

public class BleDeviceConfig extends BleConfigTask {

    /**
     * Set by createSteps to the BLE_CONNECT step. Retries restart here, and a reconnect resumes at
     * its next step.
     */
    public BleConfigStep firstStep;

    /**
     * Created only when the FIND_DEVICE_IN_WAN step starts, so it stays null until then. It is
     * kept so stopConfig can cancel it.
     */
    public DeviceConfigurator deviceScanner;

    /**
     * Becomes true once the credentials command has been sent. After that, connect events are
     * ignored and reportError no longer retries.
     */
    public boolean wifiInfoSent;

    /**
     * Number of restarts already made. reportError restarts while it is below 3, so at most three
     * restarts happen; nothing shown resets it.
     */
    public int retryCount;

    @Override
    public BleConfigStep[] createSteps() {
        // The array order is the run order, and each name has a matching case in onStepStart.
        // Every step starts with progress value 0.
        BleConfigStep[] steps = new BleConfigStep[6];
        steps[0] = new BleConfigStep(MideaConfigStepName.BLE_CONNECT, 0);
        steps[1] = new BleConfigStep(MideaConfigStepName.BLE_PRIVATEKEY, 0);
        steps[2] = new BleConfigStep(MideaConfigStepName.BLE_PUBLICKEY, 0);
        steps[3] = new BleConfigStep(MideaConfigStepName.BLE_GET_SN, 0);
        steps[4] = new BleConfigStep(MideaConfigStepName.BLE_SEND_WIFI_INFO, 0);
        steps[5] = new BleConfigStep(MideaConfigStepName.FIND_DEVICE_IN_WAN, 0);
        firstStep = steps[0];
        return steps;
    }

    @Override
    public void onKeyExchangeDone() {
        moveToNextStep();
    }

    // 连接成功后从连接步骤的下一步继续，已发送Wi-Fi信息时不再处理
    @Override
    public void onConnectSuccess() {
        // Skips BLE_CONNECT because the link is already up. Once credentials are sent, a reconnect
        // must not replay the handshake.
        if (state.isActive() && !wifiInfoSent) {
            currentStep = firstStep.next;
            sendStepMessage();
        }
    }

    @Override
    public void onConnectFailed() {
        LogUtils2.info("xxxx", "蓝牙连接duankai//" + retryCount);
        if (state.isActive() && !wifiInfoSent) {

            MideaErrorMessage errorMessage = new MideaErrorMessage(SdkErrorCodes.ErrorCategory.CONFIG_STEP_FAILED, context.getString(R.string.ble_connec_failed_reason),
                    context.getString(R.string.ble_connec_failed));
            // Passing realError as true sends this through the restart path in reportError while
            // retries remain.
            reportError(errorMessage, false, true);
        }
    }

    @Override
    public void onStepTimeout(BleConfigStep step) {
        LogUtils2.info("Device ble config step", "配网超时" + currentStep.getStepName());
        MideaErrorMessage errorMessage = buildStepError();
        // Timeouts pass realError as false, so they skip the restart path and always go straight
        // to the superclass handling.
        reportError(errorMessage, false, false);
    }

    @Override
    public synchronized void reportError(MideaErrorMessage errorMessage, boolean addToQueue, boolean realError) {
        //对于已发送ssid和pw的情况,需要认为是真正的失败,不再重试
        if (state.isActive() && !wifiInfoSent && realError && retryCount < 3) {
            // Drops the link, rewinds to the connect step, and re-runs it after 2000 ms so the
            // device has time to disconnect.
            disconnectDevice();
            currentStep = firstStep;
            sendStepMessageDelayed(2000);
            retryCount++;
            // currentStep has already been rewound, so this always logs the BLE_CONNECT step name
            // rather than the step that failed.
            LogUtils2.log("Device ble config step " + currentStep.getStepName() + "failed:  to retry");
            return;
        }
        super.reportError(errorMessage, addToQueue, realError);
    }

    public final MideaErrorMessage buildStepError() {
        MideaErrorMessage errorMessage;
        // Every Bluetooth step maps to the connection-failure message, and the network search maps
        // to the not-found message. Any other name gets a plain timeout error.
        if (currentStep.getStepName() == MideaConfigStepName.BLE_CONNECT
                || currentStep.getStepName() == MideaConfigStepName.BLE_PRIVATEKEY
                || currentStep.getStepName() == MideaConfigStepName.BLE_PUBLICKEY
                || currentStep.getStepName() == MideaConfigStepName.BLE_GET_SN
                || currentStep.getStepName() == MideaConfigStepName.BLE_SEND_WIFI_INFO) {
            // 连接设备失败
            errorMessage = new MideaErrorMessage(SdkErrorCodes.ErrorCategory.CONFIG_STEP_FAILED,context.getString(R.string.ble_connec_failed_reason),
                    context.getString(R.string.ble_connec_failed));
        } else if (currentStep.getStepName() == MideaConfigStepName.FIND_DEVICE_IN_WAN) {
            // 未发现设备
            errorMessage = new MideaErrorMessage(SdkErrorCodes.ErrorCategory.CONFIG_STEP_FAILED, context.getString(R.string.ble_find_in_wan_failed_reason),
                    context.getString(R.string.ble_find_in_wan_failed));
        } else {
            errorMessage = new MideaErrorMessage(SdkErrorCodes.ErrorCategory.TIMEOUT, "time out");
        }
        return errorMessage;
    }

    @Override
    public void stopConfig() {
        if (deviceScanner != null) {
            deviceScanner.cancel();
        }
        super.stopConfig();
    }

    @Override
    public synchronized void completeConfig() {
        // The superclass completion runs first. stopConfig then cancels any running network scan.
        super.completeConfig();
        stopConfig();
    }

    @Override
    public void onCommand(byte cmd , byte[] bodyDecode) {
        if (bodyDecode != null) {
            // Command 104 is the device's reply to the credentials write. Commands 99 and 13 carry
            // either the serial number or state reports, and any other command is ignored.
            switch (cmd) {
                case 104:
                    handleConfigResponse(bodyDecode);
                    break;
                case 99:// 查询命令
                case 13:
                    handleDeviceState(bodyDecode);
                    break;
                default:
                    break;
            }
        } else {
            LogUtils2.warn("xxxx", "analysisReadBuffer bodyDecode == null");
        }
    }

    /**
     * 请求设备SN
     */
    private void requestDeviceSn() {
        LogUtils2.debug("xxxxjianquan", "jianquan");
        // The serial number query sends a body of 19 zero bytes with command 99.
        byte[] bodyEncode = new byte[19];
        sendCommand((byte) 99, bodyEncode);
    }

    @Override
    public void onStepStart(final BleConfigStep step) {
        // 启动定时器
        cancelTimeout();
        // Each step gets a fresh 60-second timer, and expiry leads to onStepTimeout. Cancelling
        // first keeps a timer from an earlier step from firing.
        startTimeout(60000);
        // 触发回调
        final MideaProgressCallback callback = getCallback();
        // The callback is read once and posted to the main thread, so the progress update reaches
        // listeners on that thread.
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                if (callback != null) {
                    callback.onProgressUpdate(step);
                }
            }
        });
        // 启动步骤
        switch (currentStep.getStepName()) {
            case BLE_CONNECT:
                connectDevice();
                break;
            case BLE_PRIVATEKEY:
                sendPrivateKey();
                break;
            case BLE_PUBLICKEY:
                sendPublicKey();
                break;
            case BLE_GET_SN:
                requestDeviceSn();
                break;
            case BLE_SEND_WIFI_INFO:
                writeWifiInfo();
                break;
            case FIND_DEVICE_IN_WAN:
                findDeviceInWan();
                break;
            default:
                break;
        }
    }

    public final void writeWifiInfo() {
        byte[] bssidArray;

        LogUtils2.debug("xxxx", "writeWifiInfo ssid:" + configParams.routerSSID
                + " bssid:" + configParams.routerBSSID + " channel:" + configParams.frequency);

        // A missing BSSID is filled from this phone's own MAC address. That lookup can itself
        // return null.
        if (configParams.routerBSSID == null) {
            configParams.routerBSSID = getLocalMacAddress();
        }
        ConfigCodeGenerator configCodeGenerator = ConfigCodeGenerator.getInstance();
        // The random code is built from the BSSID and password as they are at this point, before a
        // null password is replaced by an empty string.
        configParams.setRandomCodeArray(configCodeGenerator.generate(configParams.routerBSSID, configParams.routerPassword));

        // 如果路由器密码为null，设置为空字符串
        if (configParams.routerPassword == null) {
            configParams.routerPassword = "";
        }

        // ssid为null时报错
        if (configParams.routerSSID == null) {
            MideaErrorMessage errorMessage = new MideaErrorMessage(SdkErrorCodes.ErrorCategory.SEND_WIFI_INFO_FAILED,
                    "routerSSID is null");
            reportError(errorMessage, false, false);
            return;
        }

        // An empty or null BSSID becomes six zero bytes, so the layout below keeps a fixed 6-byte
        // prefix in that case.
        if (TextUtils.isEmpty(configParams.routerBSSID)) {
            bssidArray = new byte[6];
        } else {
            bssidArray = HexUtils.hexToBytes(configParams.routerBSSID);
        }
        LogUtils2.debug("xxxx", "bssidArray = " + HexUtils.bytesToHex(bssidArray));

        // ssid和密码转换为UTF-8字节
        byte[] ssid;
        byte[] password;
        try {
            ssid = configParams.routerSSID.getBytes("utf-8");
            password = configParams.routerPassword.getBytes("utf-8");

            /**
             *写入数据格式
             */
            byte[] bodyEncodeBytes = new byte[bssidArray.length + ssid.length + password.length + 3 + 16 + 1];// bssid + 0x01 + ssid长度 + 密码长度 + ssid + 密码 + 随机码 + 频段
            System.arraycopy(bssidArray, 0, bodyEncodeBytes, 0, bssidArray.length);// bssid
            bodyEncodeBytes[bssidArray.length] = 1;
            // The byte cast keeps only the low 8 bits of each length.
            bodyEncodeBytes[bssidArray.length + 1] = (byte) ssid.length;//ssid长度
            bodyEncodeBytes[bssidArray.length + 2] = (byte) password.length;//password长度
            System.arraycopy(ssid, 0, bodyEncodeBytes, bssidArray.length + 3, ssid.length);// ssid
            System.arraycopy(password, 0, bodyEncodeBytes, bssidArray.length + ssid.length + 3, password.length);// password
            // Exactly 16 bytes are copied, so randomCodeArray must hold at least 16 entries or
            // arraycopy throws.
            System.arraycopy(toByteArray(configParams.randomCodeArray), 0, bodyEncodeBytes, bssidArray.length + ssid.length + 3 + password.length, 16);// randomCode
            bodyEncodeBytes[bssidArray.length + 3 + ssid.length + password.length + 16] = (byte) WifiInfoUtils.getBand(configParams.frequency); //频段

            sendCommand((byte) 104, bodyEncodeBytes);

            // Set only after the command is sent. From here on, a connection loss is treated as a
            // final failure instead of a restart.
            wifiInfoSent = true;

        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
            MideaErrorMessage errorMessage = new MideaErrorMessage(SdkErrorCodes.ErrorCategory.SEND_WIFI_INFO_FAILED,
                    "writeWifiInfo failed");
            reportError(errorMessage, false, true);
            return;
        }

        // The task moves to the network search after 3000 ms whether or not a reply has arrived.
        // The 104 reply only reports failures.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                moveToNextStep();
            }
        }, 3000);
    }

    /**
     * Each int is cast to a byte, so only its low 8 bits are kept.
     */
    public final byte[] toByteArray(int[] randomCodeArray) {
        byte[] b = new byte[randomCodeArray.length];
        for (int i = 0; i < randomCodeArray.length; i++) {
            b[i] = (byte) randomCodeArray[i];
        }
        LogUtils2.info("xxxx", HexUtils.bytesToHex(b));
        return b;
    }

    public final void handleDeviceState(byte[] bodyDecode) {
        LogUtils2.debug("xxxx", "analysisDeviceState:" + HexUtils.bytesToHex(bodyDecode));
        // The first byte selects the report type: 0 is the answer to the serial number query, and
        // 1 is a report the device sends on its own.
        byte getType = bodyDecode[0];
        // 设备查询
        if (getType == 0) {
            byte[] ss = new byte[32];
            // The serial number is the 32 bytes after the type byte, so the body must be at least
            // 33 bytes long.
            System.arraycopy(bodyDecode, 1, ss, 0, 32);
            String deviceSN = bytesToString(ss);
            device.setDeviceSN(deviceSN);
            // Receiving the serial number finishes BLE_GET_SN and moves the task on to writing the
            // credentials.
            moveToNextStep();
            LogUtils2.debug("xxxx", "analysisDeviceState:查询sn" + HexUtils.bytesToHex(bodyDecode));
        } else if (getType == 1) {// 主动上报
            LogUtils2.debug("xxxx", "analysisDeviceState:主动上报" + HexUtils.bytesToHex(bodyDecode));
            // In a device report, byte 1 is the device's configuration stage and byte 2 is its
            // error code, where 0 means no error.
            byte configState = bodyDecode[1];
            byte errorCode = bodyDecode[2];
            if (errorCode != 0) {
                // 配网失败
                MideaErrorMessage errorMessage;
                // Error codes 0x01 to 0x0B map to specific categories and texts, and any other
                // nonzero code is reported as unknown.
                if (errorCode == 0x01) {
                    errorMessage = new MideaErrorMessage(SdkErrorCodes.ErrorCategory.SSID_NOT_FOUND, context.getString(R.string.ble_cannot_find_ssid_reason), context.getString(R.string.ble_cannot_find_ssid));
                } else if (errorCode == 0x02) {
                    errorMessage = new MideaErrorMessage(SdkErrorCodes.ErrorCategory.ROUTER_CONNECT_FAILED, context.getString(R.string.ble_connec_router_failed_reason), context.getString(R.string.ble_connec_router_failed));
                } else if (errorCode == 0x03) {
                    errorMessage = new MideaErrorMessage(SdkErrorCodes.ErrorCategory.DNS_FAILED, context.getString(R.string.ble_dns_failed));
                } else if (errorCode == 0x04) {
                    errorMessage = new MideaErrorMessage(SdkErrorCodes.ErrorCategory.TCP_FAILED, context.getString(R.string.ble_tcp_failed));
                } else if (errorCode == 0x05) {
                    errorMessage = new MideaErrorMessage(SdkErrorCodes.ErrorCategory.MODULE_CONNECTION_LOST, context.getString(R.string.ble_heart_timeout));
                } else if (errorCode == 0x06) {
                    errorMessage = new MideaErrorMessage(SdkErrorCodes.ErrorCategory.MODULE_CONNECTION_LOST, context.getString(R.string.ble_sst_failed));
                } else if (errorCode == 0x07) {
                    errorMessage = new MideaErrorMessage(SdkErrorCodes.ErrorCategory.MODULE_CONNECTION_LOST, context.getString(R.string.ble_device_restart_auto));
                } else if (errorCode == 0x08) {
                    errorMessage = new MideaErrorMessage(SdkErrorCodes.ErrorCategory.MODULE_CONNECTION_LOST, context.getString(R.string.ble_device_restart));
                } else if (errorCode == 0x09) {
                    errorMessage = new MideaErrorMessage(SdkErrorCodes.ErrorCategory.SDK_FAILED, context.getString(R.string.ble_sdk_failed));
                } else if (errorCode == 0x0A) {
                    errorMessage = new MideaErrorMessage(SdkErrorCodes.ErrorCategory.SERVICE_CLOSED, context.getString(R.string.ble_service_close));
                } else if (errorCode == 0x0B) {
                    errorMessage = new MideaErrorMessage(SdkErrorCodes.ErrorCategory.SEND_DATA_FAILED, context.getString(R.string.ble_send_data_failed));
                } else {
                    errorMessage = new MideaErrorMessage(SdkErrorCodes.ErrorCategory.UNKNOWN_ERROR, "device unkown error");
                }

                MideaProgressCallback<MideaDevice, DeviceConfigStep> callback = getCallback();
                if(callback!=null){
                    // Before failing, the error details go to the callback. The report includes
                    // the device map with the current Wi-Fi info added, system info, and the raw
                    // module code.
                    Map<String,Object> deviceInfo = device.getMap();
                    deviceInfo.put("wifiinfo", WifiInfoUtils.getWifiInfo());
                    ErrorInfo errorInfo = new ErrorInfo();
                    errorInfo.setErrorType(ErrorType.MODULE);
                    errorInfo.setErrorCode(errorCode);
                    errorInfo.setErrorMessage("module report error");
                    // When no serial number has been read yet, a fixed fallback identifier is
                    // passed instead.
                    callback.onLastErrorReport(TextUtils.isEmpty(device.getDeviceSN())?"00000000000000000000000000000001":device.getDeviceSN(), SystemInfoUtils.getSystemInfo(), errorInfo, deviceInfo);
                    LogUtils2.info("xxxx", "存储错误日志");
                }else {
                    LogUtils2.info("xxxx", "存储错误日志-call已经被销毁");
                }

                // Passing realError as false means device-reported failures are never restarted.
                reportError(errorMessage, false, false);
            } else {
                // Stage reports only count while the task is running and already in the network
                // search step.
                if (state == ConfigState.STATE_RUNNING) {
                    if (currentStep.getStepName() == MideaConfigStepName.FIND_DEVICE_IN_WAN) {
                        LogUtils2.debug("xxxx", "configState=" + configState);
                        // Stages 1 to 4 build a FIND_DEVICE_IN_WAN step with index 6 to 9 and give
                        // it the current step's progress. Stage 0 and all other values do nothing.
                        switch (configState) {
                            case 0x00:
                                break;
                            case 0x01:
                                BleConfigStep step1 = new BleConfigStep(MideaConfigStepName.FIND_DEVICE_IN_WAN, 0);
                                step1.setIndex(6);
                                step1.propagateProgress(currentStep.getProgress());
                                break;
                            case 0x02:
                                BleConfigStep step2 = new BleConfigStep(MideaConfigStepName.FIND_DEVICE_IN_WAN, 0);
                                step2.setIndex(7);
                                step2.propagateProgress(currentStep.getProgress());
                                break;
                            case 0x03:
                                BleConfigStep step3 = new BleConfigStep(MideaConfigStepName.FIND_DEVICE_IN_WAN, 0);
                                step3.setIndex(8);
                                step3.propagateProgress(currentStep.getProgress());
                                break;
                            case 0x04:
                                BleConfigStep step4 = new BleConfigStep(MideaConfigStepName.FIND_DEVICE_IN_WAN, 0);
                                step4.setIndex(9);
                                step4.propagateProgress(currentStep.getProgress());
                                break;
                            default:
                                break;
                        }
                    }
                }
            }
        }
    }

    private void handleConfigResponse(byte[] bodyDecode) {
        LogUtils2.debug("xxxx", "analysisConfig:" + HexUtils.bytesToHex(bodyDecode));
        // 判断配网返回结果
        byte isSuccess = bodyDecode[0];
        // A result of 0 means the device accepted the credentials. Nothing is done here because
        // the delayed move in writeWifiInfo advances the task.
        if (isSuccess == 0) {
            LogUtils2.debug("xxxx", "analysisConfig2:" + HexUtils.bytesToHex(bodyDecode));
            return;
        }

        MideaErrorMessage errorMessage;
        // Result 1 is reported as a parameter error and 2 as an authentication failure. Any other
        // nonzero value is reported as unknown.
        if (isSuccess == 1) {
            errorMessage = new MideaErrorMessage(SdkErrorCodes.ErrorCategory.SEND_WIFI_INFO_FAILED, "params error");
        } else if (isSuccess == 2) {
            errorMessage = new MideaErrorMessage(SdkErrorCodes.ErrorCategory.SEND_WIFI_INFO_FAILED, " authenticate failed");
        } else {
            errorMessage = new MideaErrorMessage(SdkErrorCodes.ErrorCategory.SEND_WIFI_INFO_FAILED, "device unkown error");
        }
        LogUtils2.debug("xxxx", "analysisConfig3:" + HexUtils.bytesToHex(bodyDecode));
        reportError(errorMessage, false, false);
    }

    /**
     * Each byte is cast straight to a char, so zero padding bytes stay in the string as NUL
     * characters. Negative bytes become chars in the U+FF80–U+FFFF range.
     */
    public final String bytesToString(byte[] data) {
        String result = "";
        StringBuilder sb = new StringBuilder(result);
        for (byte b : data) {
            sb.append(Character.toString((char) b));
        }
        result = sb.toString();
        return result;
    }

    public final void findDeviceInWan() {
        LogUtils2.debug("xxxx", "发现");
        // A new scanner is made each time this runs, and the field keeps only the latest one for
        // cancellation.
        deviceScanner = new DeviceConfigurator();

        // The scanner waits 90 seconds and looks for the device by the random code and the serial
        // number read earlier over Bluetooth.
        deviceScanner.setTimeout(90000)
                .setRandomCode(configParams.randomCodeStr)
                .setDeviceSn(device.getDeviceSN())
                .setContext(context).setWanListener(new WanDeviceScanner.WanListener() {
        }).setBroadcastFilter(new BroadcastDeviceScanner.ScanFilter() {
            @Override
            public boolean matches(DeviceScanResult deviceUnit) {
                // A broadcast result matches when its serial number equals the one read over
                // Bluetooth, ignoring letter case.
                return deviceUnit.getDeviceSN().equalsIgnoreCase(device.getDeviceSN());
            }
        }).setCallback(new MideaDataCallback<Object>() {
            @Override
            public void onComplete(Object object) {
                // Results are used only while the task is still running. The device ID is taken
                // from either kind of result, and then the task completes.
                if (getConfigState(BleDeviceConfig.this) == ConfigState.STATE_RUNNING) {
                    if (object instanceof DeviceScanResult) {
                        DeviceScanResult deviceUnit = (DeviceScanResult) object;

                        device.setDeviceID(deviceUnit.getDeviceID());
                    } else if (object instanceof MideaDevice) {
                        MideaDevice mideaDevice = (MideaDevice) object;
                        device.setDeviceID(mideaDevice.getDeviceID());
                    }
                    completeConfig();
                }
            }

            @Override
            public void onError(MideaErrorMessage errorMessage) {
                // While the task is running, any scanner error is replaced by a FIND_DEVICE_FAILED
                // message and reported without a restart.
                if (getConfigStateForError(BleDeviceConfig.this) == ConfigState.STATE_RUNNING) {
                    MideaErrorMessage errorMessage1 = new MideaErrorMessage(SdkErrorCodes.ErrorCategory.FIND_DEVICE_FAILED, context.getString(R.string.ble_connec_router_failed_reason),
                            context.getString(R.string.ble_find_in_wan_failed));
                    reportError(errorMessage1, false, false);
                }
            }
        });
        // The scan runs on the shared executor, so its callbacks may come on a background thread.
        ExecutorHolder.getExecutor().execute(deviceScanner);
    }

    /**
     * Both static helpers return the task's current state field.
     */
    public static ConfigState getConfigStateForError(BleDeviceConfig deviceConfig) {
        return deviceConfig.state;
    }

    public static ConfigState getConfigState(BleDeviceConfig deviceConfig) {
        return deviceConfig.state;
    }

    /**
     * @return Mac Address
     */
    public final String getLocalMacAddress() {
        // Returns null when any step fails, for example when no address or interface is found.
        String macSerial = null;
        try {
            InetAddress ia = getLocalIpAddress();
            // The interface is the one that owns the first non-loopback IPv4 address found by
            // getLocalIpAddress.
            NetworkInterface ne = NetworkInterface.getByInetAddress(ia);
            byte[] mac;
            mac = ne.getHardwareAddress();
            StringBuffer sb = new StringBuffer("");
            for (int i = 0; i < mac.length; i++) {
                if (i != 0) {
                    sb.append(':');
                }
                String s = Integer.toHexString(mac[i] & 0xFF);
                // Here 0 + s concatenates into a string, which pads single digits. For example,
                // byte 0x0A gives "a", then "0a", then "0A" after uppercasing, so the result looks
                // like "AA:0A:…".
                sb.append(s.length() == 1 ? 0 + s : s);
            }
            macSerial = sb.toString().toUpperCase();
        } catch (Exception e) {
            e.printStackTrace();
            LogUtils2.error("get localmac failed");
        }
        return macSerial;
    }

    /**
     * Returns the first address that is not loopback and has no colon, which skips IPv6 addresses.
     * It returns null if none is found or if listing the interfaces fails.
     */
    public static InetAddress getLocalIpAddress() {
        InetAddress ip = null;
        try {
            // 列举
            Enumeration<NetworkInterface> en_netInterface = NetworkInterface.getNetworkInterfaces();
            while (en_netInterface.hasMoreElements()) {// 是否还有元素
                NetworkInterface ni = en_netInterface.nextElement();// 得到下一个元素
                Enumeration<InetAddress> en_ip = ni.getInetAddresses();// 得到一个ip地址的列举
                while (en_ip.hasMoreElements()) {
                    ip = en_ip.nextElement();
                    // A rejected address is reset to null so the outer loop does not stop on it.
                    if (!ip.isLoopbackAddress() && ip.getHostAddress().indexOf(":") == -1)
                        break;
                    else
                        ip = null;
                }
                if (ip != null) {
                    break;
                }
            }
        } catch (SocketException e) {
            LogUtils2.error("get local ip failed");
            e.printStackTrace();
        }
        return ip;
    }
}
