/*
 * Configures a device onto a router as a chain of asynchronous steps held in addStep: MLC
 * multicast of the router name and password with a fresh random code, listening for the device's
 * UDP broadcast reply, an optional device ID write over TCP, and an A0 information query. Each
 * callback stores the next step and calls takeStep again, so addStep, retryCount, device and the
 * cancelled and finished flags are shared between callbacks. reportProgress sends every progress
 * Bundle through the caller's onComplete and tears down all managers once finished. A failing step
 * retries until retryCount reaches 5; then reset runs and the caller gets onFailure.
 */
package com.branoro.msmartsdk.middleware.third.configure.msc;

import android.os.Bundle;
import android.text.TextUtils;

import com.branoro.msmartsdk.common.configure.BroadcastManager;
import com.branoro.msmartsdk.common.configure.MLCManager;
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
import java.util.Random;

/**
 * Progress reports, retries and the final result all go to the single callback given to
 * startConfigure, and a new startConfigure call overwrites the shared state of any earlier run.
 */
public class AddMSCDeviceManager implements IAddMSCDeviceManager {

    /**
     * SSID passed to startConfigure; GET_UDP_RESPONSE uses it both as a broadcast filter rule and
     * to derive deviceType.
     */
    private String deviceSsid;
    /**
     * Retry counter shared by every step. reportProgress sets it back to 0, so each step gets its
     * first attempt plus up to five retries (counts 0 through 5) before giving up.
     */
    int retryCount;
    private static final String TAG = "AddMSCDeviceManager";
    /**
     * Two bytes, each in 1..126, made for each multicast round. In multi-device mode they are
     * matched against the random code a device echoes in its UDP reply.
     */
    private byte[] randomCode;
    /**
     * Reported as totalStep in every progress Bundle; taken from the number of
     * ConfigureMSCDeviceStep values.
     */
    private int totalStepCount = ConfigureMSCDeviceStep.values().length;
    /**
     * Current step. takeStep switches on it, and callbacks set it before calling takeStep, either
     * to move forward or to retry.
     */
    AddMSCDeviceStep addStep;
    String apName;
    String apPassword;
    /**
     * Type derived from the SSID. When it is 0, UDP replies in multi-device mode are not filtered
     * by type.
     */
    private byte deviceType = 0;
    /**
     * Device picked from the UDP replies. Later steps read its IP, port, IDs and types and update
     * it, and the final progress Bundle returns it.
     */
    DataDevice device;
    /**
     * Every failure handler checks this first; when it is true, the handler neither retries nor
     * reports a failure.
     */
    boolean cancelled;
    RequestCallback<Bundle> callback;
    /**
     * Set only when configuration completes. It makes reportProgress include the device and tear
     * everything down.
     */
    private boolean finished = false;
    /**
     * True when the SSID ends with "xxxx". It switches UDP reply matching from taking the first
     * reply to matching the random code.
     */
    private boolean isMultiDevice ;
    /**
     * Sends the multicast packets; both reset and a finishing reportProgress stop it.
     */
    private MLCManager mlcManager = new MLCManager();

    @Override
    public void startConfigure(String ssid, String apName, String apPassword, String appLanguageCode, RequestCallback<Bundle> callback) {
        Util.notNull(callback, "startConfigure callBack");
        if (apPassword == null || apName == null) {
            LogUtils.e(TAG, "start configure failed : " + Code.getCodeMessage(4014));
            Util.callOnFailure(callback, 4014);
            return;
        }
        if (ssid.endsWith("xxxx")){
            isMultiDevice = true;
        }
        this.deviceSsid = ssid;
        this.apName = apName;
        this.apPassword = apPassword;
        this.callback = callback;
        this.addStep = AddMSCDeviceStep.MSC_MULTI_BROADCAST;

        // These must be cleared before takeStep, because the failure handlers read cancelled and
        // reportProgress reads finished.
        retryCount = 0;
        cancelled = false;
        finished = false;
        takeStep();
    }

    @Override
    public void startConfigure(String ssid, String apName, String apPassword, RequestCallback<Bundle> callback) {
        startConfigure(ssid, apName, apPassword, "", callback);
    }

