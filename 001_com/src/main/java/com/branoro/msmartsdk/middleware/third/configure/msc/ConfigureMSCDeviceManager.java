/*
 * Provisions a device onto Wi-Fi in stages. It multicasts the AP credentials through MSCManager,
 * then waits for a UDP broadcast reply whose SSID matches the target, then writes a device ID over
 * TCP if needed, then queries device information over TCP. takeStep runs whatever stage the shared
 * step field names, and callbacks advance step and call takeStep again. reportStep sends progress
 * bundles to the caller's callback, while onRetry repeats the current stage and, once retries run
 * out, calls reset to tear down TCP, Wi-Fi, broadcast and multicast state before reporting the
 * error. startConfigure must run first because it sets the callback, credentials and starting
 * step.
 */
package com.branoro.msmartsdk.middleware.third.configure.msc;

import android.content.IntentFilter;
import android.os.Bundle;
import android.text.TextUtils;

import com.branoro.msmartsdk.common.configure.BroadcastManager;
import com.branoro.msmartsdk.common.configure.TcpManager;
import com.branoro.msmartsdk.common.configure.WifiConnectivityManager;
import com.branoro.msmartsdk.common.datas.DataBodyDevGetInformationRequest;
import com.branoro.msmartsdk.common.datas.DataBodyDevGetInformationResponse;
import com.branoro.msmartsdk.common.datas.DataBodyNetAssignDevIDRequest;
import com.branoro.msmartsdk.common.datas.DataDevice;
import com.branoro.msmartsdk.common.datas.DataMessageAppliances;
import com.branoro.msmartsdk.common.exception.Code;
import com.branoro.msmartsdk.common.exception.MSmartError;
import com.branoro.msmartsdk.common.net.RequestCallback;
import com.branoro.msmartsdk.common.utils.BroadcastFilter;
import com.branoro.msmartsdk.common.utils.LogUtils;
import com.branoro.msmartsdk.common.utils.Util;

import java.util.ArrayList;

public class ConfigureMSCDeviceManager implements IAddMSCDeviceManager {

    private MSCManager mscManager;
    private String targetSsid;
    private int counter;
    private ConfigureMSCDeviceStep step;
    /**
     * Count of enum constants, sent as "totalStep" so the caller can compare it with
     * "currentStep", which is the ordinal plus one.
     */
    private int totalSteps = ConfigureMSCDeviceStep.values().length;
    private final String action = "time_action_create_channel_msc";
    /**
     * Attempts used on the current stage; reportStep sets it back to zero, so each stage gets its
     * own five retries.
     */
    int retryCount;
    /**
     * Set only once device information has been obtained or defaulted; it makes reportStep attach
     * the device and tear everything down.
     */
    boolean finished;
    String apSsid;
    String apPassword;
    private String extra;
    RequestCallback<Bundle> callback;
    DataDevice device;
    /**
     * While true, onRetry does nothing, so late error callbacks arriving after teardown cannot
     * restart the sequence.
     */
    boolean cancelled;

    public ConfigureMSCDeviceManager() {
        counter = 0;
        finished = false;
        mscManager = new MSCManager();
    }

    @Override
    public void startConfigure(String ssid, String apSsid, String apPassword,
                               RequestCallback<Bundle> callback) {
        // Same as the five-argument form with an empty extra.
        startConfigure(ssid, apSsid, apPassword, "",callback);
    }

    @Override
    public void startConfigure(String ssid, String apSsid, String apPassword, String extra, RequestCallback<Bundle> callback) {
        // A null callback is rejected before anything else, because every later result and error
        // is delivered through it.
        Util.notNull(callback,"startConfigure callBack");
        // The target SSID must be non-empty, while the AP SSID and password only have to be
        // non-null, so an empty password passes; on failure code 4014 goes to the callback and
        // nothing starts.
        if (TextUtils.isEmpty(ssid) || (apPassword == null) || (apSsid == null)) {
            int errorCode = 4014;
            LogUtils.e("ConfigureMSCDeviceManager", "start configure failed : " + Code.getCodeMessage(errorCode));
            Util.callOnFailure(callback, errorCode);
            return;
        }

        new IntentFilter().addAction(action);
        // Every per-run field is reset here, so the same manager can be started again after an
        // earlier run finished or failed.
        targetSsid = ssid;
        this.apSsid = apSsid;
        this.apPassword = apPassword;
        this.extra=extra;
        this.callback = callback;
        step = ConfigureMSCDeviceStep.MSC_MULTI_BROADCAST;
        counter = 0;
        retryCount = 0;
        cancelled = false;
        finished = false;
        takeStep();
    }

