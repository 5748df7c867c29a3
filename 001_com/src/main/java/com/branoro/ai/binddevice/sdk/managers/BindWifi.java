/*
 * Keeps one process-wide binding manager that checks arguments on the caller's thread and runs the
 * request work on a dedicated interface HandlerThread, with clearing done on a second clean
 * HandlerThread. requestToken sends an HTTP request through HttpManager, and checkDevice reads an
 * SSID from a QR code and scans for a matching access point through BindWifiManager; both report
 * through the caller's BindCallBack. The callback fields and mEncryptSN are written only while
 * holding mLock, which is shared by both threads and the request callbacks. create must run before
 * getInstance returns an object, and release tears down the helpers and both threads and clears
 * the instance.
 */
package com.branoro.ai.binddevice.sdk.managers;

import android.content.Context;
import android.net.wifi.ScanResult;
import android.os.Bundle;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Message;

import com.branoro.ai.binddevice.sdk.datas.BaseBindInfo;
import com.branoro.ai.binddevice.sdk.datas.BindErrorCode;
import com.branoro.ai.binddevice.sdk.datas.BuildParams;
import com.branoro.ai.binddevice.sdk.datas.Device;
import com.branoro.ai.binddevice.sdk.datas.ThirdOpenBindInfo;
import com.branoro.ai.binddevice.sdk.datas.protocol.ThirdTokenHttpRequest;
import com.branoro.ai.binddevice.sdk.utility.LogUtil;
import com.branoro.ai.binddevice.sdk.utility.Utils;