    /**
     * Runs the action for the current addStep. Callbacks re-enter it for each step.
     * MSC_MULTI_BROADCAST moves straight on to GET_UDP_RESPONSE by recursion, so multicast sending
     * and UDP listening run at the same time.
     */
    final void takeStep() {

        LogUtils.d(TAG, "takeStep mStep:" + this.addStep);

        switch (this.addStep) {
            case MSC_MULTI_BROADCAST:

                // Reports the first step before any network work starts; this also zeroes
                // retryCount.
                reportProgress();

                String key = "";
                LogUtils.i(TAG, "start send MSC multi-broadcast packets : key:" + key);

                Random random = new Random();
                // nextInt(126) yields 0..125, so each byte lands in 1..126 (a draw of 41 gives
                // 42). A byte is never zero, so the echoed code is never all zeros, a value the
                // UDP listener rejects.
                byte initRadomCode0 = (byte) (random.nextInt(126) + 1);
                byte initRadomCode1 = (byte) (random.nextInt(126) + 1);

                randomCode = new byte[]{initRadomCode0,initRadomCode1};
                LogUtils.i(TAG, "send MLC multi-broadcast initRadomCode : " + initRadomCode0 +" " +initRadomCode1);

                mlcManager.startSendMulticast(apName, apPassword, randomCode, new RequestCallback<Void>() {

                    @Override
                    public void onComplete(Void result) {
                        LogUtils.d(TAG, "send MLC multi-broadcast success");

                    }

                    @Override
                    public void onError(MSmartError error) {

                        LogUtils.e(TAG, "send MLC multi-broadcast failed : " + error.toString());
                        // The caller sees MLC_MULTI_BROADCAST_FAILED instead of the underlying
                        // error.
                        MSmartError newError = new MSmartError(Code.MLC_MULTI_BROADCAST_FAILED);
                        LogUtils.w(TAG, "retry mRetryCount:" + retryCount);
                        if (cancelled) {
                            LogUtils.w(TAG, "task is cancelled,no need to retry");
                            return;
                        }
                        // With retryCount at 5 the next failure gives up. reset clears the state,
                        // and the caller gets onFailure whether reset succeeds or fails.
                        if (retryCount >= 5) {
                            LogUtils.e(TAG, "call on failure : " + newError.toString() + "   start reconnect router ap : " + apName + " password :***");
                            reset(new RequestCallback<Void>() {
                                @Override
                                public void onComplete(Void value) {
                                    LogUtils.e(TAG, "reset success!");
                                    if (callback != null) {
                                        Util.callOnFailure(callback, newError);
                                    }
                                }

                                @Override
                                public void onError(MSmartError error) {
                                    LogUtils.e(TAG, "reset failed!" + error.toString());
                                    if (callback != null) {
                                        Util.callOnFailure(callback, newError);
                                    }
                                }
                            });

                        } else {
                            retryCount++;
                            LogUtils.i(TAG, "retry :" + addStep + "  times:" + retryCount);

                            // Passing this reuses the same handler, so later failures keep
                            // counting in retryCount.
                            mlcManager.startSendMulticast(apName, apPassword, randomCode, this);
                        }
                    }
                });
                // Moves on without waiting for the multicast to complete, so the device's reply
                // can be caught while packets are still being sent.
                this.addStep = AddMSCDeviceStep.GET_UDP_RESPONSE;
                takeStep();
                break;
            case GET_UDP_RESPONSE:
                LogUtils.i(TAG, "start get udp response");

                BroadcastManager.getInstance().startScan();
                BroadcastFilter rule = new BroadcastFilter();
                // An SSID ending in "xxxx" is not added as a filter rule, because in that mode
                // replies are matched by random code.
                if (!TextUtils.isEmpty(deviceSsid) && !deviceSsid.endsWith("xxxx")){
                    rule.addRules("SSID", deviceSsid);
                }
                // When the SSID is empty, deviceType is not updated here.
                if (!TextUtils.isEmpty(deviceSsid)) {
                    deviceType = Util.getDeviceTypeFromSSID(deviceSsid);
                    LogUtils.i(TAG, "---->type=" + deviceType);
                }
                // Integer.MAX_VALUE is the period argument. The listener removes itself when a
                // Bundle arrives with remainTimes at 0 or below, and that starts the timeout retry
                // path.
                BroadcastManager.getInstance().registerListenerByPeriod(Integer.MAX_VALUE, udpResponseListener, rule);
                break;

            case WRITE_DEVICE_ID:
                LogUtils.i(TAG, "start write deviceID:" + device.toString());
                // A new ID is assigned only to a device whose ID still equals
                // Util.getDeviceId(null, null). Any other ID is kept, and the step is reported and
                // skipped.
                if (device.getHexDeviceId().equals(Util.getDeviceId( null, null))) {
                    DataBodyNetAssignDevIDRequest request = new DataBodyNetAssignDevIDRequest();
                    // The new ID is built from the device's SSID and serial number. The message
                    // itself is addressed with the default ID the device still has.
                    request.mDeviceID = Util.getDeviceId(device.getSSID(), device.getSN());
                    request.mDeviceSN = device.getSN();
                    DataMessageAppliances message = new DataMessageAppliances(device.getType(), Util.getDeviceId(null, null), (byte) 0, (short) 0, (short) 67);
                    message.mDataBody = request;
                    // The timeout argument is 1000 * 5 = 5000. The reply arrives as a Bundle
                    // holding a DataMessageAppliances under Code.BUNDLE_KEY_DATA.
                    TcpManager.getInstance().send(device.getIP(), device.getPort(), 1000 * 5, message, new RequestCallback() {

                        @Override
                        public void onComplete(Object result) {
                            DataMessageAppliances response = (DataMessageAppliances) ((Bundle) result).getSerializable(Code.BUNDLE_KEY_DATA);
                            LogUtils.d(TAG, "write deviceID success : deviceID=" + response.mDeviceID + "\nresponse = " + response.toString());

                            // Runs before addStep changes, so this Bundle names WRITE_DEVICE_ID as
                            // the current step.
                            reportProgress();

                            // The ID in the reply replaces the default one, and the A0 query is
                            // then addressed with it.
                            device.setDeviceId(response.mDeviceID);
                            addStep = AddMSCDeviceStep.GET_AO_INFORMATION;
                            takeStep();
                        }

                        @Override
                        public void onError(MSmartError error) {
                            LogUtils.e(TAG, "write deviceId failed : " + error.toString());
                            // A failed write falls back to GET_UDP_RESPONSE, so a retry rescans
                            // for the device instead of resending the write. After the fifth retry
                            // the caller gets code 4010.
                            addStep = AddMSCDeviceStep.GET_UDP_RESPONSE;
                            MSmartError newError = new MSmartError(4010);
                            LogUtils.w(TAG, "retry mRetryCount:" + retryCount);
                            if (cancelled) {
                                LogUtils.w(TAG, "task is cancelled,no need to retry");
                                return;
                            }
                            if (retryCount >= 5) {
                                LogUtils.e(TAG, "call on failure : " + newError.toString() + "   start reconnect router ap : " + apName + " password :***");
                                reset(new RequestCallback<Void>() {
                                    @Override
                                    public void onComplete(Void value) {
                                        LogUtils.e(TAG, "reset success!");
                                        if (callback != null) {
                                            Util.callOnFailure(callback, newError);
                                        }
                                    }

                                    @Override
                                    public void onError(MSmartError error) {
                                        LogUtils.e(TAG, "reset failed!" + error.toString());
                                        if (callback != null) {
                                            Util.callOnFailure(callback, newError);
                                        }
                                    }
                                });
                            } else {
                                retryCount++;
                                LogUtils.i(TAG, "retry :" + addStep + "  times:" + retryCount);
                                takeStep();
                            }
                        }
                    });
                } else {
                    // Reports WRITE_DEVICE_ID without writing anything, so step numbering stays
                    // continuous.
                    reportProgress();
                    LogUtils.d(TAG, "no need to write deviceId : " + device.getHexDeviceId());
                    addStep = AddMSCDeviceStep.GET_AO_INFORMATION;
                    takeStep();
                }
                break;
            case GET_AO_INFORMATION:
                LogUtils.d(TAG, "configure type " + device.getConfigureType() + " 如果为第一代配网，则获取A0;如果为第二代配网，则下一步");
                // Configure type 0 and any unknown value go to the A0 query. Type 1 finishes right
                // away with the device as it was discovered.
                switch (device.getConfigureType()) {
                    case 0:
                        getA0Information();
                        break;
                    case 1:
                        // Setting finished before reportProgress makes the final Bundle carry the
                        // device and starts the teardown.
                        finished = true;
                        reportProgress();
                        break;
                    default:
                        LogUtils.w(TAG, "configure type invalid!");
                        getA0Information();
                        break;
                }
                break;
            default:
                break;
        }
    }

