/*
 * Runs one Wi-Fi provisioning session as a chain of asynchronous steps. startConfigure stores the
 * device hotspot, the router and the password, then takeStep dispatches on mStep. Each step's
 * callback does one of three things: it moves mStep on and calls takeStep again, it ends the run,
 * or it hands off to retry or callOnFailure. The steps turn Wi-Fi on and join the device hotspot,
 * then find the device by broadcast scan. Over TCP they assign it an ID, read its details, send
 * the router credentials and switch its mode, and finally the phone joins the router and finds the
 * device again by serial number. mRetryCount is shared by all steps and is cleared only by
 * callOnSuccess or cleanInfo, and every run ends in reset, which clears the inputs, device data
 * and callback.
 */
package com.branoro.ai.binddevice.sdk.managers;

import android.net.wifi.ScanResult;
import android.os.Bundle;

import com.branoro.ai.binddevice.sdk.datas.BindErrorCode;
import com.branoro.ai.binddevice.sdk.datas.BroadcastDevice;
import com.branoro.ai.binddevice.sdk.datas.Device;
import com.branoro.ai.binddevice.sdk.datas.protocolV2.DataBodyDevGetInformationRequest;
import com.branoro.ai.binddevice.sdk.datas.protocolV2.DataBodyDevGetInformationResponse;
import com.branoro.ai.binddevice.sdk.datas.protocolV2.DataBodyNetAssignDevIDRequest;
import com.branoro.ai.binddevice.sdk.datas.protocolV2.DataBodyNetConfigWifiRequest;
import com.branoro.ai.binddevice.sdk.datas.protocolV2.DataBodyNetConfigWifiResponse;
import com.branoro.ai.binddevice.sdk.datas.protocolV2.DataBodyNetSwitchWifiModeRequest;
import com.branoro.ai.binddevice.sdk.datas.protocolV2.DataBodyNetSwitchWifiModeResponse;
import com.branoro.ai.binddevice.sdk.datas.protocolV2.DataMessageAppliances;
import com.branoro.ai.binddevice.sdk.utility.LogUtil;
import com.branoro.ai.binddevice.sdk.utility.Utils;

import java.util.List;

/**
 * 配网管理类
 */
public class ConfigureManager implements IConfigureManager {

    private static final String TAG = "ConfigureManager";

    /**
     * Device hotspot picked by the caller. Its BSSID selects the hotspot to join, and its SSID
     * filters both broadcast scans.
     */
    private ScanResult mDeviceScanResult;
    /**
     * Router network picked by the caller. Its BSSID selects the network joined in
     * connectRouterAP, and its SSID and security type go into the credentials packet.
     */
    private ScanResult mRouterScanResult;
    private String mRouterPassword;
    /**
     * Receives a progress Bundle after each reporting step and the failure code if the run fails.
     * cleanInfo sets it to null, and callOnSuccess skips reporting once it is null.
     */
    private BindCallBack<Bundle> mCallBack;

    /**
     * Step now running. callOnSuccess reports it before the step methods move it on, so each
     * Bundle names the step that just finished.
     */
    ConfigureStep mStep;
    /**
     * Consecutive retries since the last callOnSuccess or cleanInfo. The enable-Wi-Fi and
     * device-hotspot steps never call callOnSuccess, so retries that bounce between them share one
     * count.
     */
    private int mRetryCount;

    /**
     * Device model built from mBroadcastDevice when the device is found in its hotspot, and built
     * again when it is found on the router. It is sent in every success Bundle.
     */
    Device mDevice;
    /**
     * Broadcast record of the device being configured. Its IP, port, type, ID, protocol version
     * and subtype address and fill every TCP request, and later steps write back the ID,
     * encryption mode, master flag, IP and port.
     */
    BroadcastDevice mBroadcastDevice;