import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class BindWifi implements IBindDeviceManager {

    private static final String TAG = "BindDeviceManager";

    //region Fields
    private static BindWifi mInstance;
    /**
     * Message codes for mCleanHandler: on either one, the clean thread notifies one waiter on
     * mLock, pauses, then clears the matching request state.
     */
    private static final int CLEAN_REQUEST_TOKEN = 0;
    private static final int CLEAN_CHECK_DEVICE = 1;
    private static final int INTERFACE_REQUEST_TOKEN = 0;
    /**
     * Single monitor shared by the interface thread, the clean thread and the HTTP reply
     * callbacks; every shown write to the callback fields and mEncryptSN happens while holding it.
     */
    final Object mLock = new Object();
    private Context mContext;
    private ExecutorService mThreadPool = Executors.newCachedThreadPool();
    private Handler mInterfaceHandler;
    private HandlerThread mInterfaceThread;
    private Handler mCleanHandler;
    private HandlerThread mCleanThread;
    private CheckServerManager mCheckServerManager;
    HttpManager mHttpManager;
    QRCodeManager mQRCodeManager;
    private ConfigureManager mConfigureManager;

    BindCallBack<String> mCheckDeviceCallBack;
    BindCallBack<Bundle> mRequestTokenCallBack;
    /**
     * Serial string extracted by Utils.getSNFromQRCode from the most recent QR code that
     * checkDevice accepted.
     */
    String mEncryptSN;
    //endregion

    public static class Builder{
        /**
         * The setters apply their settings to BuildParams and LogUtil at once, when called, not
         * when create runs; create records the context and delegates to BindWifi.create.
         */
        Context mContext;
        public Builder setPublic(boolean isPublic){
            BuildParams.setPublic(isPublic);
            return this;
        }
        public Builder setLogEnable(boolean enable){
            LogUtil.setEnabled(enable);
            return this;
        }
        /**
         * Returns true whenever a context was given, even if an instance already existed and this
         * builder's context is therefore not used.
         */
        public boolean create(Context context){
            this.mContext = context;
            return BindWifi.create(this);
        }
    }

    //region CreateInstance
    private BindWifi(Builder builder) {
        // Instances come only from create, which checks that the builder's context is non-null
        // before initialize hands it to the helper singletons.
        mContext = builder.mContext;
        initialize();
    }

    /**
     * Returns null until create succeeds and again after release.
     */
    public static BindWifi getInstance() {
        return mInstance;
    }

    public static boolean create(Builder builder) {
        boolean result = false;
        if (builder != null && builder.mContext != null) {
            // A second create with a valid builder keeps the first instance and its context; only
            // release, which nulls mInstance, lets a fresh one be built.
            if (mInstance == null) {
                mInstance = new BindWifi(builder);
            }
            result = true;
        }
        return result;
    }
    //endregion

    //region Initialize
    private void initialize() {
        LogUtil.i(TAG, "start initialize");
        mHttpManager = new HttpManager();
        mQRCodeManager = new QRCodeManager();
        mConfigureManager = new ConfigureManager();
        mCheckServerManager = new CheckServerManager();

        // TcpManager, BindWifiManager and BroadcastManager are process-wide singletons created
        // here with this context; release later reaches them through getInstance.
        TcpManager.create(mContext);
        BindWifiManager.create(mContext);
        BroadcastManager.create(mContext);

        // The interface thread runs the posted requestToken and checkDevice work one item at a
        // time, in posting order.
        mInterfaceThread = new HandlerThread(TAG + ".Interface");
        mInterfaceThread.start();
        mInterfaceHandler = new Handler(mInterfaceThread.getLooper()) {
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);

            }
        };

        // The clean thread runs all queued clearing of request state in the order it was posted by
        // cleanCheckDeviceInfo, reset and the clean messages.
        mCleanThread = new HandlerThread(TAG + ".Clean");
        mCleanThread.start();
        mCleanHandler = new Handler(mCleanThread.getLooper()) {
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                switch (msg.what) {
                    case CLEAN_REQUEST_TOKEN:
                        // The message posts a runnable back onto the same clean handler, so the
                        // clean work runs as a separate later item on the clean thread rather than
                        // inside handleMessage.
                        post(new Runnable() {
                            @Override
                            public void run() {
                                // mLock is held across notify, the 4000 ms sleep and the clear, so
                                // a waiter woken by notify cannot reacquire the lock, and
                                // requestToken or checkDevice work cannot enter its synchronized
                                // block, until the clear finishes about four seconds later.
                                synchronized (mLock) {
                                    LogUtil.i(TAG, "request token start notify ");
                                    mLock.notify();
                                    try {
                                        Thread.sleep(4000);
                                    } catch (InterruptedException e) {
                                        e.printStackTrace();
                                    }
                                    LogUtil.i(TAG, "request token start clean ");
                                    cleanRequestTokenInfo();
                                }
                            }
                        });
                        break;
                    case CLEAN_CHECK_DEVICE:
                        // Same sequence as the token case, ending in cleanCheckDeviceInfo, which
                        // posts one more runnable to clear the callback field.
                        post(new Runnable() {
                            @Override
                            public void run() {
                                synchronized (mLock) {
                                    LogUtil.i(TAG, "check device start notify ");
                                    mLock.notify();
                                    try {
                                        Thread.sleep(4000);
                                    } catch (InterruptedException e) {
                                        e.printStackTrace();
                                    }
                                    LogUtil.i(TAG, "check device start clean ");
                                    cleanCheckDeviceInfo();
                                }
                            }
                        });
                        break;
                }
            }
        };

    }
    //endregion

    @Override
    public void requestToken(final String appKey, final String appId, final String thirdUid, final String src, final BindCallBack<Bundle> callBack) {
        Utils.notNull(callBack, "request token callBack");
        // Validation and its failure report run synchronously on the caller's thread; each of the
        // four strings must be non-null and non-empty, otherwise nothing is posted.
        if (appKey == null || appKey.equals("") ||
                appId == null || appId.equals("") ||
                thirdUid == null || thirdUid.equals("") ||
                src == null || src.equals("")) {
            Utils.callOnFailure(callBack, BindErrorCode.REQUEST_TOKEN_PARAMS_INVALID);
        } else {
            // The stored callback is replaced inside the posted runnable, so with two quick calls
            // the later call's callback is the one kept.
            mInterfaceHandler.post(new Runnable() {
                @Override
                public void run() {
                    synchronized (mLock) {
                        // The reply goes to this request's own callback while a callback is
                        // stored. After any clean it is null and the reply is dropped.
                        mRequestTokenCallBack = callBack;
                        LogUtil.i(TAG, "start request token : appId = " + appId + " ; thirdUid = " + thirdUid + " ; src = " + src);
                        LogUtil.i(TAG, "request token : " + Thread.currentThread().getName());
                        ThirdOpenBindInfo info = new ThirdOpenBindInfo(appId, appKey, src);
                        ThirdTokenHttpRequest request = new ThirdTokenHttpRequest(info, thirdUid);
                        mHttpManager.post(request, new BindCallBack<Bundle>() {
                            @Override
                            public void onSuccess(Bundle result) {
                                LogUtil.d(TAG, "request token success: " + result.toString());
                                LogUtil.i(TAG, "request token success: " + Thread.currentThread().getName());

                                // Delivery goes to the callback captured by this call, not to the
                                // stored field; the field only gates delivery. Clearing happens
                                // only when the stored callback is still this one, so an older
                                // reply never clears a newer request's callback. Example: calls A
                                // then B, A's reply arrives: the field holds B, so A's callback
                                // gets the result and B's stays stored.
                                synchronized (mLock) {
                                    if (mRequestTokenCallBack != null)
                                        Utils.callOnSuccess(callBack, result);
                                    if (mRequestTokenCallBack == callBack)
                                        cleanRequestTokenInfo();
                                }
                            }

                            @Override
                            public void onFailure(int code, Bundle msg) {
                                LogUtil.e(TAG, "request token failed: " + msg.toString());
                                // Failure follows the same delivery and clearing rules as success,
                                // passing on HttpManager's error code.
                                synchronized (mLock) {
                                    if (mRequestTokenCallBack != null)
                                        Utils.callOnFailure(callBack, code);
                                    if (mRequestTokenCallBack == callBack)
                                        cleanRequestTokenInfo();
                                }
                            }
                        });
                    }
                }
            });
        }
    }

    @Override
    public void checkDevice(final String qrCode, final BindCallBack<String> callBack) {
        Utils.notNull(callBack, "check device callBack");
        // A null code, or one that QRCodeManager.checkValid rejects, fails at once with
        // QRCODE_INVALID on the caller's thread.
        if (qrCode == null || !mQRCodeManager.checkValid(qrCode)) {
            Utils.callOnFailure(callBack, BindErrorCode.QRCODE_INVALID);
        } else {
            mInterfaceHandler.post(new Runnable() {
                @Override
                public void run() {
                    synchronized (mLock) {
                        String snString = Utils.getSNFromQRCode(qrCode);
                        mEncryptSN = snString;
                        LogUtil.i(TAG, "start check device : qrCode = " + qrCode + "\nencrypt SN； " + snString);

                        final String ssid = mQRCodeManager.getSSID(qrCode);
                        LogUtil.i(TAG, "check device : get ssid from qrCode " + " ssid = " + ssid);

                        // filter scanResults
                        ScanResultFilter filter = new ScanResultFilter();
                        // The filter passed to startScan carries one rule: SSID equal to the SSID
                        // taken from the QR code.
                        filter.addRules("SSID", ssid);

                        // startScan
                        BindWifiManager.getInstance().startScan(new BindCallBack<Bundle>() {
                            @Override
                            public void onSuccess(Bundle result) {
                                List<ScanResult> resultList = result.getParcelableArrayList("resultList");
                                int remainTimes = result.getInt("remainTimes");
                                LogUtil.d(TAG, "checkDevice : find ap");
                                // With several matches, the one returned by Utils.getMaxLevel is
                                // reported and its SSID is the success value; clearing and
                                // stopScan are requested before onSuccess is called.
                                if (resultList.size() > 0) {
                                    ScanResult scanResult = Utils.getMaxLevel(resultList);

                                    cleanCheckDeviceInfo();
                                    BindWifiManager.getInstance().stopScan();
                                    callBack.onSuccess(scanResult.SSID);
                                } else {
                                    LogUtil.d(TAG, "find ap failed  times= " + remainTimes);
                                    // An empty batch reports nothing while remainTimes is above
                                    // zero, so the caller keeps waiting for a later batch; only at
                                    // zero or below is FIND_AP_FAILED reported. Example:
                                    // remainTimes 2 stays silent, remainTimes 0 fails.
                                    if (remainTimes <= 0) {
                                        LogUtil.e(TAG, "find ap failed finally : " + BindErrorCode.FIND_AP_FAILED);
                                        cleanCheckDeviceInfo();
                                        Utils.callOnFailure(callBack, BindErrorCode.FIND_AP_FAILED);
                                    }
                                }
                            }

                            @Override
                            public void onFailure(int code, Bundle msg) {
                                // Scan errors pass through with BindWifiManager's own code and
                                // bundle unchanged.
                                cleanCheckDeviceInfo();
                                callBack.onFailure(code, msg);
                            }
                        }, 5, filter);
                    }
                }
            });
        }
    }

    @Override
    public void scanRouterAP(BindCallBack<List<ScanResult>> callBack) {

    }

    @Override
    public void requestModel(final BaseBindInfo bindInfo, final String checkCode, final BindCallBack<Bundle> callBack) {

    }

    @Override
    public void bindDevice(final ScanResult result, final String routerPassword, BaseBindInfo bindInfo, BindCallBack<Device> callBack) {

    }

    @Override
    public void bindDevice(final String routerPassword, BaseBindInfo bindInfo, BindCallBack<Device> callBack) {

    }

    @Override
    public void release() {
        // reset runs first so its clearing runnable is already queued on the clean thread;
        // quitSafely still delivers messages that are already due, so that runnable runs before
        // the looper stops.
        reset(null);
        mHttpManager.release();
        mQRCodeManager.release();
        mConfigureManager.release();
        TcpManager.getInstance().release();
        BroadcastManager.getInstance().release();
        BindWifiManager.getInstance().release();

        if (mCleanThread != null)
            mCleanThread.quitSafely();
        if (mInterfaceThread != null)
            mInterfaceThread.quitSafely();
        // Clearing the singleton lets a later create build a fresh instance with new threads and
        // helpers.
        mInstance = null;
        LogUtil.i(TAG, "release success");
    }

    @Override
    public void reset(final BindCallBack<Void> callBack) {
        // Interrupting the clean thread cuts short a clean runnable that is sleeping; its catch
        // then goes on to clear.
        mCleanThread.interrupt();
        mInterfaceThread.interrupt();

        // remove all pending messages and callbacks
        if (mCleanHandler != null)
            mCleanHandler.removeCallbacksAndMessages(null);
        if (mInterfaceHandler != null)
            mInterfaceHandler.removeCallbacksAndMessages(null);

        // The final clear is posted after the queues are emptied, so the removal above cannot
        // discard it; it runs under mLock, wakes one waiter, clears both request states and then
        // reports success.
        mCleanHandler.post(new Runnable() {
            @Override
            public void run() {
                synchronized (mLock) {
                    mLock.notify();

                    LogUtil.i(TAG, "reset remove all message");
                    cleanAllInfo();
                    Utils.callOnSuccess(callBack, null);
                    LogUtil.i(TAG, "reset success");
                }
            }
        });
    }


    //region Clean Info
    final void cleanAllInfo() {
        // Token state is cleared at once, while check-device state is cleared by a further
        // runnable on the clean thread, so it finishes slightly later.
        cleanRequestTokenInfo();
        cleanCheckDeviceInfo();
        LogUtil.d(TAG, "clean all info");
    }

    final void cleanRequestTokenInfo() {
        // Every shown caller holds mLock here, which keeps this write ordered with the reads in
        // requestToken's reply handlers.
        mRequestTokenCallBack = null;
        LogUtil.d(TAG, "clean request token info");
    }

    final void cleanCheckDeviceInfo() {
        // Posted rather than done inline, so the field is cleared on the clean thread under mLock
        // whichever thread calls this.
        mCleanHandler.post(new Runnable() {
            @Override
            public void run() {
                synchronized (mLock) {
                    mCheckDeviceCallBack = null;
                    LogUtil.d(TAG, "clean check device info");
                }
            }
        });
    }
    //endregion

}
