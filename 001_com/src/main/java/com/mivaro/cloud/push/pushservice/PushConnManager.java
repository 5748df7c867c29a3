/*
 * Keeps the one socket connection to the push server. connect opens a PushThread once a channel
 * token exists; if there is no token, it asks PushServiceImpl for one instead. When
 * handleDisconnectedByPeer runs, the manager tears down, marks the socket server as failed, clears
 * the token and arms a RETRY alarm to PushService at most twice in a row. A Handler runs one
 * shared timeout runnable, and heartbeats are limited to one every two minutes once the handshake
 * succeeds. A bounded set of recent message IDs supports duplicate checks.
 */
package com.mivaro.cloud.push.pushservice;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.net.wifi.WifiManager;
import android.os.Handler;
import android.os.SystemClock;

import com.mivaro.cloud.push.pushservice.jsonmsgprotocol.DeviceMessage;
import com.mivaro.cloud.push.pushservice.util.LogUtil;

import java.util.HashSet;

/**
 * 管理与服务器的连接
 * */
public final class PushConnManager {
    private static final String TAG = PushConnManager.class.getSimpleName();
    /**
     * mConnected, mConnecting and a live mConnThread each stop connect from starting a second
     * thread; cleanup clears both flags.
     */
    private boolean mConnected = false;
    private boolean mConnecting = false;
    /**
     * Set by stop and cleared by start; while it is set, handleDisconnectedByPeer schedules no
     * retry.
     */
    private boolean mStopped = false;
    /**
     * Counts retry alarms armed in a row; handleDisconnectedByPeer arms at most two before
     * resetting it to 0.
     */
    private int mRetryTimes = 0;
    /**
     * Created when the singleton is first built, so it posts to that thread's Looper, and that
     * thread must have one.
     */
    private Handler mHandler = new Handler();
    private PushThread mConnThread;
    /**
     * IDs seen recently by isMsgIdExist; the set is cleared once it holds 100 entries.
     */
    private HashSet<String> mMsgIdSet = new HashSet<String>();

    /**
     * One runnable serves both the send timeout and the node-IP connect timeout, so
     * removeSendTimeoutRunnable cancels whichever one was posted.
     */
    private Runnable mTimeoutHandlerRunnable = new SendTimeOutHandlerRunnable(this);
    /**
     * Wall-clock time of the last heartbeat sent; the starting value of 0 lets the first heartbeat
     * go out at once.
     */
    private long mHbSentTimeStamp = 0;
    private boolean isHandshakeSuc =false;

    private Context mContext;
    private static volatile PushConnManager mPushConnManager;
    
    /**
     * Double-checked locking on the volatile field gives one instance per process. The context
     * must be set through setContext before any alarm, token or device-ID call.
     */
    public static PushConnManager getInstance() {
        if (mPushConnManager == null) {
            synchronized (PushConnManager.class) {
                if (mPushConnManager == null) {
                    mPushConnManager = new PushConnManager();
                }
            }
        }
        return mPushConnManager;
    }

    private PushConnManager() {
    }

    public boolean isConnected() {
        return mConnected;
    }

    public void start(boolean reconn) {
        mStopped = false;
        connect();
    }

    /**
     * Synchronized so that two callers cannot both pass the checks and start two threads.
     */
    private synchronized void connect() {
        if (!mConnected && !mConnecting
                && (mConnThread == null || !mConnThread.isAlive())) {
            // Without a channel token no socket is opened; a token request goes out instead and
            // mConnecting stays false.
            if (!TokenRequestManager.getInstance().isChannelExist()) {
                LogUtil.d(TAG, "本地检测token不存在,向服务器请求token");
                PushServiceImpl.getInstance(mContext).sendRequestTokenIntent();
            } else {
                // mConnecting is set before the thread starts, so a concurrent connect sees it at
                // once.
                mConnecting = true;
                LogUtil.i(TAG, "开始与服务器进行socket长连接");
                mStopped = false;
                mConnThread = new PushThread(this);
                mConnThread.start();
            }
        } else {
            String log = mConnected ? "已经与服务器连接成功,无需连接"
                    : mConnecting ? "正在与服务器连接中" : "连接线程正在运行";
            LogUtil.i(TAG, log);
        }
    }

