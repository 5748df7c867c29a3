/*
 * Wraps Android Wi-Fi control into callback-based operations that connect to an access point,
 * scan, and switch Wi-Fi on or off, each run as a request on one shared InternalClient. One
 * BroadcastReceiver, registered in the constructor, watches scan, connectivity, Wi-Fi state and
 * supplicant broadcasts and sets AtomicBoolean flags. Each running request raises its started
 * flag, makes the system call, then waits with a time limit for the matching finished flag.
 * Connection retries go through cancellation: the receiver raises isRetryConnect, increments
 * retryCount and cancels requests, and a cancel handler starts a fresh connect task from the saved
 * SSID, password and capabilities. Each request's constructor stores its callback in a field, so
 * only the most recent request of each kind gets reported to.
 */
package com.branoro.msmartsdk.common.configure;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.ScanResult;
import android.net.wifi.SupplicantState;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Bundle;

import com.branoro.msmartsdk.common.exception.Code;
import com.branoro.msmartsdk.common.exception.MSmartError;
import com.branoro.msmartsdk.common.net.RequestCallback;
import com.branoro.msmartsdk.common.net.network.NetworkMonitor;
import com.branoro.msmartsdk.common.net.network.WifiMonitor;
import com.branoro.msmartsdk.common.utils.LogUtils;
import com.branoro.msmartsdk.common.utils.Util;
import com.branoro.msmartsdk.common.utils.WifiSecurityType;
import com.branoro.msmartsdk.openapi.MSmartSDK;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;

/**
 * Description: Wifi state
 * {@link android.net.ConnectivityManager}
 * {@link android.net.wifi.WifiManager}
 */
public class WifiConnectivity implements IWifiConnectivity {

    private ConnectivityManager connectivityManager;
    private WifiManager wifiManager;
    private Context appContext;
    private InternalClient internalClient;
    /**
     * Created by the first requestMulticastLock call and reused by later calls.
     */
    private WifiManager.MulticastLock multicastLock;

    /**
     * Needs MSmartSDK to be initialised first; otherwise it throws NullPointerException before any
     * system service or receiver is set up.
     */
    public WifiConnectivity() {
        appContext = MSmartSDK.getInstance().getAppContext();
        if (appContext == null) {
            throw new NullPointerException("MSmartSDK is not initialize");
        }

        connectivityManager = (ConnectivityManager) appContext.getSystemService(Context.CONNECTIVITY_SERVICE);
        internalClient = new InternalClient(true);

        wifiManager = (WifiManager) appContext.getSystemService(Context.WIFI_SERVICE);
        IntentFilter filter = new IntentFilter();
        filter.addAction(WifiManager.SCAN_RESULTS_AVAILABLE_ACTION);
        filter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
        filter.addAction(WifiManager.WIFI_STATE_CHANGED_ACTION);
        filter.addAction(WifiManager.SUPPLICANT_STATE_CHANGED_ACTION);
        filter.addAction(WifiManager.NETWORK_STATE_CHANGED_ACTION);
        // Raised before registering because CONNECTIVITY_ACTION is sticky, so one broadcast can
        // arrive straight after registration.
        isReceiverRegistered = true;
        appContext.registerReceiver(wifiReceiver, filter);
    }


    /**
     * Set by each request's constructor and read by the task handlers and the receiver, so a newer
     * request replaces the callback an older one would report to.
     */
    RequestCallback<Bundle> connectCallback;
    RequestCallback<List<ScanResult>> scanCallback;

    /**
     * isScanStarted marks a ScanRequest in progress, so scan broadcasts are only taken then; the
     * receiver sets isScanFinished, which ScanRequest waits on.
     */
    AtomicBoolean isScanStarted = new AtomicBoolean();
    AtomicBoolean isScanFinished = new AtomicBoolean();

    private ArrayList<ScanResult> scanResults = new ArrayList<>();//扫描到的 ScanResult

    /**
     * Target of the current connect attempt, written by the ConnectApRequest constructor. The
     * receiver compares preparedSsid with the joined network, retries reuse all three values, and
     * every final outcome clears them to null.
     */
    String preparedSsid;
    String preparedCapabilities;
    String preparedPassword;
    private boolean useHiddenSsid;
    /**
     * Set at the start of ConnectApRequest.runRequest and cleared on every outcome and on cancel;
     * the receiver reacts to connect-related broadcasts only while it is set.
     */
    private AtomicBoolean isStartToConnectAP = new AtomicBoolean();//判断是否连接到ap//处理断开的状态
    private AtomicBoolean isConnectAPSuccess = new AtomicBoolean(); //判断连接是否成功

