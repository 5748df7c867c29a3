/*
 * Keeps one shared instance that runs Wi‑Fi scanning and access‑point connection on top of a
 * WifiConnectivity helper. startScan clears any earlier session, turns Wi‑Fi on if needed, sets
 * the scanning flag and posts message 1 to a main‑looper handler. Each handled message fetches
 * scan results, rebuilds a BSSID‑keyed cache, decrements remainTimes, schedules the next round 5
 * seconds later while rounds remain, and hands scanCallback a Bundle with "resultList" and
 * "remainTimes". connect and getConnectedScanResult first try the cache and then fall back on
 * startScan with a filter. create must run before getInstance returns an object, and release
 * clears it again.
 */
package com.branoro.msmartsdk.common.configure;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.ScanResult;
import android.net.wifi.WifiInfo;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.os.Parcelable;
import android.text.TextUtils;

import com.branoro.msmartsdk.common.exception.Code;
import com.branoro.msmartsdk.common.exception.MSmartError;
import com.branoro.msmartsdk.common.net.RequestCallback;
import com.branoro.msmartsdk.common.utils.CacheScanResult;
import com.branoro.msmartsdk.common.utils.CacheScanResultMap;
import com.branoro.msmartsdk.common.utils.LogUtils;
import com.branoro.msmartsdk.common.utils.ScanResultFilter;
import com.branoro.msmartsdk.common.utils.Util;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/*
 * 实现WIFI配置的实例管理
 */
public class WifiConnectivityManager implements IWifiConnectivityManager {
    /**
     * Null until create succeeds; release sets it back to null, and a later create builds a fresh
     * manager.
     */
    private static WifiConnectivityManager instance;
    /**
     * Receives one Bundle per scan round; cleanScanInfo nulls it, so a stopped session stops
     * reporting.
     */
    RequestCallback<Bundle> scanCallback;
    ScanResultFilter scanFilter;
    /**
     * Scan rounds still to run in the current session; startScan sets it and each round decrements
     * it before reporting.
     */
    int remainTimes;
    /**
     * Cleared and refilled on every round, so it holds only the latest filtered results; connect
     * and getConnectedScanResult read it when isCacheValid reports true.
     */
    CacheScanResultMap scanResultCache;
    /**
     * Bound to the main looper, so scan rounds and the callbacks they trigger run on the main
     * thread.
     */
    Handler handler;
    private Context context;
    /**
     * Set only once Wi‑Fi is known to be on; message 1 does nothing while it is false, so a round
     * already queued when stopScan runs is dropped.
     */
    private boolean scanning;
    private WifiConnectivity wifiConnectivity;

