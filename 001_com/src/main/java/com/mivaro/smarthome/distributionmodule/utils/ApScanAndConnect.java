/*
 * Runs a timed scan-then-connect loop toward an access point whose SSID contains a given fragment,
 * and reports progress through five abstract callbacks. start() sets a 15 s timeout, registers a
 * network-change listener and starts a background thread that scans through ApWifiHelper. The
 * thread and the listener report back only by posting messages to a Handler, so every callback
 * runs on the looper thread that built this object. The volatile isCanceled and isTimeout flags
 * are shared between that thread and the handler, and either one ends the loop. A Wi-Fi CONNECTED
 * broadcast or the 5 s spacing rule restarts scanning until isConnected() accepts the network.
 */
package com.mivaro.smarthome.distributionmodule.utils;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiInfo;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import com.mivaro.smarthome.utils.LogX;

public abstract class ApScanAndConnect implements Handler.Callback, NetChangeReceiver.NetChangedListener {

    private static final String TAG = ApScanAndConnect.class.getSimpleName();
    private static final int WHAT_START_SCAN = 0;
    private static final int WHAT_SCAN_EMPTY = 1;
    private static final int WHAT_START_CONNECT = 2;
    private static final int WHAT_CONNECTED = 3;
    private static final int WHAT_TIMEOUT = 4;
    private static final int WHAT_DELAY_RETRY = 5;
    /**
     * Sleep between scans that found no matching SSID.
     */
    private static final int TIMEOUT_SCAN_INTERVAL = 3000;//扫描间隔
    /**
     * Overall budget for one start(); when WHAT_TIMEOUT fires, isTimeout stops the scan loop at
     * its next check.
     */
    private static final int TIMEOUT = 15000;//扫描15s超时
    /**
     * Sentinel returned by scanWifiNameStartWith when the scan list is empty; it ends the whole
     * attempt through onScanEmpty instead of retrying.
     */
    public static final String SSID_EMPTY = "empty";
    private Context context;
    private Handler mHandler;
    /**
     * Volatile because these flags are written on the handler thread and read by the scan thread.
     */
    private volatile boolean isCanceled = false;
    private volatile boolean isTimeout = false;
    //扫描connect时间
    private long startAutoConnectTime;
    //默认wifi过滤SSid
    private String defaultSSid = null;

    private ApWifiHelper apWifiHelper;

    //当前扫描线程
    private Thread scanThread;

    //监听网络
    private NetChangeReceiver netChangeReceiver;

    /**
     * Handler(this) binds to the calling thread's Looper, so construct this on a thread that has
     * one, such as the main thread.
     */
    public ApScanAndConnect(Context context) {
        this.context = context;
        this.apWifiHelper = new ApWifiHelper(context);
        mHandler = new Handler(this);
    }

    /**
     * If the target network is already joined, isConnected() fires onConnected synchronously and
     * nothing else is scheduled.
     */
    public void start(String apSsid) {
        defaultSSid = apSsid;
        if (!isConnected()) {
            LogX.i("ApScanAndConnect", "未连接成功，主动去连接");
            register();
            //重置数据
            isCanceled = false;
            isTimeout = false;
            // Clears messages left from an earlier run, such as an old timeout, before the new
            // timeout is armed.
            mHandler.removeCallbacksAndMessages(null);
            mHandler.sendEmptyMessageDelayed(WHAT_TIMEOUT, TIMEOUT);
            sendMyMessage(WHAT_START_SCAN, null, 0);
            scanAndConnect();
        }
    }

    /**
     * @return true 已经连接到制定的wifi上
     */
    private boolean isConnected() {
        // isAPConnected accepts an SSID that contains defaultSSid, or an empty SSID, and also
        // requires one of its known gateway prefixes.
        if (!(apWifiHelper != null && apWifiHelper.isAPConnected(defaultSSid))) {
            return false;
        }
        if (mHandler != null) {
            // Drops the pending timeout and retry messages so onTimeout cannot follow onConnected.
            mHandler.removeCallbacksAndMessages(null);
        }
        try {
            WifiInfo wifiInfo = apWifiHelper.getWifiInfo();
            LogX.i(TAG, wifiInfo != null ? ("wifi bssid=" + wifiInfo.getBSSID()) : "wifi bssid is null");
            // Exceptions are caught so that unregister() still runs and true is still returned.
            onConnected(apWifiHelper.getSSID(), apWifiHelper.getDhcpIp());
        } catch (Exception e) {
            e.printStackTrace();
            LogX.e(TAG, e.toString());
        }
        unregister();
        LogX.i(TAG, "认为已经连接成功了");
        return true;
    }