    /**
     * Each case either advances step and recurses at once, or starts an asynchronous request whose
     * callback sets the next step and calls takeStep again.
     */
    final void takeStep() {
        LogUtils.d("ConfigureMSCDeviceManager", "takeStep mStep:" + step);
        switch (step) {
            case MSC_MULTI_BROADCAST:
                reportStep();
                LogUtils.i("ConfigureMSCDeviceManager", "start send MSC multi-broadcast packets");

                // The multicast result callbacks are empty, so a multicast error does not stop the
                // flow; multicast is stopped later by udpListener once a device answers, or by
                // reset.
                mscManager.startSendMulticast(apSsid, apPassword, "", new RequestCallback<Bundle>() {
                    @Override
                    public void onComplete(Bundle data) {

                    }

                    @Override
                    public void onError(MSmartError error) {

                    }
                });
                step = ConfigureMSCDeviceStep.GET_UDP_RESPONSE;
                takeStep();
                break;
            case GET_UDP_RESPONSE:
                LogUtils.i("ConfigureMSCDeviceManager", "start get udp response");

                // Starts scanning and registers udpListener with period 10, filtered on the target
                // SSID; a retry of this stage starts the scan and registers again.
                BroadcastManager.getInstance().startScan();
                BroadcastFilter filter = new BroadcastFilter();
                filter.addRules("SSID", targetSsid);
                BroadcastManager.getInstance().registerListenerByPeriod(10, udpListener, filter);
                break;
            case WRITE_DEVICE_ID:
                LogUtils.i("ConfigureMSCDeviceManager", "start write deviceID:"+device.toString());
                // The ID is written only when the device's hex ID equals what Util.getDeviceId
                // returns for null SSID and SN; any other ID skips straight to reading device
                // information.
                if(device.getHexDeviceId().equals(Util.getDeviceId(null, null))) {
                    TcpManager mTcpManager = TcpManager.getInstance();
                    String ip = device.getIP();
                    int port = device.getPort();
                    byte type = device.getType();
                    String SSID = device.getSSID();
                    String SN = device.getSN();

                    DataBodyNetAssignDevIDRequest dataBody = new DataBodyNetAssignDevIDRequest();
                    // The new ID is derived from the device's own SSID and serial number, and the
                    // serial is sent along with it.
                    dataBody.mDeviceID = Util.getDeviceId(SSID, SN);
                    dataBody.mDeviceSN = SN;

                    // The request is addressed with the same null-derived ID the device currently
                    // reports, using message code 0x43.
                    DataMessageAppliances appliances = new DataMessageAppliances(type, Util.getDeviceId(null, null), (byte) 0, (short) 0, (short) 0x43);

                    appliances.mDataBody = dataBody;

                    mTcpManager.send(ip, port, 5000, appliances,
                            new RequestCallback<Bundle>() {
                                @Override
                                public void onComplete(Bundle data) {
                                    DataMessageAppliances response =
                                            (DataMessageAppliances) data.getSerializable(Code.BUNDLE_KEY_DATA);
                                    LogUtils.d("ConfigureMSCDeviceManager",
                                            "write deviceID success : deviceID=" + response.mDeviceID + "\n" + "response = " + response.toString());
                                    // Progress is reported while step still reads WRITE_DEVICE_ID,
                                    // and only then is step moved on.
                                    reportStep();
                                    device.setDeviceId(response.mDeviceID);
                                    step = ConfigureMSCDeviceStep.GET_AO_INFORMATION;
                                    ConfigureMSCDeviceManager.this.takeStep();
                                }

                                @Override
                                public void onError(MSmartError error) {
                                    LogUtils.e("ConfigureMSCDeviceManager", "write deviceId failed : " + error.toString());
                                    // A failed write sends step back to GET_UDP_RESPONSE, so the
                                    // retry rediscovers the device instead of resending to the old
                                    // address.
                                    step = ConfigureMSCDeviceStep.GET_UDP_RESPONSE;
                                    onRetry(new MSmartError(4010));
                                }
                            });
                }else {
                    LogUtils.d("ConfigureMSCDeviceManager", "no need to write deviceId : " + device.getHexDeviceId());
                    step = ConfigureMSCDeviceStep.GET_AO_INFORMATION;
                    takeStep();
                }
                break;
            case GET_AO_INFORMATION:
                LogUtils.i("ConfigureMSCDeviceManager", "start get a0 information");
                if (device != null) {
                    TcpManager mTcpManager = TcpManager.getInstance();
                    String ip = device.getIP();
                    int port = device.getPort();
                    DataMessageAppliances appliances =
                            new DataMessageAppliances(device.getType(), device.getHexDeviceId(), device.getProtocolVersion(), device.getSubType(), (short) 0x20);
                    appliances.mDataBody = new DataBodyDevGetInformationRequest();
                    mTcpManager.send(ip, port, 5000, appliances,
                            new RequestCallback<Bundle>() {
                                @Override
                                public void onComplete(Bundle data) {
                                    DataMessageAppliances response =
                                            (DataMessageAppliances) data.getSerializable(Code.BUNDLE_KEY_DATA);
                                    LogUtils.d("ConfigureMSCDeviceManager", "get a0 information success : response = " + response.toString());
                                    // A reply whose body is not an information response throws
                                    // ClassCastException, which is turned into a retry of this
                                    // stage with error 4008.
                                    try {
                                        DataBodyDevGetInformationResponse dataBody = (DataBodyDevGetInformationResponse) response.mDataBody;
                                        device.setSubType(dataBody.mDeviceSubType);
                                        device.setProtocolVersion(response.mDeviceProtocol);
                                        // finished must be set before reportStep so the last
                                        // bundle carries the device and teardown runs.
                                        finished = true;
                                        reportStep();
                                    } catch (ClassCastException e) {
                                        LogUtils.e("ConfigureMSCDeviceManager",
                                                "getA0Information failed : " + e.toString());
                                        step = ConfigureMSCDeviceStep.GET_AO_INFORMATION;
                                        onRetry(new MSmartError(4008));
                                    }
                                }

                                @Override
                                public void onError(MSmartError error) {
                                    LogUtils.e("ConfigureMSCDeviceManager",
                                            "get a0 information failed : " + error.toString());
                                    // Error 4008 from the send is treated as the device not
                                    // answering: subtype and protocol version are set to 0 and the
                                    // run finishes successfully rather than retrying.
                                    if (error.getErrorCode() == 4008) {

                                        LogUtils.w("ConfigureMSCDeviceManager",
                                                "a0 has no response,set value by default(0)");
                                        device.setSubType((short) 0);
                                        device.setProtocolVersion((byte) 0);

                                        finished = true;
                                        reportStep();
                                    } else {
                                        // any other error is retried
                                        step = ConfigureMSCDeviceStep.GET_AO_INFORMATION;
                                        onRetry(error);
                                    }
                                }
                            });
                }
                break;
        }
    }

