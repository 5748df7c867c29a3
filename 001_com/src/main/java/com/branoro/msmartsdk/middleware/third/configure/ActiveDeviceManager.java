/*
 * Activates a device after network configuration by first finding it on the local network and then
 * binding it through the server. Both start methods save the caller's inputs, install a new scan
 * listener, set state to FIND_DEVICE_IN_ROUTER and call process, which acts on the current state.
 * When a scan result matches, the listener switches state to ACTIVE_DEVICE and calls process again
 * to post the bind request. On a scan timeout or error, it rescans while retryCount is below 5.
 * Success and failure both run cleanup, and failures then reach the caller through fail.
 */
package com.branoro.msmartsdk.middleware.third.configure;

import android.os.Bundle;

import com.google.gson.reflect.TypeToken;
import com.branoro.msmartsdk.common.configure.BroadcastManager;
import com.branoro.msmartsdk.common.datas.DataDevice;
import com.branoro.msmartsdk.common.exception.MSmartError;
import com.branoro.msmartsdk.common.externalLibs.asyncHttp.BaseJsonHttpResponseHandler;
import com.branoro.msmartsdk.common.net.RequestCallback;
import com.branoro.msmartsdk.common.net.http.AsyncClient;
import com.branoro.msmartsdk.common.net.http.ServerRequest;
import com.branoro.msmartsdk.common.net.http.models.BaseResult;
import com.branoro.msmartsdk.common.net.http.models.ThirdDeviceBindResult;
import com.branoro.msmartsdk.common.utils.BroadcastFilter;
import com.branoro.msmartsdk.common.utils.LogUtils;
import com.branoro.msmartsdk.common.utils.Urls;
import com.branoro.msmartsdk.common.utils.Util;

import java.util.ArrayList;

/**
 * 第三方设备配网后激活设备，包括局域网扫描设备，公网注册绑定
 */
public class ActiveDeviceManager {
    /**
     * Stored in activeType; process reads it to choose between an SSID rule (the SSID taken from
     * the QR code) and an SN rule for the scan filter.
     */
    public static final int ACTIVE_TYPE_QRCODE = 0x01;
    public static final int ACTIVE_TYPE_SN     = 0x02;
    String logTag = "ActiveDeviceManager";
    private String userId;
    String qrCode;
    DataDevice device;
    ThirdDeviceBindResult bindResult;
    String sn;
    private int activeType;
    /**
     * Chooses which branch process runs; it is set before every call to process.
     */
    ActiveState state;
    RequestCallback<Bundle> callback;
    RequestCallback<Bundle> scanCallback;
    /**
     * Counts rescans after a timeout or error. Only cleanup and a successful bind reset it, not
     * the start methods.
     */
    int retryCount;

    enum ActiveState {
        FIND_DEVICE_IN_ROUTER, ACTIVE_DEVICE
    }