    private boolean isReceiverRegistered = false;
    /**
     * Counts retries of the current connection; once it reaches 2, the next failure is final. Only
     * final outcomes and a non-retry cancel reset it, so it carries over into the new task that a
     * retry creates.
     */
    private int retryCount;

    /**
     * Raised by the receiver just before it cancels requests, so a cancel handler restarts the
     * connection instead of clearing state.
     */
    AtomicBoolean isRetryConnect =new AtomicBoolean();//是否重连
    /**
     * Runs on the main thread for each registered action and sets the flags that the waiting
     * requests check after their wait ends.
     */
    private BroadcastReceiver wifiReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();

            if (action.equals(WifiManager.SCAN_RESULTS_AVAILABLE_ACTION)) {
                if (isScanStarted.get()) {
                    LogUtils.i(" start handle scan result ");
                    // Replaces the list that ScanRequest hands back; results are only taken while
                    // a scan request is active, so scans triggered elsewhere are ignored.
                    scanResults = (ArrayList<ScanResult>) wifiManager.getScanResults();
                    for (ScanResult scanResult : scanResults) {
                        LogUtils.i("get scan result : " + Util.covertScanResultToString(scanResult));
                    }
                    isScanFinished.set(true);
                }

            } else if (action.equals(ConnectivityManager.CONNECTIVITY_ACTION)) {
                if (isReceiverRegistered) {
                    // the first broadcast right after registering is skipped
                    isReceiverRegistered = false;
                } else {

                    boolean noConnectivity = intent.getBooleanExtra(ConnectivityManager.EXTRA_NO_CONNECTIVITY, false);
                }

                // isWifiConnected queries the system again, so this check runs on every
                // connectivity broadcast, including the first one whose flag was just reset.
                if (isWifiConnected()) {
                    LogUtils.i("WIFI connected,isStartToConnectAP.get() ="+isStartToConnectAP.get());
                    if (isStartToConnectAP.get()) {

                        final WifiInfo info = getConnectInfo();

                        String whichSSId = info == null ? "invalid!" : info.getSSID();
                        LogUtils.i("is connect to :" + whichSSId);
                        LogUtils.i("mPrepareToConnectSSID ="+ preparedSsid+",Util.getSSIDFromWifiInfo(info)="+ Util.getSSIDFromWifiInfo(info));
                        // A match releases the wait in ConnectApRequest; a different SSID or a
                        // null info counts as a failed attempt.
                        if (info != null && Util.getSSIDFromWifiInfo(info).equals(preparedSsid)) {

                            LogUtils.i("connect ap success ssid = " + preparedSsid);
                            isStartToConnectAP.set(false);
                            isConnectAPSuccess.set(true);

                        } else {
                            LogUtils.i("-----尝试重连-----");
                            // Example: with retryCount 0 or 1 it retries and becomes 1 or 2; at 2
                            // the attempt fails with 4022 and the connect callback is told
                            // directly.
                            if (retryCount >= 2) {//重连次数判断
                                LogUtils.i("connect ap retry but failed : " + Code.getCodeMessage(4022));
                                isRetryConnect.set(false);//修改重连状态.
                                // Cancelling while isRetryConnect is false makes the connect
                                // task's cancel handler clear the saved state.
                                internalClient.cancelRequests(appContext);

                                Util.callOnFailure(connectCallback, 4022);

                            } else {
                                isRetryConnect.set(true);//修改重连状态.
                                retryCount++;

                                LogUtils.i("start retry to connect :" + (preparedSsid == null ? "null" : preparedSsid)
                                        + "\npassword = " + (preparedPassword == null ? "null" : "******")
                                        + '\n' +"times = " + retryCount);
                                // Cancelling while isRetryConnect is true lets the running task's
                                // cancel handler start a new ConnectApRequest from the saved
                                // values.
                                internalClient.cancelRequests(appContext);
                            }
                        }
                    }
                }
            } else if (action.equals(WifiManager.WIFI_STATE_CHANGED_ACTION)) {
                // A missing extra falls back to DISABLING, so it is ignored along with both
                // transitional states.
                int wifiState = intent.getIntExtra(WifiManager.EXTRA_WIFI_STATE,
                        WifiManager.WIFI_STATE_DISABLING);
                LogUtils.d("WifiConnectivity","WIFI_STATE_CHANGED_ACTION : " + intent.getExtras().toString());
                if (wifiState != WifiManager.WIFI_STATE_DISABLING && wifiState != WifiManager.WIFI_STATE_ENABLING) {
                    boolean isWifiEnable = wifiState == WifiManager.WIFI_STATE_ENABLED;
                    LogUtils.d("wifi state changed : isWifiEnable = " + isWifiEnable);
                    // Only a state matching the requested target ends a SetWifiEnabledRequest; for
                    // example, a request for enabled ignores a DISABLED broadcast.
                    if (isSetWifiStarted.get() && targetWifiEnabled == isWifiEnable) {
                        isWifiStateChanged.set(true);
                    }

                    // Wi-Fi turning off ends an active scan or connect with 4017.
                    if (!isWifiEnable) {
                        if (isScanStarted.get()) {
                            LogUtils.e("scan interrupt by wifi disabled");
                            Util.callOnFailure(scanCallback, 4017);
                            internalClient.cancelRequests(appContext);
                        }

                        if (isStartToConnectAP.get()) {
                            LogUtils.e("connect ap interrupt by wifi disabled");
                            Util.callOnFailure(connectCallback, 4017);
                            internalClient.cancelRequests(appContext);
                        }
                    }
                }
            } else if (action.equals(WifiManager.SUPPLICANT_STATE_CHANGED_ACTION)) {
                SupplicantState state = intent.getParcelableExtra(WifiManager.EXTRA_NEW_STATE);
                LogUtils.i("SUPPLICANT_STATE_CHANGED_ACTION:"+state);

                LogUtils.i("---->SupplicantState.isValidState(state) ="+SupplicantState.isValidState(state));

                if(SupplicantState.isValidState(state)){

                    LogUtils.i("has extra_supplicant_error ="+ intent.hasExtra(WifiManager.EXTRA_SUPPLICANT_ERROR)+",isStartToConnectAP.get()="+isStartToConnectAP.get());
                    // Only supplicant errors raised while a connection is being made count, and
                    // they share the retry limit with a wrong-network connect.
                    if (intent.hasExtra(WifiManager.EXTRA_SUPPLICANT_ERROR)
                            && isStartToConnectAP.get()) {
                        // Errors during authentication, association or the handshakes count as a
                        // failed attempt; errors in any other state are only logged.
                        if (isHandshakeState(state)) {
                            LogUtils.e("WifiConnectivity","SUPPLICANT_ERROR: "+ state.toString() + " failed ,reconnect");
                            if (retryCount >= 2) {//重连次数判断
                                LogUtils.i("connect ap retry but failed : " + Code.getCodeMessage(4022));
                                isRetryConnect.set(false);//修改重连状态.
                                internalClient.cancelRequests(appContext);

                                Util.callOnFailure(connectCallback, 4022);
                            } else {
                                isRetryConnect.set(true);
                                retryCount++;
                                LogUtils.i("start retry to connect :" + (preparedSsid == null ? "null" : preparedSsid)
                                        + "\npassword = " + (preparedPassword == null ? "null" : "******")
                                        + '\n' +"times = " +retryCount);
                                internalClient.cancelRequests(appContext);
                            }

                        }else{
                            LogUtils.i("WifiConnectivity","SUPPLICANT_ERROR: other situation: " + state.name()+"   bundle : "+intent.getExtras().toString());
                        }
                    }
                }

            }
        }
    };

    @Override
    public boolean isWifiEnabled() {
        return wifiManager.isWifiEnabled();
    }

    /**
     * Returns null unless Wi-Fi is on and the active network is a connected Wi-Fi network; the
     * receiver treats a null as a mismatch.
     */
    @Override
    public WifiInfo getConnectInfo() {
        if (!isWifiEnabled()) {
            return null;
        }

        if (!isWifiConnected()) {
            return null;
        }

        return wifiManager.getConnectionInfo();
    }


    /**
     * Checks inputs and Wi-Fi before any state changes: a null SSID or password fails with 4025,
     * and Wi-Fi off fails with 4017. An open network therefore needs an empty password rather than
     * null.
     */
    @Override
    public void connectAP(String ssid, String password, String capabilities, boolean useHiddenSSid, final RequestCallback<Bundle> callback) {
        Util.notNull(callback, "getScanResult: callBack");
        if (ssid == null || password == null) {
            LogUtils.e("connect ap failed : " + Code.getCodeMessage(4025));
            Util.callOnFailure(callback, 4025);
            return;
        }
        if (!isWifiEnabled()) {
            LogUtils.e("connect ap failed : " + Code.getCodeMessage(4017));
            Util.callOnFailure(callback, 4017);
            return;
        }
        startConnectAP(ssid, password, capabilities, useHiddenSSid, callback);
    }

    /**
     * Used by both the public call and every retry. The handle reports through the connectCallback
     * field rather than its argument, and ConnectApRequest stores the argument there; onCancel
     * either restarts with the saved values or clears them.
     */
    void startConnectAP( String ssid,  String password,  String capabilities,  boolean useHiddenSSid, final RequestCallback<Bundle> callback) {
        InternalHandleInterface internalHandleInterface = new InternalAsyncHandle() {
            @Override
            public void onCancel() {
                super.onCancel();
                LogUtils.i("connect ap task cancelled ");
                if (isRetryConnect.get()) {
                    isRetryConnect.set(false);//修改重连状态.
                    LogUtils.i("isRetryConnect is true");
                    String ssid = preparedSsid;
                    String password = preparedPassword;
                    String capabilities = preparedCapabilities;

                    boolean useHiddenSSid = useHiddenSsid;
                    // Flags are cleared before restarting, so the new task begins with no leftover
                    // success or in-progress state.
                    isStartToConnectAP.set(false);
                    isConnectAPSuccess.set(false);
                    startConnectAP(ssid, password, capabilities, useHiddenSSid, connectCallback);
                } else {
                    //连接任务取消,清除相关状态.
                    isStartToConnectAP.set(false);
                    isConnectAPSuccess.set(false);
                    retryCount = 0;
                    preparedSsid = null;
                    preparedCapabilities = null;
                    preparedPassword = null;
                    LogUtils.i("clean connect ap info");
                }
            }

            @Override
            public void onSuccess(Bundle data) {
                LogUtils.i("connect ap task success ");
                Util.callOnSuccess(connectCallback, data);
            }

            @Override
            public void onFailure(Bundle data) {
                // Every failure bundle built by the requests here carries an MSmartError under
                // Code.BUNDLE_KEY_ERROR.
                MSmartError error = (MSmartError) data.getSerializable(Code.BUNDLE_KEY_ERROR);
                LogUtils.e("connect ap task failed :  " + error.toString());

                Util.callOnFailure(connectCallback, error);

            }
        };

        // The constructor writes the target and callback into the shared fields straight away,
        // before the task runs.
        InternalRequest connectApTask = new ConnectApRequest(internalHandleInterface, ssid, password, capabilities, useHiddenSSid, callback);

        internalClient.execute(appContext, connectApTask);
    }

    @Override
    public void getScanResult(final RequestCallback<List<ScanResult>> callback) {
        Util.notNull(callback, "getScanResult: callBack");
        LogUtils.i("-------------getScanResult--------------");
        if (!isWifiEnabled()) {
            LogUtils.e("connect ap failed : " + Code.getCodeMessage(4017));
            Util.callOnFailure(callback, 4017);
            return;
        }

        LogUtils.i("-------------getScanResult---------wifi是打开的-----");
        LogUtils.i("---------executeGetScanResultTask------------");
        InternalHandleInterface internalHandleInterface = new InternalAsyncHandle() {
            @Override
            public void onCancel() {
                super.onCancel();
                LogUtils.w("get scan result task cancelled ");
                // A scan cancelled during a retry still lets the pending connection resume, but
                // with false for the hidden-SSID setting instead of the saved one.
                if (isRetryConnect.get() && null != preparedSsid) {
                    isRetryConnect.set(false);//修改重连状态.
                    LogUtils.i("WifiConnectivity","isRetryConnect is true");
                    String ssid = preparedSsid;
                    String capabilities = preparedCapabilities;
                    String password = preparedPassword;
                    startConnectAP(ssid, password, capabilities, false, connectCallback);
                }
                // Clearing both flags on cancel keeps a late broadcast from counting toward the
                // next scan.
                isScanStarted.set(false);
                isScanFinished.set(false);
                LogUtils.d("clean get scan info");
            }

            @Override
            public void onSuccess(Bundle data) {
                LogUtils.i("get scan result success ");
                // The key matches the one ScanRequest uses when it packs the list.
                List<ScanResult> resultList = data.getParcelableArrayList("resultList");
                Util.callOnSuccess(scanCallback, resultList);
            }

            @Override
            public void onFailure(Bundle data) {
                MSmartError error = (MSmartError) data.getSerializable(Code.BUNDLE_KEY_ERROR);
                LogUtils.e("get scan result task failed :  " + error.toString());

                Util.callOnFailure(scanCallback, error);

            }
        };

        InternalRequest getScanResultTask = new ScanRequest(internalHandleInterface, callback);
        internalClient.execute(appContext, getScanResultTask);
    }


    RequestCallback<Void> setWifiCallback;
    private boolean targetWifiEnabled;

    AtomicBoolean isSetWifiStarted = new AtomicBoolean();
    AtomicBoolean isWifiStateChanged = new AtomicBoolean();


    @Override
    public void setWifiEnabled(final boolean enabled, final RequestCallback<Void> callback) {
        Util.notNull(callback, "set wifi enabled : callBack");
        // In this case no task runs and setWifiCallback keeps its previous value.
        if (enabled == isWifiEnabled()) {//当前wifi状态 处于需要设置的状态,无需设置
            Util.callOnSuccess(callback, null);

            return;
        }

        InternalHandleInterface internalHandleInterface = new InternalAsyncHandle() {
            @Override
            public void onCancel() {
                super.onCancel();
                LogUtils.w("set wifi enable task cancelled ");
                // As with a scan, a cancel during a retry resumes the pending connection before
                // the wifi-state flags are cleared.
                if (isRetryConnect.get() && preparedSsid != null) {
                    isRetryConnect.set(false);//修改重连状态.
                    LogUtils.i("WifiConnectivity","isRetryConnect is true");
                    String ssid = preparedSsid;
                    String capabilities = preparedCapabilities;
                    String password = preparedPassword;
                    startConnectAP(ssid, password, capabilities, false, connectCallback);
                }
                isSetWifiStarted.set(false);
                isWifiStateChanged.set(false);
                LogUtils.d("clean change wifi state info");
            }

            @Override
            public void onSuccess(Bundle data) {
                LogUtils.v("set wifi enable success ");
                Util.callOnSuccess(setWifiCallback, null);
            }

            @Override
            public void onFailure(Bundle data) {
                MSmartError error = (MSmartError) data.getSerializable(Code.BUNDLE_KEY_ERROR);
                LogUtils.e("set wifi enable task failed :  " + error.toString());

                Util.callOnFailure(setWifiCallback, error);
            }
        };
        InternalRequest getScanResultTask = new SetWifiEnabledRequest(internalHandleInterface, callback, enabled);
        internalClient.execute(appContext, getScanResultTask);
    }

    @Override
    public boolean isScanResultEncrypt(ScanResult scanResult) {
        if (scanResult == null) {
            return false;
        }

        WifiSecurityType securityType = WifiSecurityType.getScanResultSecurity(scanResult);
        return securityType.equals(WifiSecurityType.WPA)
                || securityType.equals(WifiSecurityType.WEP);
    }

    @Override
    public boolean isPasswordConformToTheFormat(ScanResult scanResult, String password) {
        // A null scan result or password is never accepted, for any security type.
        if (scanResult == null || password == null) {
            return false;
        }

        WifiSecurityType securityType = WifiSecurityType.getScanResultSecurity(scanResult);
        switch (securityType) {
            case WPA:
                return password.length() >= 8;
            case WEP:
                // Example: "abc12" passes as 5 ASCII characters and "0123456789" passes as 10 hex
                // digits, but "abcdefghij" fails; lengths 13 and 26 pass with any characters.
                return (password.matches("^[0-9a-zA-Z]+$") && password.length() == 5)//ASCii 字符集
                        || password.length() == 13
                        || (password.matches("^[0-9A-Fa-f]+$") && password.length() == 10) //十六进制码
                        || password.length() == 26;
            // Any other security type accepts only an empty password.
            default:
                //open
                return password.equalsIgnoreCase("");
        }
    }

    @Override
    public boolean isWifiConnected() {
        if (!isWifiEnabled()) {
            return false;
        }
        NetworkInfo info = connectivityManager.getActiveNetworkInfo();
        return info != null && info.getType() == ConnectivityManager.TYPE_WIFI && info.isConnected();
    }


    @Override
    public void requestMulticastLock() {
        if(multicastLock == null){
            multicastLock = wifiManager.createMulticastLock("WifiConnectivity_Lock");
        } else {
            try {
                multicastLock.release();
            } catch (RuntimeException e) {
                LogUtils.e("WifiConnectivity","request multicast lock");
            }
        }
        multicastLock.acquire();
    }

    @Override
    public void releaseMulticastLock() {
        if(multicastLock != null){
            try {
                multicastLock.release();
            } catch (RuntimeException e) {
                LogUtils.e("WifiConnectivity","release multicast lock");
            }
        }
    }

    @Override
    public void release() {
        if (wifiReceiver != null){
            appContext.unregisterReceiver(wifiReceiver);
        }
        reset(null);
        connectivityManager = null;
        internalClient.release();
        LogUtils.d(" release onSuccess");
    }

    @Override
    public void reset(RequestCallback<Void> callback) {
        internalClient.cancelAllRequests();
        Util.callOnSuccess(callback, null);
    }


    /**
     * States in the middle of joining a network give true; idle or finished states give false; any
     * other state is logged and gives false.
     */
    public static boolean isHandshakeState(SupplicantState state) {
        switch(state) {
            case AUTHENTICATING:
            case ASSOCIATING:
            case ASSOCIATED:
            case FOUR_WAY_HANDSHAKE:
            case GROUP_HANDSHAKE:
                return true;
            case COMPLETED:
            case DISCONNECTED:
            case INTERFACE_DISABLED:
            case INACTIVE:
            case SCANNING:
            case DORMANT:
                return false;
            default:
                LogUtils.e("WifiConnectivity","Unknown supplicant state");
                return false;
        }
    }

    /**
     * The constructor empties the shared result list and replaces scanCallback as soon as the
     * request is built.
     */
    final class ScanRequest extends InternalRequest {
        public ScanRequest(InternalHandleInterface internalHandleInterface, RequestCallback<List<ScanResult>> scanCallback) {
            super(internalHandleInterface);
            scanResults.clear();
            WifiConnectivity.this.scanCallback = scanCallback;
        }

        @Override
        protected void runRequest() throws Throwable {
            // Raised before startScan, so a results broadcast that arrives right away is not
            // dropped.
            isScanStarted.set(true);
            whetherCancelRequest();
            wifiManager.startScan();

            whetherCancelRequest();
            LogUtils.d("start scan");
            // Afterwards the flag alone decides between returning the list and error 4021.
            waitForNextMove(isScanFinished, 15000);

            LogUtils.i("------isScanFinished.get()----="+isScanFinished.get());
            if (isScanFinished.get()) {
                LogUtils.i( "--成功--");
                Bundle data = new Bundle();
                data.putParcelableArrayList("resultList", scanResults);
                callOnSuccess(data);

                // Both outcomes clear the flags, so the next scan starts fresh.
                isScanStarted.set(false);
                isScanFinished.set(false);
                LogUtils.d("clean get scan info");

            } else {
                LogUtils.i( "--超时--");

                Bundle data = new Bundle();
                data.putSerializable(Code.BUNDLE_KEY_ERROR, new MSmartError(4021));
                callOnFailed(data);

                isScanStarted.set(false);
                isScanFinished.set(false);
                LogUtils.d("clean get scan info");
            }
        }
    }

    /**
     * Stores the callback and the target state that the receiver compares new states against.
     */
    final class SetWifiEnabledRequest extends InternalRequest {
        public SetWifiEnabledRequest(InternalHandleInterface internalHandleInterface, RequestCallback<Void> callback, boolean enable) {
            super(internalHandleInterface);
            WifiConnectivity.this.setWifiCallback = callback;
            targetWifiEnabled = enable;
        }

        @Override
        protected void runRequest() throws Throwable {
            // Must be raised before the call, so the receiver counts the resulting state
            // broadcast.
            isSetWifiStarted.set(true);
            whetherCancelRequest();
            wifiManager.setWifiEnabled(targetWifiEnabled);
            LogUtils.d("start set wifi enabled:"+targetWifiEnabled);

            whetherCancelRequest();
            waitForNextMove(isWifiStateChanged, 30000);

            // A matching state gives success; otherwise the wait ended without one and error 4024
            // is reported.
            if (isWifiStateChanged.get()) {
                callOnSuccess(null);

                isSetWifiStarted.set(false);
                isWifiStateChanged.set(false);
                LogUtils.d("clean change wifi state info");
            } else {
                Bundle data = new Bundle();
                data.putSerializable(Code.BUNDLE_KEY_ERROR, new MSmartError(4024));
                callOnFailed(data);

                isSetWifiStarted.set(false);
                isWifiStateChanged.set(false);
                LogUtils.d("clean change wifi state info");
            }
        }
    }

    final class ConnectApRequest extends InternalRequest {
        public ConnectApRequest(InternalHandleInterface internalHandleInterface, String ssid, String password,
                                String capabilities, boolean useHiddenSSid, RequestCallback<Bundle> connectApCallback) {
            super(internalHandleInterface);

            // Cleared here so that a success from an earlier attempt cannot end this attempt's
            // wait.
            isConnectAPSuccess.set(false);
            preparedSsid = ssid;
            preparedPassword = password;
            preparedCapabilities = capabilities;
            useHiddenSsid = useHiddenSSid;

            connectCallback = connectApCallback;
            LogUtils.i(TAG, "create connect ap task : scanResult = " + ssid + "\npassword=" + (password == null ? "null" : "******"));
        }


        @Override
        protected void runRequest() throws Throwable {
            // Set first, so the receiver reacts to broadcasts caused by the connect call below.
            isStartToConnectAP.set(true);
            LogUtils.i("------start connectAP=="+isStartToConnectAP.get());
            whetherCancelRequest();

            // The capabilities string is turned into the security type the monitor expects, and
            // the password travels in the parameters bundle.
            WifiMonitor.SecurityType securityType = NetworkMonitor.getInstance().getWifiMonitor().parseCapability(preparedCapabilities);


            Bundle parameters = new Bundle();
            parameters.putString("password", preparedPassword);

            LogUtils.i("------>mPrepareToConnectSSID="+preparedSsid+",mPrepareToConnectPassword="+(preparedPassword == null ? "null" : "******")+",securityType =" + securityType);
            int ret = NetworkMonitor.getInstance().getWifiMonitor()
                    .connectWifiAccessPoint(preparedSsid, securityType, parameters);

            whetherCancelRequest();

            // -1 from connectWifiAccessPoint ends the attempt with 4019 and clears the state
            // without any retry.
            if (ret == -1) {
                LogUtils.e("connect ap failed : " + Code.getCodeMessage(4019));

                Bundle data = new Bundle();
                data.putSerializable(Code.BUNDLE_KEY_ERROR, new MSmartError(4019));//密码错误或连接ap失败 4019
                callOnFailed(data);


                //连接任务重置,清除相关状态.
                isStartToConnectAP.set(false);
                isConnectAPSuccess.set(false);
                retryCount = 0;
                preparedSsid = null;
                preparedCapabilities = null;
                preparedPassword = null;
                LogUtils.i("clean connect ap info");
                return;
            }

            whetherCancelRequest();
            // The receiver sets isConnectAPSuccess when the joined SSID matches; a retry cancels
            // this task rather than ending the wait.
            waitForNextMove(isConnectAPSuccess, 30000);

            //等待连接是否成功,
            if (isConnectAPSuccess.get()) {
                LogUtils.i("connect success : "+preparedSsid);

                Bundle data = new Bundle();
                data.putString("ssid", preparedSsid);
                data.putString("capabilities", preparedCapabilities);
                callOnSuccess(data);

                //连接任务重置,清除相关状态.
                isStartToConnectAP.set(false);
                isConnectAPSuccess.set(false);
                retryCount = 0;
                preparedSsid = null;
                preparedCapabilities = null;
                preparedPassword = null;
                LogUtils.i("clean connect ap info");

            } else {
                // No matching connection within the wait gives 4022, and the saved state and retry
                // count are cleared as on success.
                LogUtils.e("connect ap timeout: " + preparedSsid);
                Bundle data = new Bundle();
                data.putSerializable(Code.BUNDLE_KEY_ERROR, new MSmartError(4022));//密码错误或连接ap失败 4022
                callOnFailed(data);

                //连接任务重置,清除相关状态.
                isStartToConnectAP.set(false);
                isConnectAPSuccess.set(false);
                retryCount = 0;
                preparedSsid = null;
                preparedCapabilities = null;
                preparedPassword = null;
                LogUtils.i("clean connect ap info");
            }
        }
    }
}
