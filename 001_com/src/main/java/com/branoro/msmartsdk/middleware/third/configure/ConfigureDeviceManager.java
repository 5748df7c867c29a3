/*
 * Configures a device's Wi-Fi through a fixed sequence of steps held in `step`: discover the
 * device by broadcast scan, optionally write a device id, read its information, write the target
 * network credentials, then switch it from AP to STA mode. `startConfigure` checks its inputs and
 * the phone's current connection, then calls `runStep`, which dispatches on `step`. Each step's
 * callback either advances `step` and calls `runStep` again, or retries. Each success goes through
 * `notifyProgress`, which reports to the caller's callback and zeroes `retryCount`. `retryCount`,
 * `device`, `cancelled` and `finished` are shared by every step, and `reset` clears most of them
 * on success or failure.
 */
package com.branoro.msmartsdk.middleware.third.configure;

import android.net.wifi.WifiInfo;
import android.os.Bundle;
import android.text.TextUtils;

import com.branoro.msmartsdk.common.configure.BroadcastManager;
import com.branoro.msmartsdk.common.configure.TcpManager;
import com.branoro.msmartsdk.common.configure.WifiConnectivityManager;
import com.branoro.msmartsdk.common.datas.DataBodyDevGetInformationRequest;
import com.branoro.msmartsdk.common.datas.DataBodyDevGetInformationResponse;
import com.branoro.msmartsdk.common.datas.DataBodyNetAssignDevIDRequest;
import com.branoro.msmartsdk.common.datas.DataBodyNetConfigWifiRequest;
import com.branoro.msmartsdk.common.datas.DataBodyNetConfigWifiResponse;
import com.branoro.msmartsdk.common.datas.DataBodyNetSwitchWifiModeRequest;
import com.branoro.msmartsdk.common.datas.DataBodyNetSwitchWifiModeResponse;
import com.branoro.msmartsdk.common.datas.DataDevice;
import com.branoro.msmartsdk.common.datas.DataMessageAppliances;
import com.branoro.msmartsdk.common.exception.Code;
import com.branoro.msmartsdk.common.exception.MSmartError;
import com.branoro.msmartsdk.common.net.RequestCallback;
import com.branoro.msmartsdk.common.utils.BroadcastFilter;
import com.branoro.msmartsdk.common.utils.LogUtils;
import com.branoro.msmartsdk.common.utils.Util;
import com.branoro.msmartsdk.common.utils.WifiSecurityType;

import java.util.ArrayList;

public class ConfigureDeviceManager {
    /**
     * Step count reported to the caller as "totalStep"; it follows the number of
     * `ConfigureDeviceStep` constants, so adding a constant changes it.
     */
    private int totalSteps = ConfigureDeviceStep.values().length;
    /**
     * Caller's callback; `reset` does not clear it, so `notifyFailure` can still report after
     * resetting.
     */
    private RequestCallback<Bundle> callback;
    private String targetSsid;
    /**
     * SSID the phone must be connected to; it is also the filter value for the discovery
     * broadcast.
     */
    private String connectedSsid;
    private String targetPassword;
    private String targetSecurity;
    /**
     * Device found by the broadcast scan; later steps read its IP, port, type, id, protocol and
     * subtype, and update some of them in place.
     */
    DataDevice device;
    
    /**
     * Current step; `runStep` dispatches on it, and `notifyProgress` reports its ordinal plus one.
     */
    ConfigureDeviceStep step;
     
    /**
     * Retries since the last success; a failure retries while it is below 5, so the counter goes
     * 1..5 and the sixth consecutive failure reports an error.
     */
    int retryCount;
    
    /**
     * Set only once the AP-to-STA switch succeeds; it makes `notifyProgress` attach the device and
     * then reset.
     */
    boolean finished;
    
    /**
     * Checked before every retry; a true value stops the retry without reporting anything.
     */
    boolean cancelled;
    