    private WifiConnectivityManager(Context context) {
        LogUtils.d("create bind device manager!");
        this.context = context;
        handler = new Handler(Looper.getMainLooper()) {
            @Override
            public final void handleMessage(Message msg) {
                super.handleMessage(msg);
                if (msg.what == 1) {
                    // Drops any other queued message 1, so handling one round leaves at most the
                    // single delayed round it schedules below.
                    removeMessages(1);
                    LogUtils.i("------handleGetScanResult()------------");
                    if (scanning) {
                        wifiConnectivity.getScanResult(new RequestCallback<List<ScanResult>>() {
                            @Override
                            public final void onComplete(List<ScanResult> list) {
                                LogUtils.i("start handle scanResult");
                                // Rebuilding from scratch keeps access points that vanished since
                                // the last round out of the reported list.
                                scanResultCache.clear();
                                List<ScanResult> _list = list;
                                // A null filter passes the platform list through unchanged.
                                if (scanFilter != null) {
                                    _list = scanFilter.filterResults(list);
                                }
                                for (ScanResult val : _list) {
                                    LogUtils.i("scanResult=====" + val.toString());
                                    CacheScanResult scanResult = new CacheScanResult(val);
                                    // Keying by BSSID keeps one entry per access point; a repeated
                                    // BSSID in the same list overwrites the earlier entry.
                                    scanResultCache.put(val.BSSID, scanResult);
                                }
                                // Because the decrement comes before the report, the Bundle
                                // carries the rounds left after this one. With times = 5 the
                                // reports carry 4, 3, 2, 1, 0, and no round is scheduled after the
                                // one that reaches 0.
                                remainTimes--;
                                if (remainTimes > 0) {
                                    handler.sendEmptyMessageDelayed(1, 5 * 1000);
                                }
                                // The scan request is asynchronous, so stopScan may have nulled
                                // the callback before the results arrive; the round is then only
                                // logged.
                                if (null != scanCallback) {
                                    Bundle data = new Bundle();
                                    data.putParcelableArrayList("resultList",
                                            (ArrayList<? extends Parcelable>)
                                                    scanResultCache.getList());
                                    data.putInt("remainTimes", remainTimes);
                                    scanCallback.onComplete(data);
                                } else {
                                    LogUtils.i("mGetScanResultCallBack is null");
                                }


                            }

                            @Override
                            public final void onError(MSmartError error) {
                                // No further round is scheduled on error, so polling ends here and
                                // the failure goes to the current scanCallback.
                                Util.callOnFailure(scanCallback, error);
                            }
                        });
                    }

                }
            }
        };
        scanResultCache = new CacheScanResultMap();
        wifiConnectivity = new WifiConnectivity();

    }


    /**
     * Returns null before create has run with a non-null context, and after release.
     */
    public static WifiConnectivityManager getInstance() {
        return instance;
    }


    /**
     * <p> Desp: 创建WifiConnectivityManager对象.<br>
     * </p>
     *
     * @param context The android.content.Context value.
     * @return The boolean value.
     */
    public static boolean create(Context context) {
        // A null context creates nothing and returns false. Once an instance exists, later calls
        // return true and ignore their context.
        if (context == null) {
            return false;
        }
        if (instance == null) {
            instance = new WifiConnectivityManager(context);
        }
        return true;
    }


    /*
     *(non-Javadoc)
     * @see com.branoro.msmartsdk.common.configure.IWifiConnectivityManager#isWifiEnabled()
     */
    @Override
    public boolean isWifiEnabled() {
        return wifiConnectivity.isWifiEnabled();
    }

    @Override
    public void startScan(final RequestCallback<Bundle> callBack, final int times,
                          final ScanResultFilter filter) {
        LogUtils.i("-------startScan-----");
        Util.notNull(callBack, "getScanResult callBack");
        // Stopping first cancels pending rounds and drops the earlier caller's callback, so only
        // one scan session is active at a time.
        stopScan();
        remainTimes = times;
        scanFilter = filter;
        scanCallback = callBack;
        // With Wi‑Fi off, scanning starts only after it is switched on; if that fails, callBack
        // gets the error and the scanning flag stays false.
        if (!wifiConnectivity.isWifiEnabled()) {
            LogUtils.i("-------wifi没打开-------");
            wifiConnectivity.setWifiEnabled(true, new RequestCallback<Void>() {
                @Override
                public final void onComplete(Void nothing) {
                    scanning = true;
                    LogUtils.i("-------wifi打开成功！-------");
                    // The first round runs at once; later rounds follow at 5‑second intervals.
                    handler.sendEmptyMessage(1);

                }

                @Override
                public final void onError(MSmartError error) {
                    LogUtils.i("-------wifi打开失败！-------");
                    callBack.onError(error);
                }
            });

        } else {
            LogUtils.i("-------wifi打开-------");
            scanning = true;
            handler.sendEmptyMessage(1);
        }

    }

    @Override
    public void stopScan() {
        LogUtils.d("start stop scan AP");
        cleanScanInfo();
    }


    @Override
    public void setWifiEnabled(boolean enabled, RequestCallback<Void> caller) {
        wifiConnectivity.setWifiEnabled(enabled, caller);

    }