    /**
     * Queries device information over TCP using the device's current ID, protocol version and
     * subtype. It copies the returned subtype and protocol version into device, then finishes.
     * Returns without doing anything when device is null, as it is after reset.
     */
    private void getA0Information() {
        LogUtils.i(TAG, "start get a0 information");
        if (device == null) {
            return;
        }

        DataMessageAppliances message = new DataMessageAppliances(device.getType(), device.getHexDeviceId(), device.getProtocolVersion(), device.getSubType(), (short) 32);
        message.mDataBody = new DataBodyDevGetInformationRequest();
        TcpManager.getInstance().send(device.getIP(), device.getPort(), 1000 * 5, message, new RequestCallback() {

            @Override
            public void onComplete(Object result) {
                // Same Bundle layout as the reply to the device ID write.
                DataMessageAppliances response = (DataMessageAppliances) ((Bundle) result).getSerializable(Code.BUNDLE_KEY_DATA);
                LogUtils.d(TAG, "get a0 information success : response = " + response.toString());

                try {
                    // A body of any other type throws ClassCastException here. That is handled as
                    // a retryable failure, reported with code 4008 once the retries run out.
                    DataBodyDevGetInformationResponse a0Response = (DataBodyDevGetInformationResponse) response.mDataBody;
                    device.setSubType(a0Response.mDeviceSubType);
                    device.setProtocolVersion(response.mDeviceProtocol);

                    finished = true;
                    reportProgress();
                } catch (ClassCastException e) {
                    LogUtils.e(TAG, "getA0Information failed : " + e.toString());
                    // Keeps the step at GET_AO_INFORMATION, so takeStep sends the query again as
                    // long as the device's configure type still routes there.
                    addStep = AddMSCDeviceStep.GET_AO_INFORMATION;
                    MSmartError newError = new MSmartError(4008);
                    LogUtils.w(TAG, "retry mRetryCount:" + retryCount);
                    if (cancelled) {
                        LogUtils.w(TAG, "task is cancelled,no need to retry");
                        return;
                    }
                    if (retryCount >= 5) {
                        LogUtils.e(TAG, "call on failure : " + newError.toString() + "   start reconnect router ap : " + apName + " password :***");
                        reset(new RequestCallback<Void>() {
                            @Override
                            public void onComplete(Void value) {
                                LogUtils.e(TAG, "reset success!");
                                if (callback != null) {
                                    Util.callOnFailure(callback, newError);
                                }
                            }

                            @Override
                            public void onError(MSmartError error) {
                                LogUtils.e(TAG, "reset failed!" + error.toString());
                                if (callback != null) {
                                    Util.callOnFailure(callback, newError);
                                }
                            }
                        });
                    } else {
                        retryCount++;
                        LogUtils.i(TAG, "retry :" + addStep + "  times:" + retryCount);
                        takeStep();
                    }
                }
            }

            @Override
            public void onError(MSmartError error) {
                LogUtils.e(TAG, "get a0 information failed : " + error.toString());
                // Error 4008 from the send means the device does not answer A0. Subtype and
                // protocol then default to 0 and configuration still finishes successfully, unlike
                // the ClassCastException path, which retries.
                if (error.getErrorCode() == 4008) {
                    LogUtils.w(TAG, "a0 has no response,set value by default(0)");
                    device.setSubType((short) 0);
                    device.setProtocolVersion((byte) 0);
                    finished = true;
                    reportProgress();
                } else {
                    // Other errors retry the query. After the fifth retry the caller receives this
                    // original error, not a replacement code.
                    addStep = AddMSCDeviceStep.GET_AO_INFORMATION;
                    LogUtils.w(TAG, "retry mRetryCount:" + retryCount);
                    if (cancelled) {
                        LogUtils.w(TAG, "task is cancelled,no need to retry");
                        return;
                    }
                    if (retryCount >= 5) {
                        LogUtils.e(TAG, "call on failure : " + error.toString() + "   start reconnect router ap : " + apName + " password :***");
                        final MSmartError finalError = error;
                        reset(new RequestCallback<Void>() {
                            @Override
                            public void onComplete(Void value) {
                                LogUtils.e(TAG, "reset success!");
                                if (callback != null) {
                                    Util.callOnFailure(callback, finalError);
                                }
                            }

                            @Override
                            public void onError(MSmartError error) {
                                LogUtils.e(TAG, "reset failed!" + error.toString());
                                if (callback != null) {
                                    Util.callOnFailure(callback, finalError);
                                }
                            }
                        });
                    } else {
                        retryCount++;
                        LogUtils.i(TAG, "retry :" + addStep + "  times:" + retryCount);
                        takeStep();
                    }
                }
            }
        });
    }