    /**
     * Validates inputs and the current Wi-Fi link, stores the targets, and starts the sequence at
     * GET_BASE_INFORMATION; the rest runs asynchronously through the callbacks.
     */
    public void startConfigure(String targetSsid, String targetPassword, String targetSecurity,
            final String connectedSsid, RequestCallback<Bundle> callback) {
        Util.notNull(callback, "startConfigure callBack");
        // `targetSecurity` is not part of this check. Each failure here reports through `callback`
        // and returns before any state besides `connectedSsid` is stored.
        if (targetPassword == null || targetSsid == null || connectedSsid == null) {
            LogUtils.e("ConfigureManager",
                    "start configure failed : " + Code.getCodeMessage(4014));
            Util.callOnFailure(callback, 4014);
            return;
        }
        // Stored before the Wi-Fi checks because the SSID comparison below reads the field.
        this.connectedSsid = connectedSsid;
        if (! WifiConnectivityManager.getInstance().isWifiEnabled()) {
            LogUtils.e("ConfigureManager",
                    "start configure failed : " + Code.getCodeMessage(4017));
            Util.callOnFailure(callback, 4017);
            return;
        }
        WifiInfo connectWifiInfo = WifiConnectivityManager.getInstance().getConnectWifiInfo();
        if (null == connectWifiInfo) {
            LogUtils.e("ConfigureManager",
                    "start configure failed : " + Code.getCodeMessage(4032));
            Util.callOnFailure(callback, 4032);
            return;
        }
        String ssid = Util.getSSIDFromWifiInfo(connectWifiInfo);
        // Reports the same 4032 code as a missing connection when the phone is on a different
        // network or the SSID cannot be read.
        if (TextUtils.isEmpty(ssid) || !this.connectedSsid.equals(ssid)) {
            LogUtils.e("ConfigureManager",
                    "start configure failed : the current wifi is :" + ssid);
            Util.callOnFailure(callback, 4032);
            return;
        }
        this.targetSsid = targetSsid;
        this.targetPassword = targetPassword;
        this.targetSecurity = targetSecurity;
        this.callback = callback;
        // `finished` must be false before the first `notifyProgress`, otherwise the first progress
        // report would attach the device and reset.
        finished = false;
        step = ConfigureDeviceStep.GET_BASE_INFORMATION;
        runStep();
    }
    
    /**
     * Receives scan results for the discovery step; `registerListenerByPeriod` keeps delivering to
     * it until it is unregistered.
     */
    private RequestCallback<Bundle> baseInfoListener = new RequestCallback<Bundle>() {

        @Override
        public void onComplete(Bundle data) {
            ArrayList<DataDevice> devices = (ArrayList<DataDevice>) data.getSerializable("result_list");
            // "remainTimes" above zero means the listening period is still running; zero or below
            // means it ended without a match being taken.
            int remainTimes = data.getInt("remainTimes");
            if(remainTimes>0){
                // An empty list with time remaining does nothing: the listener stays registered
                // and waits for the next delivery.
                if (devices.size() > 0) {
                    device = devices.get(0);
                    // Unregistered before advancing so a later broadcast cannot replace `device`
                    // or rerun the sequence while later steps are in flight.
                    BroadcastManager.getInstance().unregisterListener(baseInfoListener);
                    LogUtils.i("ConfigureManager", "getBaseInformation success");
                    notifyProgress();
                    step = ConfigureDeviceStep.WRITE_DEVICE_ID;
                    runStep();
                }
            }else{
                // The period ended with no device taken, so the listener is dropped and the scan
                // restarts through `runStep`; after five retries the failure is reported as 4009.
                BroadcastManager.getInstance().unregisterListener(baseInfoListener);
                step= ConfigureDeviceStep.GET_BASE_INFORMATION;
                if(cancelled){
                    LogUtils.w("ConfigureManager", "task is cancelled,no need to retry");
                }else{
                    if (retryCount>=5) {
                        notifyFailure(new MSmartError(4009));
                    }else{
                        retryCount++;
                        LogUtils.i("ConfigureManager", "retry :" + step+ "  times:"+retryCount);
                        runStep();
                    }
                }
            }

        }

        @Override
        public void onError(MSmartError error) {
            // Any scan error is handled like an expired period, except that an exhausted retry
            // count passes the original error through instead of 4009.
            BroadcastManager.getInstance().unregisterListener(baseInfoListener);
            LogUtils.e("ConfigureManager", "get base information failed : " + error.toString());
            step = ConfigureDeviceStep.GET_BASE_INFORMATION;
            if(cancelled){
                LogUtils.w("ConfigureManager", "task is cancelled,no need to retry");
            }else{
                if (retryCount >= 5) {
                    notifyFailure(error);
                } else {
                    retryCount++;
                    LogUtils.i("ConfigureManager", "retry :" + step + "  times:" + retryCount);
                    runStep();
                }
            }
        }
    };
    