    /*
     *(non-Javadoc)
     * @see com.branoro.msmartsdk.common.configure.IWifiConnectivityManager#isScanResultEncrypt(android.net.wifi.ScanResult)
     */
    @Override
    public boolean isScanResultEncrypt(ScanResult result) {
        return wifiConnectivity.isScanResultEncrypt(result);
    }


    /*
     *(non-Javadoc)
     * @see com.branoro.msmartsdk.common.configure.IWifiConnectivityManager#isPasswordConformToTheFormat(android.net.wifi.ScanResult, java.lang.String)
     */
    @Override
    public boolean isPasswordConformToTheFormat(ScanResult result, String password) {
        return wifiConnectivity.isPasswordConformToTheFormat(result, password);
    }

    /**
     * Resolves a network for ssid and connects in stages: argument and Wi‑Fi checks; then, unless
     * forceReconnect, an early success when already connected to that SSID and a cached match
     * exists; then a connection from a valid cache; then up to five filtered scan rounds; finally
     * a hidden‑SSID attempt if capabilities were given.
     */
    @Override
    public void connect(final String ssid, final String password,
                        final String capabilities, boolean forceReconnect,
                        final RequestCallback<Bundle> callBack) {
        Util.notNull(callBack, "connectAP callBack");
        // A null ssid or password fails with 4025 and Wi‑Fi being off fails with 4017, each before
        // any scanning.
        if (ssid == null || password == null) {
            LogUtils.e("connectAP failed : "
                    + Code.getCodeMessage(4025));
            Util.callOnFailure(callBack, 4025);
            return;
        }
        if (!isWifiEnabled()) {
            LogUtils.e("connectAP failed : "
                    + Code.getCodeMessage(4017));
            Util.callOnFailure(callBack, 4017);
            return;
        }
        ScanResult bestResult = null;
        // 判断是否需要重新连接
        ScanResultFilter ssidFilter = new ScanResultFilter();
        // This SSID rule is used for the early‑success check, the cache lookup and the scan
        // rounds.
        ssidFilter.addRules("SSID", ssid);
        if (!forceReconnect) {
            if (isWifiConnected()) {
                LogUtils.i("no need to reconnect,start compare connectInfo");
                WifiInfo connectInfo = wifiConnectivity.getConnectInfo();
                HashMap<String, List<String>> rules = ssidFilter.getRules();
                // Compares the current connection with each rule value. A match with a cached
                // result reports that result's SSID and capabilities without reconnecting.
                for (String key : rules.keySet()) {
                    if (key.equals("BSSID")) {
                        for (String value : rules.get(key)) {
                            if (value.equals(connectInfo.getBSSID())) {
                                LogUtils.i("has already connected bssid : " + value);
                                bestResult = Util.getMaxLevel(
                                        ssidFilter.filterResults(scanResultCache.getList()));
                                if (bestResult != null) {
                                    Bundle data = new Bundle();
                                    data.putString("ssid", bestResult.SSID);
                                    data.putString("capabilities", bestResult.capabilities);
                                    callBack.onComplete(data);
                                    return;
                                }
                                // Connected to the matching network but with no cached match:
                                // leave the check and fall through to the cache and scan stages.
                                break;
                            }
                        }
                    } else if (key.equals("SSID")) {
                        for (String value : rules.get(key)) {
                            if (value.equals(Util.getSSIDFromWifiInfo(connectInfo))) {
                                LogUtils.i("has already connected ssid : " + value);
                                bestResult = Util.getMaxLevel(
                                        ssidFilter.filterResults(scanResultCache.getList()));
                                if (bestResult != null) {
                                    Bundle data = new Bundle();
                                    data.putString("ssid", bestResult.SSID);
                                    data.putString("capabilities", bestResult.capabilities);
                                    callBack.onComplete(data);
                                    return;
                                }
                                break;
                            }
                        }
                    }
                }
            }
        }
        // 删选最好扫描结果
        if (bestResult == null) {
            // The connection uses the SSID and capabilities of the cached entry, not the caller's
            // capabilities argument, and is never treated as hidden.
            if (scanResultCache.isCacheValid()) {
                LogUtils.i("connectAP : cache is valid");
                ScanResult val = Util.getMaxLevel(ssidFilter.
                        filterResults(scanResultCache.getList()));
                if (val != null) {
                    LogUtils.i("connectAP : find scanResult in cache");
                    connectToAP(val.SSID, password, val.capabilities, false, callBack);
                    return;
                }
            }
        }
        LogUtils.i("start to find scanResult for connect");
        // Scans up to 5 rounds with the SSID filter, so resultList holds only entries whose SSID
        // matches.
        startScan(new RequestCallback<Bundle>() {
            @Override
            public final void onComplete(Bundle data) {
                List<ScanResult> results = data.getParcelableArrayList("resultList");
                int remainTimes = data.getInt("remainTimes");
                LogUtils.i("find ap success!!!!!!!");
                for (ScanResult val : results) {
                    LogUtils.i("------收到的结果----" + val.SSID);
                }
                // The first non-empty round ends the session and connects to the entry
                // Util.getMaxLevel picks from that round.
                if (results.size() > 0) {
                    LogUtils.i("find ap success  times= " + remainTimes);
                    stopScan();
                    ScanResult target = Util.getMaxLevel(results);
                    connectToAP(target.SSID, password, target.capabilities, false, callBack);
                } else {
                    LogUtils.i("find ap failed  times= " + remainTimes);
                    // Empty rounds are ignored until the last one. After the fifth empty round, a
                    // non-empty capabilities argument leads to a hidden‑SSID attempt with the
                    // caller's own ssid and capabilities; otherwise the result is failure 4018.
                    if (remainTimes <= 0) {
                        stopScan();
                        if (!TextUtils.isEmpty(capabilities)) {
                            LogUtils.i("start connect hidden AP");
                            connectToAP(ssid, password, capabilities, true, callBack);
                        } else {
                            Util.callOnFailure(callBack, 4018);
                        }
                    }
                }
            }

            @Override
            public final void onError(MSmartError error) {
                LogUtils.i("find ap 失败!!!!!!!");
                // A scan error does not end the attempt: it tries a direct, non-hidden connection
                // with the caller's arguments.
                connectToAP(ssid, password, capabilities, false, callBack);
            }
        }, 5, ssidFilter);
    }