    /**
     * Zeroes retryCount so the next step starts with a fresh retry budget. It then sends
     * totalStep, currentStep as addStep's ordinal plus one (ordinal 2 gives 3), the step name and
     * isFinished, adding the device only when finished. When finished it stops the same managers
     * reset stops, but keeps the stored device.
     */
    final void reportProgress() {
        retryCount = 0;
        if (callback != null) {

            Bundle data = new Bundle();
            data.putInt("totalStep", totalStepCount);
            data.putInt("currentStep", (addStep.ordinal() + 1));
            data.putString("currentStepDescription", addStep.toString());
            data.putBoolean("isFinished", finished);
            if (finished) {
                data.putSerializable("device", device);
            }
            callback.onComplete(data);
        }
        if (finished) {
            LogUtils.d(TAG, "reset");
            // cancelled stays true afterwards, so any late failure callback returns without
            // retrying or reporting.
            cancelled = true;
            TcpManager.getInstance().reset(null);
            WifiConnectivityManager.getInstance().reset(null);
            BroadcastManager.getInstance().unregisterListener(udpResponseListener);
            BroadcastManager.getInstance().stopScan();
            mlcManager.stopSendMulticast();
            LogUtils.d(TAG, "reset end");
        }

    }

    @Override
    public void reset(RequestCallback<Void> callback) {
        LogUtils.d(TAG, "start reset");

        cancelled = true;
        TcpManager.getInstance().reset(null);
        WifiConnectivityManager.getInstance().reset(null);
        BroadcastManager.getInstance().unregisterListener(udpResponseListener);
        BroadcastManager.getInstance().stopScan();
        mlcManager.stopSendMulticast();

        LogUtils.d(TAG, "reset success");

        apName = null;
        apPassword = null;
        retryCount = 0;
        device = null;
        cancelled = false;
        finished = false;
        isMultiDevice = false;

        LogUtils.d(TAG, "clean info");

        Util.callOnSuccess(callback, null);
    }