    /**
     * Runs the work for the current `step`; each branch starts asynchronous work, and the
     * callbacks call this method again, so the sequence advances by re-entry.
     */
    final void runStep() {
        switch (step) {
            case GET_BASE_INFORMATION:
                LogUtils.i("ConfigureManager", "start get base information");
                // The scan is stopped before it is restarted, so each attempt begins a fresh scan.
                BroadcastManager.getInstance().stopScan();
                BroadcastManager.getInstance().startScan();
                BroadcastFilter filter = new BroadcastFilter();
                filter.addRules("SSID", connectedSsid);
                // The filter keeps only broadcasts whose "SSID" rule matches `connectedSsid`.
                BroadcastManager.getInstance().registerListenerByPeriod(Integer.MAX_VALUE, baseInfoListener, filter);
                break;
                
            case WRITE_DEVICE_ID:
                LogUtils.i("ConfigureManager", "start write deviceID:" + device.toString());
                // A new id is written only when the device reports the same id that
                // `Util.getDeviceId` yields for null SSID and SN; any other id skips straight to
                // GET_AO_INFORMATION.
                if (device.getHexDeviceId().equals(Util.getDeviceId(null, null))) {
                    // Each TCP step sends to the scanned IP and port with a timeout argument of 5
                    // * 1000 = 5000.
                    TcpManager.getInstance().send(device.getIP(), device.getPort(), 5 * 1000,
                            getWriteDeviceIdRequestBody(device.getType(), device.getSSID(), device.getSN()),
                            new RequestCallback<Bundle>() {

                                @Override
                                public void onComplete(Bundle data) {
                                    DataMessageAppliances appliances = (DataMessageAppliances) data
                                            .getSerializable(Code.BUNDLE_KEY_DATA);
                                    LogUtils.d("ConfigureManager", "write deviceID success : deviceID=" + appliances.mDeviceID
                                            + "\nresponse = " + appliances.toString());
                                    // The id returned by the device replaces the scanned one;
                                    // later request headers use `getHexDeviceId`, so they address
                                    // the device by its new identity.
                                    device.setDeviceId(appliances.mDeviceID);
                                    notifyProgress();
                                    step = ConfigureDeviceStep.GET_AO_INFORMATION;
                                    runStep();
                                }

                                @Override
                                public void onError(MSmartError error) {
                                    LogUtils.e("ConfigureManager", "write deviceId failed : " + error.toString());
                                    // Either error branch sends the sequence back to discovery
                                    // rather than retrying the write. The two branches differ only
                                    // on exhaustion: 4008 is reported as 4010, and any other error
                                    // is passed through.
                                    if(error.getErrorCode() == 4008){
                                        step = ConfigureDeviceStep.GET_BASE_INFORMATION;
                                        if(cancelled){
                                            LogUtils.w("ConfigureManager", "task is cancelled,no need to retry");
                                            return;
                                        } 
                                        if (retryCount >= 5) {
                                            notifyFailure(new MSmartError(4010));
                                        } else {
                                            retryCount++;
                                            LogUtils.i("ConfigureManager", "retry :" + step+ "  times:"+retryCount);
                                            runStep();
                                        }
                                    }else{
                                        step = ConfigureDeviceStep.GET_BASE_INFORMATION;
                                        if(cancelled){
                                            LogUtils.w("ConfigureManager", "task is cancelled,no need to retry");
                                            return;
                                        } 
                                        if (retryCount >= 5) {
                                            notifyFailure(error);
                                        } else {
                                            retryCount++;
                                            LogUtils.i("ConfigureManager", "retry :" + step+ "  times:"+retryCount);
                                            runStep();
                                        }
                                    }
                                   
                                }
                            });
                } else {
                    LogUtils.d("ConfigureManager", "no need to write deviceId : " + device.getHexDeviceId());
                    notifyProgress();
                    step = ConfigureDeviceStep.GET_AO_INFORMATION;
                    runStep();
                }
                break;
                
            case GET_AO_INFORMATION:
                LogUtils.i("ConfigureManager", "start get a0 information");
                // The request header uses the scanned protocol version and subtype; the response
                // then overwrites both.
                TcpManager.getInstance().send(device.getIP(), device.getPort(), 5 * 1000,
                        getA0InformationRequestBody(device.getType(),device.getHexDeviceId(), device.getProtocolVersion(),
                                device.getSubType()),
                        new RequestCallback<Bundle>() {

                            @Override
                            public void onComplete(Bundle data) {
                                DataMessageAppliances appliances = (DataMessageAppliances) data
                                        .getSerializable(Code.BUNDLE_KEY_DATA);
                                LogUtils.d("ConfigureManager", "get a0 information success : response = " + appliances.toString());
                                // If the response body is some other type, the cast throws and the
                                // step retries itself; after five retries the failure is reported
                                // as 4008.
                                try {
                                    DataBodyDevGetInformationResponse response = (DataBodyDevGetInformationResponse) appliances.mDataBody;
                                    device.setSubType(response.mDeviceSubType);
                                    device.setProtocolVersion(appliances.mDeviceProtocol);
                                    notifyProgress();
                                    step = ConfigureDeviceStep.WRITE_WIFI_CONFIGURE;
                                    runStep();
                                } catch (ClassCastException e) {
                                    LogUtils.e("ConfigureManager", "getA0Information failed : " + e.toString());
                                    step = ConfigureDeviceStep.GET_AO_INFORMATION;
                                    if(cancelled){
                                        LogUtils.w("ConfigureManager", "task is cancelled,no need to retry");
                                        return;
                                    } 
                                    if (retryCount >= 5) {
                                        notifyFailure(new MSmartError(4008));
                                    } else {
                                        retryCount++;
                                        LogUtils.i("ConfigureManager", "retry :" + step+ "  times:"+retryCount);
                                        runStep();
                                    }
                                }
                            }

                            @Override
                            public void onError(MSmartError error) {
                                LogUtils.e("ConfigureManager", "get a0 information failed : " + error.toString());
                                // A 4008 error here does not count as a failure: subtype and
                                // protocol are set to 0, progress is reported (which zeroes
                                // `retryCount`), and the Wi-Fi write follows.
                                if (error.getErrorCode() == 4008) {
                                    LogUtils.w("ConfigureManager", "a0 has no response,set value by default(0)");
                                    device.setSubType((short) 0);
                                    device.setProtocolVersion((byte) 0);
                                    notifyProgress();
                                    step = ConfigureDeviceStep.WRITE_WIFI_CONFIGURE;
                                    runStep();
                                }else{// 重试
                                    step = ConfigureDeviceStep.GET_AO_INFORMATION;
                                    if(cancelled){
                                        LogUtils.w("ConfigureManager", "task is cancelled,no need to retry");
                                        return;
                                    }
                                    if (retryCount >= 5) {
                                        notifyFailure(error);
                                    } else {
                                        retryCount++;
                                        LogUtils.i("ConfigureManager", "retry :" + step+ "  times:"+retryCount);
                                        runStep();
                                    }
                                }
                               
                            }
                        });
                break;
                
            case WRITE_WIFI_CONFIGURE:
                LogUtils.i("ConfigureManager", "start write wifi configure");
                // Sends the target SSID, password and security type, using the subtype and
                // protocol settled by the previous step.
                TcpManager.getInstance().send(device.getIP(), device.getPort(), 5 * 1000,
                        getWriteWifiConfigureRequestBody(device.getType(), device.getHexDeviceId(), device.getProtocolVersion(), device
                                .getSubType(), targetSsid, targetPassword, targetSecurity), new RequestCallback<Bundle>() {

                    @Override
                    public void onComplete(Bundle data) {
                        DataMessageAppliances appliances = (DataMessageAppliances) data
                                .getSerializable(Code.BUNDLE_KEY_DATA);
                        LogUtils.d("ConfigureManager", "write wifi configure success : response = "
                                + appliances.toString());
                        DataBodyNetConfigWifiResponse response = (DataBodyNetConfigWifiResponse) appliances.mDataBody;
                        // A nonzero result from the device fails at once with 4012, without any
                        // retry; only transport errors retry.
                        if (response.result == 0x00) {
                            notifyProgress();
                            step = ConfigureDeviceStep.SWIFT_AP_TO_STA;
                            runStep();
                        } else {
                            LogUtils.e("ConfigureManager", "write wifi configure failed : result = " + response.result);
                            notifyFailure(new MSmartError(4012));
                        }
                    }

                    @Override
                    public void onError(MSmartError error) {
                        LogUtils.e("ConfigureManager", "write wifi configure failed ：" + error.toString());
                        // Both branches retry this same step. Only the error reported on
                        // exhaustion differs: 4011 for 4008, or the original error otherwise.
                        if (error.getErrorCode() == 4008) {
                            step = ConfigureDeviceStep.WRITE_WIFI_CONFIGURE;
                            if(cancelled){
                                LogUtils.w("ConfigureManager", "task is cancelled,no need to retry");
                                return;
                            }
                            if (retryCount >= 5) {
                                notifyFailure(new MSmartError(4011));
                            } else {
                                retryCount++;
                                LogUtils.i("ConfigureManager", "retry :" + step + "  times:" + retryCount);
                                runStep();
                            }
                        } else {
                            step = ConfigureDeviceStep.WRITE_WIFI_CONFIGURE;
                            if(cancelled){
                                LogUtils.w("ConfigureManager", "task is cancelled,no need to retry");
                                return;
                            }
                            if (retryCount >= 5) {
                                notifyFailure(error);
                            } else {
                                retryCount++;
                                LogUtils.i("ConfigureManager", "retry :" + step + "  times:" + retryCount);
                                runStep();
                            }
                        }
                        
                    }
                });
                break;
                
            case SWIFT_AP_TO_STA:
                LogUtils.i("ConfigureManager", "start swift ap to sta");
                // Asks the device to change mode; the request carries mode 2, and success is
                // judged by the device echoing mode 0x02.
                TcpManager.getInstance().send(device.getIP(), device.getPort(), 5 * 1000,
                        getSwiftAPtoSTARequestBody(device.getType(), device.getHexDeviceId(), device.getProtocolVersion(), device
                                .getSubType()), new RequestCallback<Bundle>() {

                    @Override
                    public void onComplete(Bundle data) {
                        DataMessageAppliances appliances = (DataMessageAppliances) data
                                .getSerializable(Code.BUNDLE_KEY_DATA);
                        LogUtils.d("ConfigureManager", "swift ap to sta success : response = "
                                + appliances.toString());
                        DataBodyNetSwitchWifiModeResponse response = (DataBodyNetSwitchWifiModeResponse) appliances.mDataBody;
                        if (response.mode == 0x02) {
                            // The TCP manager is reset before the final report. `finished` must be
                            // set before `notifyProgress` so the report carries the device and the
                            // reset follows.
                            TcpManager.getInstance().reset(null);
                            finished = true;
                            notifyProgress();
                        } else {
                            // Any other mode fails at once with 4013, without a retry.
                            LogUtils.e("ConfigureManager", "write wifi configure failed : mode = " + response.mode);
                            notifyFailure(new MSmartError(4013));
                        }
                    }

                    @Override
                    public void onError(MSmartError error) {
                        LogUtils.e("ConfigureManager", "write deviceId failed");
                        // A 4008 error retries and, once exhausted, reports 4013, the same code as
                        // a wrong-mode reply; other errors pass through after retries.
                        if (error.getErrorCode() == 4008) {
                            step = ConfigureDeviceStep.SWIFT_AP_TO_STA;
                            if(cancelled){
                                LogUtils.w("ConfigureManager", "task is cancelled,no need to retry");
                                return;
                            }
                            if (retryCount >= 5) {
                                notifyFailure(new MSmartError(4013));
                            } else {
                                retryCount++;
                                LogUtils.i("ConfigureManager", "retry :" + step + "  times:" + retryCount);
                                runStep();
                            }
                        }else {// 重试
                            step = ConfigureDeviceStep.SWIFT_AP_TO_STA;
                            if(cancelled){
                                LogUtils.w("ConfigureManager", "task is cancelled,no need to retry");
                                return;
                            }
                            if (retryCount >= 5) {
                                notifyFailure(error);
                            } else {
                                retryCount++;
                                LogUtils.i("ConfigureManager", "retry :" + step + "  times:" + retryCount);
                                runStep();
                            }
                        }
                    }
                });
                break;
        }
    }
    