    /**
     * Called once per listening period; "remainTimes" counts the periods left, and at zero or
     * below the stage times out with error 4069.
     */
    private RequestCallback<Bundle> udpListener = new RequestCallback<Bundle>() {
        @Override
        public void onComplete(Bundle data) {
            @SuppressWarnings("unchecked")
            ArrayList<DataDevice> devices = (ArrayList<DataDevice>) data.getSerializable("result_list");
            int remainTimes = data.getInt("remainTimes");
            if (remainTimes <= 0) {
                LogUtils.d("ConfigureMSCDeviceManager", "get UDP response timeout!");
                BroadcastManager.getInstance().unregisterListener(udpListener);
                step = ConfigureMSCDeviceStep.GET_UDP_RESPONSE;
                onRetry(new MSmartError(4069));
                return;
            } else {
                if (devices.size() > 0) {
                    // Only the first matching device is used; the listener is removed and
                    // multicast stopped so no further replies or packets interfere.
                    device = devices.get(0);

                    BroadcastManager.getInstance().unregisterListener(udpListener);
                    LogUtils.d("ConfigureMSCDeviceManager", "get UDP response success!");

                    mscManager.stopSendMulticast();

                    // A nonzero identification timeout reports progress and stops here, leaving
                    // isFinished false and starting no later stage.
                    if(device.getIdentificationTimeOut() == 0) {
                        reportStep();
                        step = ConfigureMSCDeviceStep.WRITE_DEVICE_ID;
                        takeStep();
                    }else{
                        LogUtils.d("ConfigureMSCDeviceManager", "need identification");
                        reportStep();
                    }
                }
            }

        }

        @Override
        public void onError(MSmartError error) {
            // A broadcast error removes the listener and retries discovery, and that retry
            // registers the listener again.
            BroadcastManager.getInstance().unregisterListener(udpListener);
            LogUtils.d("ConfigureMSCDeviceManager", "get UDP response errror!" + " "
                    + " errorMsg= " + error.getErrorMsg() + ",errorCode =" + error.getErrorCode());
            step = ConfigureMSCDeviceStep.GET_UDP_RESPONSE;
            onRetry(error);
        }
    };