    /**
     * Handles periodic scan results: a Bundle with result_list and remainTimes. It picks the
     * configured device, stores it in device and moves on to WRITE_DEVICE_ID, or it retries the
     * scan on a timeout or an error.
     */
    private RequestCallback<Bundle> udpResponseListener = new RequestCallback<Bundle>() {

        @Override
        public void onComplete(Bundle value) {
            LogUtils.d(TAG, "get UDP onComplete");
            ArrayList<DataDevice> list = (ArrayList<DataDevice>) value.getSerializable("result_list");
            // remainTimes above 0 means scanning is still running; an empty list in that case just
            // waits for the next Bundle.
            if (value.getInt("remainTimes") > 0) {
                if (list.size() > 0) {

                    if (isMultiDevice) {
                        for (DataDevice d : list) {
                            // A deviceType of 0 accepts replies from any type; otherwise only
                            // devices of the SSID's type are checked.
                            if (deviceType == 0 || deviceType == d.getType()) {
                                String recRandomCode = d.getRandomCode();
                                LogUtils.d(TAG, "get UDP response!randomCode:" + recRandomCode);
                                // Codes that are empty or made only of '0' characters are skipped,
                                // because they cannot match the non-zero bytes that were sent.
                                if (!TextUtils.isEmpty(recRandomCode) && !TextUtils.isEmpty(recRandomCode.replaceAll("0", ""))) {
                                    // the device answers with the two sent bytes, zero-padded to 16 bytes
                                    byte[] bytes = new byte[16];
                                    System.arraycopy(randomCode, 0, bytes, 0, 2);
                                    // Only the first listed device whose code matches is taken;
                                    // non-matching replies are ignored and scanning continues.
                                    if (recRandomCode.equals(Util.bytesToHexString(bytes))) {
                                        device = d;
                                        device.setRandomCode(recRandomCode);
                                        // Unregistering first stops further Bundles from
                                        // re-entering this listener while the later steps run.
                                        BroadcastManager.getInstance().unregisterListener(udpResponseListener);
                                        LogUtils.d(TAG, "get UDP response success!randomCode " + device);
                                        // A zero identification timeout lets the flow go on to
                                        // WRITE_DEVICE_ID. A non-zero one reports progress and
                                        // stops here, and nothing in this class moves it further.
                                        if (device.getIdentificationTimeOut() == 0) {
                                            reportProgress();
                                            addStep = AddMSCDeviceStep.WRITE_DEVICE_ID;
                                            takeStep();
                                            return;
                                        } else {
                                            LogUtils.d(TAG, "need identification");
                                            reportProgress();
                                            return;
                                        }
                                    }

                                }
                            }
                        }
                    } else {

                        // Without multi-device mode the first reply is taken, and the SSID rule
                        // set at registration is the only filter.
                        device = list.get(0);
                        BroadcastManager.getInstance().unregisterListener(udpResponseListener);
                        LogUtils.d(TAG, "get UDP response success!");
                        if (device.getIdentificationTimeOut() == 0) {
                            reportProgress();
                            addStep = AddMSCDeviceStep.WRITE_DEVICE_ID;
                            takeStep();
                        } else {
                            LogUtils.d(TAG, "need identification");
                            reportProgress();
                            return;
                        }
                    }
                }
            } else {
                // remainTimes at 0 or below is a timeout: the listener is removed and
                // GET_UDP_RESPONSE is retried, ending with code 4069 after the fifth retry.
                LogUtils.d(TAG, "get UDP response timeout!");
                BroadcastManager.getInstance().unregisterListener(udpResponseListener);
                addStep = AddMSCDeviceStep.GET_UDP_RESPONSE;
                MSmartError error = new MSmartError(4069);
                LogUtils.w(TAG, "retry mRetryCount:" + retryCount);
                if (cancelled) {
                    LogUtils.w(TAG, "task is cancelled,no need to retry");
                    return;
                }
                if (retryCount >= 5) {
                    LogUtils.e(TAG, "call on failure : " + error.toString() + "   start reconnect router ap : " + apName + " password :***");
                    final MSmartError finalError = error;
                    reset(new RequestCallback<Void>() {
                        @Override
                        public void onComplete(Void value) {
                            LogUtils.e(TAG, "reset success!");
                            if (callback != null) {
                                Util.callOnFailure(callback, finalError);
                            }
                        }

                        @Override
                        public void onError(MSmartError error) {
                            LogUtils.e(TAG, "reset failed!" + error.toString());
                            if (callback != null) {
                                Util.callOnFailure(callback, finalError);
                            }
                        }
                    });
                } else {
                    retryCount++;
                    LogUtils.i(TAG, "retry :" + addStep + "  times:" + retryCount);

                    // Re-entering GET_UDP_RESPONSE restarts scanning and registers this listener
                    // again.
                    takeStep();
                }
            }
        }

        @Override
        public void onError(MSmartError error) {
            // Errors from the broadcast manager take the same path as a timeout, but after the
            // retries the caller receives the original error.
            BroadcastManager.getInstance().unregisterListener(udpResponseListener);
            LogUtils.d(TAG, "get UDP response errror!  errorMsg= " + error.getErrorMsg() + ","
                    + "errorCode =" + error.getErrorCode());
            addStep = AddMSCDeviceStep.GET_UDP_RESPONSE;
            LogUtils.w(TAG, "retry mRetryCount:" + retryCount);
            if (cancelled) {
                LogUtils.w(TAG, "task is cancelled,no need to retry");
                return;
            }
            if (retryCount >= 5) {
                LogUtils.e(TAG, "call on failure : " + error.toString() + "   start reconnect router ap : " + apName + " password :***");
                final MSmartError finalError = error;
                reset(new RequestCallback<Void>() {
                    @Override
                    public void onComplete(Void value) {
                        LogUtils.e(TAG, "reset success!");
                        if (callback != null) {
                            Util.callOnFailure(callback, finalError);
                        }
                    }

                    @Override
                    public void onError(MSmartError error) {
                        LogUtils.e(TAG, "reset failed!" + error.toString());
                        if (callback != null) {
                            Util.callOnFailure(callback, finalError);
                        }
                    }
                });
            } else {
                retryCount++;
                LogUtils.i(TAG, "retry :" + addStep + "  times:" + retryCount);

                takeStep();
            }
        }

    };

}