    /**
     * 开启设备激活(通过二维码激活)
     */
    public void startActiveDevice(String userId, String qrCode, RequestCallback<Bundle> callback) {
        activeType = ACTIVE_TYPE_QRCODE;
        // Removes the listener from an earlier start so it cannot keep feeding results into the
        // fields this new run overwrites.
        if (scanCallback != null) BroadcastManager.getInstance().unregisterListener(scanCallback);

        /* 局域网扫描结果 */
        this.scanCallback = new RequestCallback<Bundle>() {
            @Override
            public void onComplete(Bundle data) {
                // The cast is unchecked. A match depends on each entry's SSID equalling the SSID
                // taken from the QR code.
                ArrayList<DataDevice> devices = (ArrayList<DataDevice>) data.getSerializable("result_list");
                // A remainTimes of 0 counts as a scan timeout. Any positive value is treated as a
                // result worth searching.
                boolean status = data.getInt("remainTimes") > 0;
                if (status) { //局域网扫描成功
                    // If no device in the list matches, nothing changes: the listener stays
                    // registered and state stays FIND_DEVICE_IN_ROUTER.
                    for (DataDevice temp : devices) {
                        String ssid = Util.getSSIDFromQRCode(qrCode);
                        if (temp.getSSID().equals(ssid)) {  //找到用户所选设备路由器，继续进行注册绑定
                            device = temp;
                            BroadcastManager.getInstance().unregisterListener(scanCallback);
                            // Replaces the device id with the value of getDecDeviceId, so the bind
                            // request carries that form of the id.
                            device.setDeviceId(temp.getDecDeviceId());
                            device.setIP(temp.getIP());
                            device.setPort(temp.getPort());
                            LogUtils.d(logTag, "find device in router success");
                            state = ActiveState.ACTIVE_DEVICE;
                            // process is called only after the state change, so it posts the bind
                            // request instead of starting another scan.
                            process();
                            break;
                        }
                    }
                }
                else { //局域网扫描失败
                    LogUtils.d(logTag, "find device in router 广播扫描超时");
                    BroadcastManager.getInstance().unregisterListener(scanCallback);
                    state = ActiveState.FIND_DEVICE_IN_ROUTER; //恢复状态，为下次扫描做准备
                    // Example: retryCount goes 0 to 5 across five rescans. On the sixth timeout,
                    // scanning stops and the caller gets error 4015, so there are six scans at
                    // most.
                    if (retryCount >= 5) {
                        BroadcastManager.getInstance().stopScan();
                        fail(new MSmartError(4015));
                    }
                    else {
                        retryCount++;
                        LogUtils.i(logTag, "retry :" + state + "  times:" + retryCount);
                        process(); //尝试再次发起扫描
                    }
                }

            }

            @Override
            public void onError(MSmartError error) {
                BroadcastManager.getInstance().unregisterListener(scanCallback);
                LogUtils.e(logTag, "find device in router failed : " + error.toString());
                state = ActiveState.FIND_DEVICE_IN_ROUTER;
                // Uses the same retry limit as a timeout, but passes the scan's own error to the
                // caller instead of 4015.
                if (retryCount >= 5) {
                    BroadcastManager.getInstance().stopScan();
                    fail(error);
                }
                else { //尝试再次发起扫描
                    retryCount++;
                    LogUtils.i(logTag, "retry :" + state + "  times:" + retryCount);
                    process();
                }
            }
        };

        /* 请求设备激活 */
        this.userId = userId;
        this.qrCode = qrCode;
        this.callback = callback;
        // Reads the serial number from the QR code so the bind request in process has an SN in
        // both activation modes.
        sn = Util.getSNFromQRCode(qrCode);
        this.state = ActiveState.FIND_DEVICE_IN_ROUTER;
        process();
    }

    /**
     * 开启设备激活(通过SN激活)
     */
    public void startActiveDeviceBySn(String userId, String sn, RequestCallback<Bundle> callback) {
        activeType = ACTIVE_TYPE_SN;
        if (scanCallback != null) BroadcastManager.getInstance().unregisterListener(scanCallback);

        /* 局域网扫描结果 */
        this.scanCallback = new RequestCallback<Bundle>() {
            @Override
            public void onComplete(Bundle data) {
                ArrayList<DataDevice> devices = (ArrayList<DataDevice>) data.getSerializable("result_list");
                boolean status = data.getInt("remainTimes") > 0;
                if (status) { //局域网扫描成功
                    for (DataDevice temp : devices) {
                        // Compares against the sn parameter of this method, which the listener
                        // captures. This is the same value that is stored in the field just below.
                        if (temp.getSN().equals(sn)) { //找到用户所选设备路由器，继续进行注册绑定
                            device = temp;
                            BroadcastManager.getInstance().unregisterListener(scanCallback);
                            device.setDeviceId(temp.getDecDeviceId());
                            device.setIP(temp.getIP());
                            device.setPort(temp.getPort());
                            LogUtils.d(logTag, "find device in router success");
                            state = ActiveState.ACTIVE_DEVICE;
                            process();
                            break;
                        }
                    }
                }
                else { //局域网扫描失败
                    LogUtils.d(logTag, "find device in router 广播扫描超时");
                    BroadcastManager.getInstance().unregisterListener(scanCallback);
                    state = ActiveState.FIND_DEVICE_IN_ROUTER; //恢复状态，为下次扫描做准备

                    if (retryCount >= 5) {
                        BroadcastManager.getInstance().stopScan();
                        fail(new MSmartError(4015));
                    }
                    else {
                        retryCount++;
                        LogUtils.i(logTag, "retry :" + state + "  times:" + retryCount);
                        process(); //尝试再次发起扫描
                    }
                }
            }

            @Override
            public void onError(MSmartError error) {
                BroadcastManager.getInstance().unregisterListener(scanCallback);
                LogUtils.e(logTag, "find device in router failed : " + error.toString());
                state = ActiveState.FIND_DEVICE_IN_ROUTER;
                if (retryCount >= 5) {
                    BroadcastManager.getInstance().stopScan();
                    fail(error);
                }
                else {
                    retryCount++;
                    LogUtils.i(logTag, "retry :" + state + "  times:" + retryCount);
                    process();
                }
            }
        };

        /* 请求设备激活 */
        this.userId = userId;
        this.sn = sn;
        this.callback = callback;
        this.state = ActiveState.FIND_DEVICE_IN_ROUTER;
        process();
    }