    public void stop() {
        LogUtil.i(TAG, "停止与服务器的连接");
        this.mStopped = true;
        cleanup();
    }

    /**
     * Does nothing after stop; otherwise cleanup runs first, so the old thread is told to quit
     * before a retry is planned.
     */
    private void handleDisconnectedByPeer() {
        LogUtil.i(TAG, "尝试重新进行服务器连接 "
                + (mStopped ? "不需要重新连接" : "..."));
        if (mStopped) {
            return;
        }
        cleanup();
        if (!TokenRequestManager.getInstance().isChannelExist()) {
            LogUtil.d(TAG, "重新进行服务器连接:本地检测无token,停止连接...");
        } else {
            // The current socket server is recorded as failed and the token is cleared, so the
            // next connect takes the token-request branch.
            PushSettings.addErrorSocketServer(PushSettings.getSocketServer());
            LogUtil.d(TAG, "清空本地ChannelToken...");
            TokenRequestManager.getInstance().setChannelToken(null);
            // Example: the first failure at mRetryTimes 0 arms a 10 s alarm and sets 1, and the
            // second arms again and sets 2. The third arms nothing and resets to 0, so the next
            // failure starts a fresh cycle.
            if (mRetryTimes < 2) {
                int timeout = 10000;
                setRetryAlarm(timeout);
                LogUtil.i(TAG, "将在" + timeout / 1000 + "秒后进行重新selectNode");
                mRetryTimes++;
            } else {
                LogUtil.i(TAG, "重新selectNode操作两次失败，停止尝试");
                mRetryTimes = 0;
            }
        }
    }

    /**
     * Rebuilds the same action, component and request code 0 as setRetryAlarm, which AlarmManager
     * needs in order to match and cancel that alarm.
     */
    public void cancelRetryAlarm() {
        Intent intent = new Intent();
        intent.setAction("com.mivaro.cloud.push.pushservice.action.RETRY");
        intent.setClass(mContext, PushService.class);
        PendingIntent pi = PendingIntent.getService(mContext, 0, intent,
                PendingIntent.FLAG_ONE_SHOT |
                PendingIntent.FLAG_UPDATE_CURRENT);

        AlarmManager am = (AlarmManager) mContext
                .getSystemService(Context.ALARM_SERVICE);
        am.cancel(pi);
        LogUtil.d(TAG, "连接重试闹钟已取消");
    }

    // 定时重新连接服务器
    private void setRetryAlarm(int timeout) {

        Intent intent = new Intent();
        intent.setAction("com.mivaro.cloud.push.pushservice.action.RETRY");
        intent.setClass(mContext, PushService.class);
        PendingIntent pi = PendingIntent.getService(mContext, 0, intent,
                PendingIntent.FLAG_ONE_SHOT |
                PendingIntent.FLAG_UPDATE_CURRENT);
        AlarmManager am = (AlarmManager) mContext
                .getSystemService(Context.ALARM_SERVICE);
        // Cancels any pending retry first, so only one retry alarm is armed at a time.
        am.cancel(pi);

        long cal = SystemClock.elapsedRealtime() + timeout;
        // From API 19 on, set() may be deferred and batched, so setExact keeps the delay exact.
        // ELAPSED_REALTIME_WAKEUP counts time spent asleep and wakes the device.
        if (PushConfig.isKitKatOrLater()) {
            am.setExact(AlarmManager.ELAPSED_REALTIME_WAKEUP, cal, pi);
        } else {
            am.set(AlarmManager.ELAPSED_REALTIME_WAKEUP, cal, pi);
        }
        LogUtil.d(TAG, "已经设定了" + timeout + "毫秒后的定时闹铃（重试连接）");
    }