    /**
     * Builds the id-assignment message. The header uses the id `Util.getDeviceId` gives for null
     * inputs, with protocol 0, subtype 0 and 67. The body carries the id derived from the device's
     * SSID and SN, plus the SN itself.
     */
    private DataMessageAppliances getWriteDeviceIdRequestBody(byte deviceType, String ssid, String SN) {
        DataMessageAppliances request = new DataMessageAppliances(
                deviceType, 
                Util.getDeviceId(null, null),
                (byte)0x00, 
                (short) 0x0000, 
                (short) 67);
        
        DataBodyNetAssignDevIDRequest body = new DataBodyNetAssignDevIDRequest();
        body.mDeviceID = Util.getDeviceId(ssid, SN);
        body.mDeviceSN = SN;
        request.mDataBody = body;
        return request;
    }
    
    /**
     * Builds the information request; the body carries no fields and the header uses 0x20 with the
     * device's current addressing values.
     */
    private DataMessageAppliances getA0InformationRequestBody(byte deviceType, String deviceId, byte protocolVersion,
            short subType) {
        DataMessageAppliances request = new DataMessageAppliances(
                deviceType, 
                deviceId,
                protocolVersion, 
                subType, 
                (short) 0x20);
        DataBodyDevGetInformationRequest body = new DataBodyDevGetInformationRequest();
        request.mDataBody = body;
        return request;
    }