    @Override
    public void getConnectedScanResult(final RequestCallback<ScanResult> callback) {
        Util.notNull(callback, "getConnectedScanResult callBack");
        WifiInfo connectInfo = wifiConnectivity.getConnectInfo();
        // With no current connection information there is no BSSID to match, so the call fails
        // with 4023.
        if (connectInfo == null) {
            LogUtils.e(
                    "get connected scanResult failed :"
                            + Code.getCodeMessage(4023));
            Util.callOnFailure(callback, 4023);
            return;
        }
        LogUtils.d("start get connected scanResult");
        ScanResultFilter bssidFilter = new ScanResultFilter();
        // Matches on the BSSID of the current connection, so at most one cached entry applies,
        // given the cache's BSSID keys.
        bssidFilter.addRules("BSSID", connectInfo.getBSSID());
        // A valid cache that holds the connected BSSID answers at once; otherwise a single scan
        // round decides.
        if (scanResultCache.isCacheValid()) {
            LogUtils.d("cache valid");
            List<ScanResult> results = bssidFilter.filterResults(scanResultCache.getList());
            if (results.size() > 0) {
                callback.onComplete(results.get(0));
                return;
            }
        }
        // With times = 1, remainTimes reaches 0 after the one round, so no further round is
        // scheduled. An empty filtered list fails with 4018.
        startScan(new RequestCallback<Bundle>() {
            @Override
            public final void onComplete(Bundle data) {
                List<ScanResult> results = data.getParcelableArrayList("resultList");
                if (results.isEmpty()) {
                    LogUtils.e("get connected scanResult failed : " + Code.getCodeMessage(4018));
                    Util.callOnFailure(callback, 4018);
                    return;
                }
                LogUtils.d(
                        "get connected scanResult success : " + Util.covertScanResultToString(results.get(0)));
                callback.onComplete(results.get(0));

            }

            @Override
            public final void onError(MSmartError error) {
                LogUtils.e("get connected scanResult failed :" + error.toString());
                callback.onError(error);

            }
        }, 1, bssidFilter);


    }