    /**
     * 开始配网
     *
     * @param mDeviceScanResult 设备热点
     * @param mRouterScanResult 路由器热点
     * @param mRouterPassword   路由器密码
     * @param mCallBack         配网阶段回调
     */
    @Override
    public void startConfigure(ScanResult mDeviceScanResult, ScanResult mRouterScanResult,
                               String mRouterPassword, BindCallBack<Bundle> mCallBack) {

        // The callback is checked first because every later problem, including bad arguments, is
        // reported through it. Null inputs leave the stored fields unchanged.
        Utils.notNull(mCallBack, "startConfigure callBack");
        if (mDeviceScanResult == null || mRouterScanResult == null || mRouterPassword == null) {
            LogUtil.e(TAG, "start configure failed : " + BindErrorCode.START_CONFIGURE_PARAMS_INVALID);
            Utils.callOnFailure(mCallBack, BindErrorCode.START_CONFIGURE_PARAMS_INVALID);
            return;
        }
        this.mDeviceScanResult = mDeviceScanResult;
        this.mRouterScanResult = mRouterScanResult;
        this.mRouterPassword = mRouterPassword;
        this.mCallBack = mCallBack;
        //初始步骤
        mStep = ConfigureStep.ENABLE_WIFI;
        //开始执行
        takeStep();
    }

    /**
     * 开始当前步骤
     */
    final void takeStep() {
        // Each step method continues the chain from its own callback, so a run is a sequence of
        // nested asynchronous calls rather than a loop. A step value with no case here does
        // nothing.
        switch (mStep) {
            case ENABLE_WIFI:
                enableWifi();
                break;
            case CONNECT_MIDEA_AP:
                connectMideaAP();
                break;
            case GET_BASE_INFORMATION:
                getBaseInformation();
                break;
            case WRITE_DEVICE_ID:
                writeDeviceID();
                break;
            case GET_AO_INFORMATION:
                getA0Information();
                break;
            case WRITE_WIFI_CONFIGURE:
                writeWifiConfigure();
                break;
            case SWIFT_AP_TO_STA:
                swiftAPToSTA();
                break;
            case CONNECT_ROUTER_AP:
                connectRouterAP();
                break;
            case FIND_DEVICE_IN_ROUTER:
                findDeviceInRouter();
                break;
        }
    }

    private void enableWifi() {
        LogUtil.i(TAG, "start connect enable wifi");
        BindWifiManager.getInstance().setWifiEnabled(true, new BindCallBack<Void>() {
            @Override
            public void onSuccess(Void result) {
                //无需回调
                //通知下一步
                LogUtil.i(TAG, "enable wifi success");
                mStep = ConfigureStep.CONNECT_MIDEA_AP;
                takeStep();
            }

            @Override
            public void onFailure(int errorCode, Bundle bundle) {
                //无需回调
                LogUtil.e(TAG, " enable wifi failed : " + errorCode);
                // A timeout reruns this step through retry, and any other error ends the run.
                if (errorCode == BindErrorCode.WIFI_ENABLE_TIMEOUT.getErrorCode()) {
                    mStep = ConfigureStep.ENABLE_WIFI;
                    retry(BindErrorCode.WIFI_ENABLE_TIMEOUT.getErrorCode());
                } else {
                    callOnFailure(errorCode);
                }
            }
        });
    }

    private void connectMideaAP() {
        LogUtil.i(TAG, "start connect midea ap");
        ScanResultFilter filter = new ScanResultFilter();
        //过滤其他ap - 精确的BSSID
        filter.addRules("BSSID", mDeviceScanResult.BSSID);
        // Joins the device hotspot with a fixed password and isRouter false. The BSSID rule makes
        // only the exact hotspot the caller picked match, even when others share its SSID.
        BindWifiManager.getInstance().connect(filter, "12345678", false, new BindCallBack<Void>() {
            @Override
            public void onSuccess(Void result) {
                LogUtil.d(TAG, "connect midea ap success");
                //无需回调
                //通知下一步
                mStep = ConfigureStep.GET_BASE_INFORMATION;
                takeStep();
            }

            @Override
            public void onFailure(int errorCode, Bundle bundle) {
                //无需回调
                LogUtil.e(TAG, "connect midea ap failed : " + bundle.toString());
                // If Wi-Fi went off or the hotspot was not seen, the run goes back to ENABLE_WIFI.
                // Neither step resets mRetryCount on success, so four such failures in a row end
                // the run with the last code.
                if ((errorCode == BindErrorCode.WIFI_DISABLED.getErrorCode()) || (errorCode == BindErrorCode.WIFI_NOT_FOUND.getErrorCode())) {
                    mStep = ConfigureStep.ENABLE_WIFI;
                    retry(errorCode);
                } else {
                    callOnFailure(errorCode);
                }
            }
        });
    }