    /**
     * Builds the credential message with 0x68 in the header; `startConfigure` has already rejected
     * a null SSID or password, which `getBytes` here would otherwise dereference.
     */
    private DataMessageAppliances getWriteWifiConfigureRequestBody(byte type, String deviceId,byte protocolVersion,
            short subType, String SSID, String password, String secrity) {
        DataMessageAppliances request = new DataMessageAppliances(
               type,
                deviceId,
                protocolVersion, 
                subType, 
                (short) 0x68);
        DataBodyNetConfigWifiRequest body = new DataBodyNetConfigWifiRequest();
        // The wire value is the enum ordinal of the matched security type, so reordering
        // `WifiSecurityType` changes what the device receives.
        body.encryptMode = (byte) WifiSecurityType.getScanResultSecurity(secrity).ordinal();
        // Lengths count encoded bytes, not characters: on Android's default UTF-8, "café" is 5
        // bytes but 4 chars. The byte cast wraps anything above 127, so a 200-byte value becomes
        // -56.
        body.ssidLenght = (byte) SSID.getBytes().length;
        body.ssidContent = SSID;
        body.passwordLenght = (byte) password.getBytes().length;
        body.passwordContent = password;
        request.mDataBody = body;
        return request;
    }
    
    /**
     * Builds the mode-switch message with 0x81 in the header and mode 2 in the body; the reply
     * check in `runStep` compares against the same value.
     */
    private DataMessageAppliances getSwiftAPtoSTARequestBody(byte type, String deviceId,byte protocolVersion,
            short subType) {
        DataMessageAppliances request = new DataMessageAppliances(
                type,
                deviceId,
                protocolVersion, 
                subType, 
                (short) 0x81);
        DataBodyNetSwitchWifiModeRequest body = new DataBodyNetSwitchWifiModeRequest();
        body.mode = 2;
        request.mDataBody = body;
        return request;
    }
    