    /*
     *(non-Javadoc)
     * @see com.branoro.msmartsdk.common.configure.IWifiConnectivityManager#
     * getConnectWifiInfo()
     */
    @Override
    public WifiInfo getConnectWifiInfo() {
        return wifiConnectivity.getConnectInfo();
    }

    /*
     *(non-Javadoc)
     * @see com.branoro.msmartsdk.common.configure.IWifiConnectivityManager#isWifiConnected()
     */
    @Override
    public boolean isWifiConnected() {
        return wifiConnectivity.isWifiConnected();
    }

    /*
     *(non-Javadoc)
     * @see com.branoro.msmartsdk.common.configure.IWifiConnectivityManager#
     * requestMulticastLock()
     */
    @Override
    public void requestMulticastLock() {
        wifiConnectivity.requestMulticastLock();
    }

    /*
     *(non-Javadoc)
     * @see com.branoro.msmartsdk.common.configure.IWifiConnectivityManager#releaseMulticastLock()
     */
    @Override
    public void releaseMulticastLock() {
        wifiConnectivity.releaseMulticastLock();
    }

    /**
     * Forwards to WifiConnectivity.connectAP and relays its result Bundle or error to the caller
     * unchanged.
     */
    private void connectToAP(final String ssid, final String password,
                             final String capabilities, boolean hiddenSsid,
                             final RequestCallback<Bundle> callback) {
        wifiConnectivity.connectAP(ssid, password, capabilities, hiddenSsid,
                new RequestCallback<Bundle>() {

                    @Override
                    public final void onComplete(Bundle data) {
                        callback.onComplete(data);
                    }

                    @Override
                    public final void onError(MSmartError error) {
                        callback.onError(error);

                    }
                });
    }


    /*
     *(non-Javadoc)
     * @see com.branoro.msmartsdk.common.configure.IWifiConnectivityManager#release()
     */
    @Override
    public void release() {
        // Resets first, so pending rounds and scan state are gone before the helper and the shared
        // instance are dropped. This object should not be used afterwards; create builds a new
        // one.
        reset(null);
        wifiConnectivity = null;
        instance = null;
        LogUtils.d("release");

    }


    @Override
    public void reset(final RequestCallback<Void> caller) {
        // Resets the helper with no callback of its own, then clears local scan state and finally
        // reports success to caller.
        wifiConnectivity.reset(null);
        handler.removeCallbacksAndMessages(null);
        cleanScanInfo();
        LogUtils.d("all info has been cleaned");
        Util.callOnSuccess(caller, null);
        LogUtils.d("reset");

    }

    /**
     * <p> Desp: 清除扫描结果相关信息.<br>
     * </p>
     */
    private void cleanScanInfo() {
        // Removes every pending message, including a scheduled next round, before clearing the
        // fields that later rounds would read.
        handler.removeCallbacksAndMessages(null);
        scanning = false;
        scanCallback = null;
        remainTimes = 0;
        scanFilter = null;
        LogUtils.d("clean get scanResult info");
    }


    /**
     * <p>
     * Desp: 判断网络状态.<br>
     * </p>
     *
     * @param context The android.content.Context value.
     * @return True if net is available.
     */
    public static boolean isNetAvailable(final Context context) {
        // A null context means no network; otherwise the result comes from the active network's
        // availability, and no active network gives false.
        if (context == null) {
            return false;
        }
        ConnectivityManager conn = (ConnectivityManager) context
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo netInfo = conn.getActiveNetworkInfo();
        return netInfo != null && netInfo.isAvailable();
    }
}