    private void getBaseInformation() {
        LogUtil.i(TAG, "start get base information");
        //开始在热点内获取设备信息
        BroadcastFilter filter = new BroadcastFilter();
        //过滤其他设备 - 按照SSID过滤
        filter.addRules("SSID", mDeviceScanResult.SSID);
        // Scans for broadcasts from devices whose SSID matches the hotspot. The first device in
        // the list is taken as the one to configure, and mDevice is built before callOnSuccess so
        // the first progress Bundle carries it.
        BroadcastManager.getInstance().startScan(new BindCallBack<Bundle>() {
            @SuppressWarnings("unchecked")
            @Override
            public void onSuccess(Bundle bundle) {
                List<BroadcastDevice> deviceList = (List<BroadcastDevice>) bundle.getSerializable("resultList");
                //通知下一步
                LogUtil.d(TAG, "get base information success : " + deviceList.toString());
                mBroadcastDevice = deviceList.get(0);
                mDevice = new Device(mBroadcastDevice);
                callOnSuccess();
                mStep = ConfigureStep.WRITE_DEVICE_ID;
                takeStep();
            }

            @Override
            public void onFailure(int errorCode, Bundle bundle) {
                //无需回调
                LogUtil.e(TAG, "get base information failed : " + bundle.toString());
                // A search timeout reruns the scan through retry, and other errors end the run.
                if (errorCode == BindErrorCode.BROADCAST_SEARCH_TIMEOUT.getErrorCode()) {
                    mStep = ConfigureStep.GET_BASE_INFORMATION;
                    retry(BindErrorCode.BROADCAST_WRITE_DEVICE_ID_TIMEOUT.getErrorCode());
                } else {
                    callOnFailure(errorCode);
                }
            }
        }, 5, 2000, filter);
    }

    private void writeDeviceID() {
        LogUtil.i(TAG, "start write deviceID");
        // Utils.getDeviceId(null, null) serves as the unassigned-ID value. The skip branch still
        // calls callOnSuccess, so the caller gets a report for this step either way.
        if (mBroadcastDevice.mDeviceId.equals(Utils.getDeviceId(null, null))) {
            //deviceID与Utils.getDeviceId(null, null)获取的ID相同，说明设备还没有deviceId
            //发送写入deviceId的请求
            DataMessageAppliances data = getWriteDeviceIDData(mBroadcastDevice.mDeviceType, mBroadcastDevice.mSSID, mBroadcastDevice.mSN);
            // Sends the assign-ID request to the IP and port from the broadcast, using the same
            // 5000 argument as the other TCP steps.
            TcpManager.getInstance().send(mBroadcastDevice.mIP, mBroadcastDevice.mPort, 5000, data, new BindCallBack<Bundle>() {
                @Override
                public void onSuccess(Bundle bundle) {
                    // The reply header carries the ID the device now holds. It replaces
                    // mBroadcastDevice.mDeviceId so that packets from getA0Data onward use it.
                    DataMessageAppliances response = (DataMessageAppliances) bundle.getSerializable("data");
                    //通知下一步
                    LogUtil.d(TAG, "write deviceID success : deviceID=" + response.mDeviceID + "\nresponse = " + response.toString());
                    //更新deviceId
                    mBroadcastDevice.mDeviceId = response.mDeviceID;
                    callOnSuccess();
                    mStep = ConfigureStep.GET_AO_INFORMATION;
                    takeStep();
                }

                @Override
                public void onFailure(int errorCode, Bundle bundle) {
                    //无需回调
                    LogUtil.e(TAG, "write deviceId failed : " + bundle.toString());
                    // Only a send timeout is retried, and it is reported as a write-ID timeout
                    // once retries run out. Any other error ends the run.
                    if (errorCode == BindErrorCode.TCP_SEND_TIMEOUT.getErrorCode()) {
                        mStep = ConfigureStep.WRITE_DEVICE_ID;
                        retry(BindErrorCode.WRITE_DEVICE_ID_TIMEOUT.getErrorCode());
                    } else {
                        callOnFailure(errorCode);
                    }
                }
            });
        } else {
            LogUtil.d(TAG, "no need to write deviceId : " + mBroadcastDevice.mDeviceId);
            //设备已有deviceId，无需写入，直接下一步
            callOnSuccess();
            mStep = ConfigureStep.GET_AO_INFORMATION;
            takeStep();
        }
    }