    /**
     * Each call starts a new thread and overwrites scanThread; WHAT_CONNECTED checks isAlive() on
     * it so that two loops do not run at once.
     */
    private void scanAndConnect() {
        scanThread = new Thread() {
            @Override
            public void run() {
                String ssid = null;
                LogX.i(TAG, "isCanceled=" + isCanceled + "isTimeout=" + isTimeout);
                while (!isCanceled && !isTimeout && apWifiHelper != null) {
                    //扫描成功后，延时再次扫描，时间间隔至少5s
                    long timeInterval = System.currentTimeMillis() - startAutoConnectTime;
                    // Keeps scans at least 5 s apart. Example: the last scan began at t=0 and this
                    // one at t=2000 ms, so WHAT_DELAY_RETRY is posted after 3000 ms and this
                    // thread exits.
                    if (timeInterval < 5 * 1000) {
                        LogX.i(TAG, "时间间隔小于5s，延时重试");
                        mHandler.sendEmptyMessageDelayed(WHAT_DELAY_RETRY, 5 * 1000 - timeInterval);
                        return;
                    }

                    startAutoConnectTime = System.currentTimeMillis();
                    try {
                        ssid = apWifiHelper.scanWifiNameStartWith(defaultSSid);
                        // An empty scan list ends the attempt: the handler cancels the run and
                        // calls onScanEmpty.
                        if (ssid.equals(SSID_EMPTY)) {
                            sendMyMessage(WHAT_SCAN_EMPTY, null, 0);
                            return;
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        // A failing scan ends this thread without any callback; the pending
                        // timeout still fires later.
                        return;
                    }
                    // A non-empty name is a match. An empty string means no match or a failed
                    // startScan, so the loop sleeps 3 s and tries again.
                    if (!TextUtils.isEmpty(ssid)) {
                        break;
                    }
                    try {
                        sleep(TIMEOUT_SCAN_INTERVAL);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                        break;
                    }
                }
                if (!TextUtils.isEmpty(ssid)) {
                    // Success is not known here; it is detected later through onNetChanged, then
                    // WHAT_CONNECTED, then isConnected().
                    sendMyMessage(WHAT_START_CONNECT, ssid, 0);
                    try {
                        apWifiHelper.autoConnectAp(ssid);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        };
        scanThread.start();
    }

    private void register() {
        // Unregistering first keeps a repeated start() from leaving two receivers active.
        unregister();
        netChangeReceiver = new NetChangeReceiver(context);
        netChangeReceiver.register(this);
    }

    private void unregister() {
        if (netChangeReceiver != null) {
            netChangeReceiver.unregister();
            netChangeReceiver = null;
        }
    }

    /**
     * The flag is seen only at the scan loop's next check, so a sleeping thread may keep running
     * for up to 3 s.
     */
    public void cancel() {
        isCanceled = true;
        mHandler.removeCallbacksAndMessages(null);
        unregister();
    }

    @Override
    public boolean handleMessage(Message msg) {
        switch (msg.what) {
            case WHAT_START_SCAN:
                onStartScan();
                break;

            case WHAT_SCAN_EMPTY:
                // cancel() runs before the callback; the second removal also drops any messages
                // posted during onScanEmpty.
                cancel();
                onScanEmpty();
                mHandler.removeCallbacksAndMessages(null);
                break;

            case WHAT_START_CONNECT:
                onStartConnect((String) msg.obj);
                break;

            case WHAT_CONNECTED:
                //如果未连接上智能设备的wifi才去扫描
                if (!isConnected() && (scanThread == null || !scanThread.isAlive())) {
                    mHandler.removeMessages(WHAT_DELAY_RETRY);
                    scanAndConnect();
                }
                break;

            case WHAT_TIMEOUT:
                isTimeout = true;
                unregister();
                onTimeout();
                break;

            case WHAT_DELAY_RETRY:
                //如果5s内就连接上了wifi或者已经超时了就不延时扫描
                if (!isTimeout && !isConnected()) {
                    scanAndConnect();
                }
                break;

        }
        return true;
    }

    @Override
    public void onNetChanged(NetworkInfo info) {
        //判断wifi是否连接上来
        if (!isTimeout && info != null && info.getType() == ConnectivityManager.TYPE_WIFI && info.getState() == NetworkInfo.State.CONNECTED) {
            sendMyMessage(WHAT_CONNECTED, null, 0);
        }
    }

    //发送延时消息
    private void sendMyMessage(int what, Object obj, int delay) {
        // Every caller in this class passes a delay of 0, so messages are queued in order of
        // posting.
        Message message = mHandler.obtainMessage();
        message.what = what;
        message.obj = obj;
        mHandler.sendMessageDelayed(message, delay);
    }

    public abstract void onStartScan();

    public abstract void onScanEmpty();

    public abstract void onStartConnect(String apName);

    public abstract void onConnected(String apName, String ipAddress);

    public abstract void onTimeout();
}