    /**
     * Must only run after a start method has set scanCallback, state and activeType. The
     * ACTIVE_DEVICE branch also needs device to be non-null, which only a matching scan result
     * provides.
     */
    final void process() {
        switch (state) {
            case FIND_DEVICE_IN_ROUTER: {
                LogUtils.i(logTag, "start find device in router");
                // Starts the scan before registering the filtered listener, which receives the
                // results through onComplete or onError.
                BroadcastManager.getInstance().startScan();
                BroadcastFilter filter = new BroadcastFilter();

                if (activeType == ACTIVE_TYPE_QRCODE)
                    filter.addRules("SSID", Util.getSSIDFromQRCode(qrCode));
                else if (activeType == ACTIVE_TYPE_SN)
                    filter.addRules("SN", sn);

                BroadcastManager.getInstance().registerListenerByPeriod(Integer.MAX_VALUE, scanCallback, filter);
            }
            break;

            case ACTIVE_DEVICE: {
                LogUtils.i(logTag, "start active device");
                // Posts userId, sn and the found device to the bind endpoint. The response is
                // parsed as BaseResult<ThirdDeviceBindResult>.
                AsyncClient.post(Urls.command_third_open_device_bind, new ServerRequest().thirdDeviceBind(userId, sn, device), new BaseJsonHttpResponseHandler<ThirdDeviceBindResult>(new TypeToken<BaseResult<ThirdDeviceBindResult>>() {
                }.getType()) {
                    @Override
                    public void onSuccess(String rawJsonResponse, BaseResult<ThirdDeviceBindResult> data) {
                        bindResult = data.getResult();
                        // Puts the server's virtual id on the device, but cleanup below sets
                        // device to null, so the caller gets only bindResult.
                        device.setDeviceId(data.getResult().getVirtualId());
                        retryCount = 0;
                        // Runs before the callback, so the listener is removed and retries are
                        // reset before the caller is notified.
                        cleanup();
                        if (callback != null) {
                            Bundle bundle = new Bundle();
                            bundle.putSerializable("device", bindResult);
                            BroadcastManager.getInstance().stopScan();
                            callback.onComplete(bundle);
                        }
                    }

                    @Override
                    public void onFailure(MSmartError error) {
                        LogUtils.e(logTag, "active device failed : " + error.toString());
                        // A server failure ends the run at once. Unlike scan failures, the bind
                        // step has no retry.
                        fail(error);
                    }
                });
            }

            break;

            default:
                break;
        }
    }

    /**
     * Shared by both success and failure. It leaves state, userId, sn and the callbacks in place,
     * and the next start method overwrites them.
     */
    final void cleanup() {
        BroadcastManager.getInstance().stopScan();
        BroadcastManager.getInstance().unregisterListener(scanCallback);
        retryCount = 0;
        device = null;
        LogUtils.d(logTag, "clean info");
    }

    /**
     * Runs cleanup first so scanning has stopped and the listener is gone before the caller hears
     * of the error.
     */
    final void fail(MSmartError error) {
        cleanup();
        Util.callOnFailure(callback, error);
    }

}