    private void getA0Information() {
        LogUtil.i(TAG, "start get a0 information");
        // Reads the device's details under the ID settled in writeDeviceID, so this step must come
        // after it.
        TcpManager.getInstance().send(mBroadcastDevice.mIP, mBroadcastDevice.mPort, 5000, getA0Data(), new BindCallBack<Bundle>() {
            @Override
            public void onSuccess(Bundle bundle) {
                DataMessageAppliances response = (DataMessageAppliances) bundle.getSerializable("data");
                LogUtil.d(TAG, "get a0 information success : response = " + response.toString());
                //解析更新broadcastDevice
                DataBodyDevGetInformationResponse dataBody = (DataBodyDevGetInformationResponse) response.mDataBody;
                mBroadcastDevice.mEncryptMode = dataBody.mCapMode;
                mBroadcastDevice.mIsMaster = dataBody.mIsMaster ? (byte) 0 : (byte) 1;
                //通知下一步
                callOnSuccess();
                mStep = ConfigureStep.WRITE_WIFI_CONFIGURE;
                takeStep();
            }

            @Override
            public void onFailure(int errorCode, Bundle bundle) {
                //无需回调
                LogUtil.e(TAG, "get a0 information failed: " + bundle.toString());
                if (errorCode == BindErrorCode.TCP_SEND_TIMEOUT.getErrorCode()) {
                    mStep = ConfigureStep.GET_AO_INFORMATION;
                    retry(BindErrorCode.A0_TIMEOUT.getErrorCode());
                } else {
                    callOnFailure(errorCode);
                }
            }
        });
    }

    private void writeWifiConfigure() {
        /*
        开始配网
        */
        LogUtil.i(TAG, "start write wifi configure");
        // Sends the router SSID, password and security type built by getWifiConfigureData.
        TcpManager.getInstance().send(mBroadcastDevice.mIP, mBroadcastDevice.mPort, 5000, getWifiConfigureData(), new BindCallBack<Bundle>() {
            @Override
            public void onSuccess(Bundle bundle) {
                DataMessageAppliances response = (DataMessageAppliances) bundle.getSerializable("data");
                LogUtil.d(TAG, "write wifi configure success : response = " + response.toString());
                DataBodyNetConfigWifiResponse dataBody = (DataBodyNetConfigWifiResponse) response.mDataBody;
                // Any nonzero result ends the run at once with WRITE_WIFI_CONFIGURE_FAILED,
                // without a retry.
                if (dataBody.result == 0) {
                    //当result值为0时，表示设备开始配网
                    //通知下一步
                    callOnSuccess();
                    mStep = ConfigureStep.SWIFT_AP_TO_STA;
                    takeStep();
                } else {
                    LogUtil.e(TAG, "write wifi configure failed : result = " + dataBody.result);
                    callOnFailure(BindErrorCode.WRITE_WIFI_CONFIGURE_FAILED.getErrorCode());
                }
            }

            @Override
            public void onFailure(int errorCode, Bundle bundle) {
                //无需回调
                LogUtil.e(TAG, "write wifi configure failed ：" + bundle.toString());
                // Unlike the earlier TCP steps, every transport error is retried here. Only the
                // code reported when retries run out differs: a timeout is mapped to
                // WRITE_WIFI_CONFIGURE_TIMEOUT, and other errors keep their own code.
                if (errorCode == BindErrorCode.TCP_SEND_TIMEOUT.getErrorCode()) {
                    //超时
                    mStep = ConfigureStep.WRITE_WIFI_CONFIGURE;
                    retry(BindErrorCode.WRITE_WIFI_CONFIGURE_TIMEOUT.getErrorCode());
                } else {
                    mStep = ConfigureStep.WRITE_WIFI_CONFIGURE;
                    retry(errorCode);
                }
            }
        });
    }