    /**
     * Resets connection state without touching mStopped or mRetryTimes. The thread is only asked
     * to quit through its flag, so it may run briefly, and connect refuses to start another while
     * it is alive.
     */
    private void cleanup() {
        LogUtil.i(TAG, "正在进行连接断开尝试...");
        if (mConnThread != null && mConnThread.isAlive()) {
            mConnThread.setQuitFlag();
        }
        mHandler.removeCallbacks(mTimeoutHandlerRunnable);
        this.mConnected = false;
        this.mConnecting = false;

        setHandshakeSuc(false);
    }

    /** *************供外部调用的方法 **************** */
    // socket向服务器发送消息
    public void sendMsg(DeviceMessage message) {
        // A message is dropped, not buffered, when no connection thread is alive.
        if (mConnThread != null && mConnThread.isAlive()) {
            mConnThread.queueMsg(message);
        }
    }

    public void sendHeartBeatMessage() {
        // 根据系统时间计算
        long nowTimeStamp = System.currentTimeMillis();
        // Example: with the last beat at 0 ms, a call at 100000 is too soon, and one at 120000
        // sends if the handshake is done. The timestamp moves only when a beat is sent, so a call
        // made before the handshake does not push back the next one.
        if (nowTimeStamp - mHbSentTimeStamp >= 120000L) {
            if (isHandshakeSuc()) {
                DeviceMessage message2 = DeviceMessage
                        .getMessage(DeviceMessage.Type.HB);
                sendMsg(message2);
                mHbSentTimeStamp = nowTimeStamp;
                LogUtil.i(TAG, "开始发送心跳包...");
            } else {
                LogUtil.i(TAG, "连接已建立，但握手还未响应成功,无需发送心跳包...");
            }
        } else {
            LogUtil.i(TAG, "未达到心跳发送间隔时间,稍等...");
        }
    }

    public void removeSendTimeoutRunnable() {
        mHandler.removeCallbacks(mTimeoutHandlerRunnable);
    }

    public void scheduleSendTimeoutRunnable() {
        // Posting again without removing first queues a second run of the same runnable.
        mHandler.postDelayed(mTimeoutHandlerRunnable,
                90000L);
    }

    public void scheduleNodeIpConnTimeoutRunnable() {
        mHandler.postDelayed(mTimeoutHandlerRunnable,
                30000L);
    }

    public void setConnecting(Boolean connecting) {
        mConnecting = connecting;
    }

    public void handleException() {
        handleDisconnectedByPeer();
    }

    public Context getContext() {
        return mContext;
    }

    public void setContext(Context context) {
        this.mContext = context;
    }

    public void setConnected(boolean connected) {
        this.mConnected = connected;
    }

    public int setRetryTimes(int retryTimes) {
        // Returns the value just stored.
        return mRetryTimes = retryTimes;
    }

    public String getDeviceID() {
        return PushManager.getDeviceID(mContext);
    }

    public boolean isHandshakeSuc() {
        return isHandshakeSuc;
    }

    public void setHandshakeSuc(boolean handshakeSuc) {
        this.isHandshakeSuc = handshakeSuc;
    }

    // 判断MsgId是否存在
    public boolean isMsgIdExist(String msgId) {
        // Returns true only for an ID already in the set; in either case the ID is in the set when
        // the method returns.
        boolean remove = false;
        if (mMsgIdSet.contains(msgId)) {
            remove = true;
            mMsgIdSet.remove(msgId);
        }

        // With 100 IDs stored, a new ID clears them all before it is added, so older IDs are
        // forgotten and would count as new again.
        if (mMsgIdSet.size() >= 100) {
            mMsgIdSet.clear();
        }
        mMsgIdSet.add(msgId);

        return remove;
    }

    /**
     * 禁用WIFI
     */
    @Deprecated
    public void disableWifiState() {
        WifiManager wifiManager = (WifiManager) mContext
                .getSystemService(Context.WIFI_SERVICE);
        wifiManager.setWifiEnabled(false);
    }
}