    /**
     * Resetting retryCount here means every successful stage starts the next stage with a fresh
     * retry budget.
     */
    final void reportStep() {
        retryCount = 0;
        if (callback != null) {
            Bundle result = new Bundle();
            result.putInt("totalStep", totalSteps);
            result.putInt("currentStep", step.ordinal()+1);
            result.putString("currentStepDescription", step.toString());
            result.putBoolean("isFinished", finished);
            if (finished) {
                // The device is included only in the final bundle; earlier bundles carry just step
                // numbers, the description and isFinished false.
                result.putSerializable("device", device);
            }
            callback.onComplete(result);
        }
        if (finished) {
            LogUtils.d("ConfigureMSCDeviceManager", "reset");
            // The finish teardown marks the task cancelled but, unlike reset, does not stop
            // scanning or clear the stored fields.
            cancelled = true;
            TcpManager.getInstance().reset(null);
            WifiConnectivityManager.getInstance().reset(null);
            BroadcastManager.getInstance().unregisterListener(udpListener);
            mscManager.stopSendMulticast();
            LogUtils.d("ConfigureMSCDeviceManager", "reset end");
        }
    }

    /**
     * With the limit at five, failures at counts 0 through 4 rerun the current step, and the sixth
     * failure (count 5) resets and reports the error.
     */
    private void onRetry(final MSmartError error) {
        LogUtils.w("ConfigureMSCDeviceManager", "retry mRetryCount:" + retryCount);
        if(cancelled) {
            LogUtils.w("ConfigureMSCDeviceManager", "task is cancelled,no need to retry");
            return;
        }
        if (retryCount < 5) {
            retryCount++;
            LogUtils.i("ConfigureMSCDeviceManager",
                    "retry :" + step + "  times:" + retryCount);
            takeStep();
        } else {
            LogUtils.e("ConfigureMSCDeviceManager", "call on failure : " + error.toString()
                    + "   start reconnect router ap : " + apSsid);

            // The callback used inside is the caller's field, so the original error is delivered
            // whether reset succeeds or fails.
            reset(new RequestCallback<Void>() {
                @Override
                public void onComplete(Void data) {
                    callback.onError(error);
                }

                @Override
                public void onError(MSmartError ignore) {
                    callback.onError(error);
                }
            });
        }
    }



    @Override
    public void reset(final RequestCallback<Void> callback) {
        LogUtils.d("ConfigureMSCDeviceManager", "start reset");
        // cancelled is raised during teardown so concurrent failures do not retry, then lowered
        // again at the end; targetSsid and the stored callback are kept.
        cancelled = true;
        TcpManager.getInstance().reset(null);
        WifiConnectivityManager.getInstance().reset(null);
        BroadcastManager.getInstance().unregisterListener(udpListener);
        BroadcastManager.getInstance().stopScan();
        mscManager.stopSendMulticast();
        LogUtils.d("ConfigureMSCDeviceManager", "reset success");
        apSsid = null;
        extra = null;
        apPassword = null;
        retryCount = 0;
        device = null;
        cancelled = false;
        finished = false;

        LogUtils.d("ConfigureMSCDeviceManager", "clean info");

        // Completion is reported through the given callback with null data.
        Util.callOnSuccess(callback, null);
    }
}