    private void swiftAPToSTA() {
        LogUtil.i(TAG, "start swift ap to sta");
        // Asks the device to change its Wi-Fi mode with the request from getSwitchWifiModeData.
        TcpManager.getInstance().send(mBroadcastDevice.mIP, mBroadcastDevice.mPort, 5000, getSwitchWifiModeData(), new BindCallBack<Bundle>() {
            @Override
            public void onSuccess(Bundle bundle) {
                DataMessageAppliances response = (DataMessageAppliances) bundle.getSerializable("data");
                LogUtil.d(TAG, "swift ap to sta success : response = " + response.toString());
                DataBodyNetSwitchWifiModeResponse dataBody = (DataBodyNetSwitchWifiModeResponse) response.mDataBody;
                // Any other mode in the reply ends the run without a retry.
                if (dataBody.mode == 2) {
                    //mode的值为2时表示切换成功
                    //通知下一步
                    callOnSuccess();
                    //重置现有TCP和UDP通道
                    TcpManager.getInstance().reset(null);
                    // Both channels are reset before the phone leaves the device hotspot, so the
                    // later steps start without channels opened on the hotspot network.
                    BroadcastManager.getInstance().reset(null);
                    mStep = ConfigureStep.CONNECT_ROUTER_AP;
                    takeStep();
                } else {
                    LogUtil.e(TAG, "write wifi configure failed : mode = " + dataBody.mode);
                    callOnFailure(BindErrorCode.SWIFT_AP_TO_STA_FAILED.getErrorCode());
                }
            }

            @Override
            public void onFailure(int errorCode, Bundle bundle) {
                //无需回调
                LogUtil.e(TAG, "write deviceId failed");
                // Every send error reruns this step. Once retries run out, a timeout is reported
                // as SWIFT_AP_TO_STA_FAILED and other errors keep their own code.
                if (errorCode == BindErrorCode.TCP_SEND_TIMEOUT.getErrorCode()) {
                    mStep = ConfigureStep.SWIFT_AP_TO_STA;
                    retry(BindErrorCode.SWIFT_AP_TO_STA_FAILED.getErrorCode());
                } else {
                    mStep = ConfigureStep.SWIFT_AP_TO_STA;
                    retry(errorCode);
                }
            }
        });
    }

    private void connectRouterAP() {
        LogUtil.i(TAG, "start connect router ap");
        ScanResultFilter filter = new ScanResultFilter();
        filter.addRules("BSSID", mRouterScanResult.BSSID);
        // Joins the caller's router with the caller's password and isRouter true, matched by exact
        // BSSID. Unlike the device-hotspot join, success here is reported to the caller.
        BindWifiManager.getInstance().connect(filter, mRouterPassword, true, new BindCallBack<Void>() {
            @Override
            public void onSuccess(Void result) {
                LogUtil.d(TAG, "connect router ap success");
                callOnSuccess();
                //通知下一步
                mStep = ConfigureStep.FIND_DEVICE_IN_ROUTER;
                takeStep();
            }

            @Override
            public void onFailure(int errorCode, Bundle bundle) {
                LogUtil.e(TAG, "connect router ap failed :" + bundle.toString());
                // Only Wi-Fi being off is retried, by setting the step back to ENABLE_WIFI and
                // running the chain from there. Other errors end the run.
                if (errorCode == BindErrorCode.WIFI_DISABLED.getErrorCode()) {
                    mStep = ConfigureStep.ENABLE_WIFI;
                    retry(errorCode);
                } else {
                    callOnFailure(errorCode);
                }
            }
        });
    }