    /**
     * Runs after every successful step and before `step` is reassigned, so the reported
     * "currentStep" is the step just completed. Zeroing `retryCount` here gives each step its own
     * five retries.
     */
    final void notifyProgress() {
        retryCount = 0;
        if (null != callback) {
            Bundle result = new Bundle();
            result.putInt("totalStep", totalSteps);
            result.putInt("currentStep", step.ordinal() + 1);
            result.putString("currentStepDescription", step.toString());
            result.putBoolean("isFinished", finished);
            // The device and the scan stop are attached only to the final report; earlier reports
            // carry just the step fields.
            if(finished){
                result.putSerializable("device", device);
                BroadcastManager.getInstance().stopScan();     
            }
            callback.onComplete(result);
        }
        // Reset runs after the callback, so the device reference put in the bundle was taken
        // before `reset` nulls the field.
        if (finished) {
            reset();
        }
    }
    
    /**
     * Resets before reporting, so a `startConfigure` started from inside the failure callback is
     * not wiped by a reset that follows it.
     */
    final void notifyFailure(MSmartError error) {
        LogUtils.i("ConfigureManager", "------callOnFailure----");
        reset();
        Util.callOnFailure(callback , error);
    }
    

    /**
     * Public teardown shared by success, failure and outside callers. It resets TCP, stops the
     * scan, drops the discovery listener and clears the password, device, retry count and finished
     * flag. `callback`, `step`, `targetSsid` and `connectedSsid` are left as they are.
     */
    public void reset() {
        LogUtils.i("ConfigureManager", "start reset");
        // `cancelled` is set true at the start and false again at the end, so it reads true only
        // while this method is running.
        cancelled = true;
        TcpManager.getInstance().reset(null);
        BroadcastManager.getInstance().stopScan();
        BroadcastManager.getInstance().unregisterListener(baseInfoListener);
        targetPassword = null;
        retryCount = 0;
        device = null;
        finished = false;
        cancelled = false;
        LogUtils.i("ConfigureManager", "clean info");
        BroadcastManager.getInstance().stopScan();
    }
}