    @SuppressWarnings("unchecked")
    private void findDeviceInRouter() {
        //广播扫描设备
        LogUtil.i(TAG, "start find device in router");
        BroadcastFilter filter = new BroadcastFilter();
        filter.addRules("SSID", mDeviceScanResult.SSID);
        // Scans on the router network for broadcasts with the hotspot's SSID. When no device in a
        // list matches, this callback does nothing and the scan is left running.
        BroadcastManager.getInstance().startScan(new BindCallBack<Bundle>() {
            @Override
            public void onSuccess(Bundle bundle) {
                List<BroadcastDevice> deviceList = (List<BroadcastDevice>) bundle.getSerializable("resultList");
                int remainTime = bundle.getInt("remainTimes");
                // A list delivered with zero rounds left under remainTimes is not searched.
                // Instead it triggers a retry of the whole scan.
                if (remainTime > 0) {
                    //还有剩余轮次，查找SN相同的设备
                    for (BroadcastDevice device : deviceList) {
                        // The device is matched by the serial number kept from the hotspot scan.
                        // The ID, IP and port it reports on the router are copied in before
                        // mDevice is built again.
                        if (device.mSN.equals(mBroadcastDevice.mSN)) {
                            // Stops further scan results before the final report.
                            BroadcastManager.getInstance().stopScan();
                            mBroadcastDevice.mDeviceId = device.mDeviceId;
                            mBroadcastDevice.mIP = device.mIP;
                            mBroadcastDevice.mPort = device.mPort;
                            LogUtil.d(TAG, "find device in router success");
                            mDevice = new Device(mBroadcastDevice);
                            // This last success Bundle carries the rebuilt device. The reset that
                            // follows clears the callback, so nothing more is reported.
                            callOnSuccess();
                            //配网成功，重置
                            ConfigureManager.this.reset(null);
                            break;
                        }
                    }
                } else {
                    //轮次用尽，重试
                    mStep = ConfigureStep.FIND_DEVICE_IN_ROUTER;
                    retry(BindErrorCode.BROADCAST_FIND_DEVICE_IN_ROUTER_TIMEOUT.getErrorCode());
                }
            }

            @Override
            public void onFailure(int errorCode, Bundle bundle) {
                LogUtil.e(TAG, "find device in router failed : " + bundle.toString());
                // Every scan error is retried and keeps its own code.
                mStep = ConfigureStep.FIND_DEVICE_IN_ROUTER;
                retry(errorCode);
            }
        }, 10, 2000, filter);
    }

    /**
     * 生成写Device ID包体
     */
    private DataMessageAppliances getWriteDeviceIDData(byte mDeviceType, String mSSID, String mDeviceSN) {
        DataBodyNetAssignDevIDRequest requestBody = new DataBodyNetAssignDevIDRequest();
        // The new ID is derived from the hotspot SSID and the serial number, while the header
        // below still carries the unassigned ID.
        requestBody.mDeviceID = Utils.getDeviceId(mSSID, mDeviceSN);
        requestBody.mDeviceSN = mDeviceSN;
        //生成写出包数据
        //protocolVersion、deviceSubType、messageType为固定值
        DataMessageAppliances dataMessageAppliances = new DataMessageAppliances(mDeviceType, Utils.getDeviceId(null, null),
                (byte) 0x00, (short) 0x00, (short) 67);
        dataMessageAppliances.mDataBody = requestBody;
        return dataMessageAppliances;
    }

    private DataMessageAppliances getA0Data() {
        DataBodyDevGetInformationRequest requestBody = new DataBodyDevGetInformationRequest();
        // Unlike getWriteDeviceIDData, the header takes the ID, protocol version and subtype from
        // mBroadcastDevice, so it relies on writeDeviceID having updated the ID.
        DataMessageAppliances dataMessageAppliances = new DataMessageAppliances(mBroadcastDevice.mDeviceType, mBroadcastDevice.mDeviceId,
                mBroadcastDevice.mProtocolVersion, mBroadcastDevice.mDeviceSubType, (short) 32);
        dataMessageAppliances.mDataBody = requestBody;
        return dataMessageAppliances;
    }

    /**
     * 获取配网数据包
     *
     * @return 返回DataMessageAppliances对象
     */
    private DataMessageAppliances getWifiConfigureData() {
        //生成写出包数据
        DataMessageAppliances dataMessageAppliances = new DataMessageAppliances(mBroadcastDevice.mDeviceType, mBroadcastDevice.mDeviceId,
                mBroadcastDevice.mProtocolVersion, mBroadcastDevice.mDeviceSubType, (short) 104);

        //获取包体数据
        DataBodyNetConfigWifiRequest dataBody = new DataBodyNetConfigWifiRequest();
        // The value sent is the ordinal of the enum from Utils.getScanResultSecurity, so
        // reordering that enum changes what the device receives.
        dataBody.encryptMode = (byte) Utils.getScanResultSecurity(mRouterScanResult).ordinal();
        // The SSID length is a byte count from the default charset, for example "Café" is 5 bytes
        // in UTF-8. The password length below is counted the same way, and both are cast to byte.
        dataBody.ssidLenght = (byte) mRouterScanResult.SSID.getBytes().length;
        dataBody.ssidContent = mRouterScanResult.SSID;
        // A length above 127 wraps when cast: a 200-byte password is sent as -56.
        dataBody.passwordLenght = (byte) mRouterPassword.getBytes().length;
        dataBody.passwordContent = mRouterPassword;

        dataMessageAppliances.mDataBody = dataBody;
        return dataMessageAppliances;
    }

    /**
     * 获取切换WiFi模式数据包
     *
     * @return 返回DataMessageAppliances对象
     */
    private DataMessageAppliances getSwitchWifiModeData() {
        //生成写出包数据
        DataMessageAppliances dataMessageAppliances = new DataMessageAppliances(mBroadcastDevice.mDeviceType, mBroadcastDevice.mDeviceId,
                mBroadcastDevice.mProtocolVersion, mBroadcastDevice.mDeviceSubType, (short) 129);

        //获取包体数据
        DataBodyNetSwitchWifiModeRequest dataBody = new DataBodyNetSwitchWifiModeRequest();
        // The requested mode 2 matches the mode that swiftAPToSTA expects back in the reply.
        dataBody.mode = 2;

        dataMessageAppliances.mDataBody = dataBody;
        return dataMessageAppliances;
    }


    /**
     * 统一获取成功回调
     */
    final void callOnSuccess() {
        // Clearing the count here gives each reporting step a fresh budget of three retries.
        mRetryCount = 0;
        if (mCallBack != null) {
            Bundle bundle = new Bundle();
            bundle.putSerializable("step", mStep);
            bundle.putSerializable("device", mDevice);
            mCallBack.onSuccess(bundle);
        }
    }

    /**
     * 统一获取失败回调
     *
     * @param errorCode 失败错误码
     */
    final void callOnFailure(int errorCode) {
        // Reports the error and then resets, which clears all run state and the callback, so
        // continuing needs a new startConfigure.
        Utils.callOnFailure(mCallBack, errorCode);
        reset(null);
    }

    /**
     * 统一重试
     */
    final void retry(int errorCode) {
        // With a limit of 3, a step runs at most four times: the first try plus three retries, and
        // then the given code is reported. For example, the fourth timeout in writeWifiConfigure
        // reports WRITE_WIFI_CONFIGURE_TIMEOUT.
        if (mRetryCount >= 3) {
            callOnFailure(errorCode);
        } else {
            mRetryCount++;
            LogUtil.i(TAG, "retry :" + mStep.getContent() + "  times:" + mRetryCount);
            // Reruns whatever mStep holds. The caller sets it just before calling retry, sometimes
            // to an earlier step.
            takeStep();
        }
    }

    //清除使用中的各种信息
    private void cleanInfo() {
        // mStep is left as it is, and startConfigure sets it again before the next run.
        mDeviceScanResult = null;
        mRouterScanResult = null;
        mRouterPassword = null;
        mCallBack = null;
        mRetryCount = 0;
        mDevice = null;
        mBroadcastDevice = null;
        LogUtil.d(TAG, "clean info");
    }

    /**
     * Unlike reset, it also releases the TCP and broadcast managers after clearing state.
     */
    @Override
    public void release() {
        //释放类中使用资源，并重置
        reset(null);
        //释放TCP
        TcpManager.getInstance().release();
        //释放UDP
        BroadcastManager.getInstance().release();

        LogUtil.d(TAG, "release success");
    }

    @Override
    public void reset(final BindCallBack<Void> callBack) {
        // Clears the stored state first, then resets both channels, then confirms through the
        // optional callback with a null result.
        cleanInfo();
        TcpManager.getInstance().reset(null);
        BroadcastManager.getInstance().reset(null);
        if (callBack !=null){
            callBack.onSuccess(null);
        }
        LogUtil.d(TAG, "reset success");
    }

}
