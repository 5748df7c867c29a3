/*
 * Runs the push service core as a process-wide singleton. initPushServiceImpl claims a named local
 * socket so that only one instance is active on the device, then creates the connection manager
 * and registration service and arms a one-shot heartbeat alarm. Each alarm or start command
 * arrives as an Intent at handleIntent, which routes it to heartbeat, doConnect, token
 * registration or shutdown. Every heartbeat re-arms the next alarm, which keeps the chain going.
 * doConnect and heartbeat share one decision: wait out a scheduled token time, request a token
 * when none exists or the environment changed, or else open the connection.
 */
package com.mivaro.cloud.push.pushservice;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.net.LocalServerSocket;
import android.os.SystemClock;
import android.text.TextUtils;

import com.mivaro.cloud.push.common.net.NetworkConnManager;
import com.mivaro.cloud.push.pushservice.util.LogUtil;

import java.io.IOException;
import java.util.Date;

public class PushServiceImpl {
    private static final String TAG = PushServiceImpl.class.getSimpleName();

    private static PushServiceImpl mPushServiceImpl = null;
    private static Context mContext;
    /**
     * Bound to PushConfig.getLocalSockName(); while this object holds the name, another process
     * cannot bind it, so it acts as the single-instance guard.
     */
    private LocalServerSocket mLocalSocket;
    public PushConnManager mPushConnManager;
    private RegistrationService mRegistrationService;
    /**
     * Static so that doDestory and handleIntent serialize on the same monitor for the whole
     * process, whichever instance is current.
     */
    private static Object mIsAlive_lock = new Object();
    /**
     * Guards replacement and teardown of mPushConnManager.
     */
    private Object mPushConnLock = new Object();
    private boolean mIsAlive = false;
    /**
     * Heartbeat interval in milliseconds; it is also the delay used for the presence-detection
     * retry alarm.
     */
    private int mHeartbeatAlarmTime;


    private PushServiceImpl(Context context) {
        mContext = context.getApplicationContext();
        PushSettings.setContext(context.getApplicationContext());
        //心跳时间
        int alarmTime = PushSettings.getAlarmTimeout();
        // Settings hold seconds, so a stored value of 240 becomes 240000 ms.
        mHeartbeatAlarmTime = alarmTime * 1000;
    }

    public static synchronized PushServiceImpl getInstance(Context context) {
        if (mPushServiceImpl == null) {
            mPushServiceImpl = new PushServiceImpl(context);
        }

        return mPushServiceImpl;
    }

    public boolean initPushServiceImpl() {
        LogUtil.d(TAG, "正在 " + mContext.getPackageName() + " 应用上启动push service");
        synchronized (mIsAlive_lock) {
            if (mLocalSocket == null) {
                try {
                    // Binding fails if another process already owns this socket name; that is the
                    // only way this step detects a running instance.
                    mLocalSocket = new LocalServerSocket(PushConfig.getLocalSockName());
                } catch (Exception e) {
                    LogUtil.d(TAG, "当前机器上已经运行了push service,正在停止...");
                    // Instead of running twice, schedule a START retry one heartbeat interval
                    // later, when the name may have been released.
                    setPresenceDetectionAlarm();
                }
            }
            if (mLocalSocket == null) {
                return false;
            }

            // This instance now owns the socket, so any pending retry START from an earlier failed
            // attempt is no longer needed.
            cancelPresenseDetectionAlarm();
            newPushConnManager();
            mRegistrationService = new RegistrationService(mContext);
            setHeartbeatAlarm();
            mIsAlive = true;
            return true;
        }
    }

    private void setPresenceDetectionAlarm() {
        PendingIntent retryPIntent = getPresenseDetectionAlarm(mContext);
        AlarmManager am = (AlarmManager) mContext.getSystemService(Context.ALARM_SERVICE);
        am.cancel(retryPIntent);
        LogUtil.d(TAG, "下次服务检测时间是：" + new Date(System.currentTimeMillis() + mHeartbeatAlarmTime));
        long triggerAtTime = SystemClock.elapsedRealtime() + mHeartbeatAlarmTime;
        // From API 19 AlarmManager.set is inexact, so setExact is used there to keep the retry on
        // time.
        if (PushConfig.isKitKatOrLater()) {
            am.setExact(AlarmManager.ELAPSED_REALTIME_WAKEUP, triggerAtTime, retryPIntent);
        } else {
            am.set(AlarmManager.ELAPSED_REALTIME_WAKEUP, triggerAtTime, retryPIntent);
        }
        LogUtil.d(TAG, "下次服务检测时间设置在" + mHeartbeatAlarmTime + "毫秒后启动");
    }

    public static PendingIntent getPresenseDetectionAlarm(android.content.Context ctx) {
        Intent i = new Intent();
        i.setAction("com.mivaro.cloud.push.pushservice.action.START");
        i.setClass(ctx, PushService.class);
        // Request code 0 and the same action and class give a PendingIntent equal to any earlier
        // one, which is what lets cancelPresenseDetectionAlarm and setPresenceDetectionAlarm
        // cancel a previously armed alarm.
        return PendingIntent.getService(ctx, 0, i, PendingIntent.FLAG_ONE_SHOT
                | PendingIntent.FLAG_UPDATE_CURRENT);
    }

    private void cancelPresenseDetectionAlarm() {
        PendingIntent retryPIntent = getPresenseDetectionAlarm(mContext);
        AlarmManager am = (AlarmManager) mContext.getSystemService(Context.ALARM_SERVICE);
        am.cancel(retryPIntent);
    }

    public void destory() {
        if (mPushServiceImpl != null) {
            // Acts on the static instance rather than this, so it is a no-op once the singleton
            // has already been torn down.
            mPushServiceImpl.doDestory();
        }
    }

    public RegistrationService getRegistrationService() {
        return mRegistrationService;
    }

    public synchronized boolean handleIntent(Intent intent) {
        LogUtil.i(TAG, "收到push service 任务: " + (intent != null ? intent.getAction() : ""));
        synchronized (mIsAlive_lock) {
            if (intent != null) {
                String action = intent.getAction();
                String method = intent.getStringExtra("method");
                // CALL commands are handled before the mIsAlive check, so debug mode and stop-self
                // work even when initPushServiceImpl failed.
                if ("com.mivaro.cloud.push.pushservice.action.CALL".equals(action) && method != null) {
                    if (method.equals("method_set_debug_mode")) {
                        boolean debug = intent.getBooleanExtra("debug_mode", false);
                        PushSettings.enableDebugMode(debug);
                        return true;
                    } else if (method.equals("method_stop_self")) {
                        String pkgName = intent.getStringExtra("package_name");
                        LogUtil.i(TAG, "请求停止应用的包名为：" + pkgName);
                        LogUtil.i(TAG, "PushService正运行在那个应用下？ " + mContext.getPackageName());
                        // A stop request only takes effect in the package that hosts this service;
                        // requests naming another package return true and leave everything
                        // running.
                        if (mContext.getPackageName().equals(pkgName)) {
                            if (mPushConnManager != null) {
                                mPushConnManager.cancelRetryAlarm();
                            }
                            cancelPresenseDetectionAlarm();
                            cancelHeartBeatAlarm();
                            // After its own alarms are cancelled, this process broadcasts a
                            // START_PUSH_SERVICE request and returns false.
                            Intent startServiceIntent = new Intent("com.mivaro.cloud.push.pushservice.action.START_PUSH_SERVICE");
                            mContext.sendBroadcast(startServiceIntent);
                            LogUtil.d(TAG, "发送出重启PushService广播");
                            return false;
                        }
                        return true;
                    }
                }

                // All later actions need the connection manager and registration service that only
                // a successful initPushServiceImpl creates.
                if (!mIsAlive) {
                    return false;
                }
                if ("com.mivaro.cloud.push.pushservice.action.HEARTBEAT".equals(action)) {
                    LogUtil.i(TAG, "接收到心跳发送请求...");
                    return heartbeat();
                } else if ("com.mivaro.cloud.push.pushservice.action.RETRY".equals(action)) {
                    LogUtil.i(TAG, "接收到重连请求...");
                    return doConnect(true);
                } else if ("com.mivaro.cloud.push.pushservice.action.START".equals(action)
                        && method != null && method.equals("method_init_mode")) {
                    LogUtil.i(TAG, "接收到启动请求...");
                    boolean debug = intent.getBooleanExtra("debug_mode", false);
                    boolean value = intent.getBooleanExtra("dev_mode", false);
                    PushSettings.enableDebugMode(debug);
                    PushSettings.setChannelEnv(value);
                }
                if ("com.mivaro.cloud.push.pushservice.action.STOP".equals(action)) {
                    LogUtil.i(TAG, "接收到停止请求...");
                    return false;
                } else if ("pushservice_restart".equals(method)) {
                    if (TextUtils.equals(mContext.getPackageName(), intent.getStringExtra("pkg_name"))) {
                        return true;
                    } else {
                        return false;
                    }
                } else if (mRegistrationService.handleIntent(intent)) {
                    LogUtil.i(TAG, "接收到 request token 请求...");
                    return true;
                }
            }
            // Reached by any intent no branch above consumed, and directly by a null intent, which
            // skips the mIsAlive check.
            LogUtil.i(TAG, "接收到连接请求...");
            return doConnect(false);
        }
    }

    public boolean isAlive() {
        if (mPushServiceImpl != null) {
            // Reads the flag through the static field, so it reports false after doDestory even
            // when called on a stale reference.
            return mPushServiceImpl.mIsAlive;
        }
        return false;
    }

    @Deprecated
    public void setAlarmTimeout(int heartbeatTime) {
        if (heartbeatTime > 0) {
            mHeartbeatAlarmTime = heartbeatTime * 1000;
            PushSettings.setAlarmTimeout(heartbeatTime);
        }
        // Runs even for a non-positive argument; setHeartbeatAlarm then recomputes the interval
        // from the current network type.
        setHeartbeatAlarm();
    }

    private void doDestory() {
        LogUtil.d(TAG, "destory instance");
        synchronized (mIsAlive_lock) {
            try {
                if (mLocalSocket != null) {
                    // Closing the server socket releases the name so that a later
                    // initPushServiceImpl, here or in another process, can bind it.
                    mLocalSocket.close();
                    mLocalSocket = null;
                    LogUtil.d(TAG, "localSocket close...");
                }
            } catch (IOException e) {
                LogUtil.e(e);
            }
            if (mPushConnManager != null) {
                synchronized (mPushConnLock) {
                    mPushConnManager.stop();
                    mPushConnManager = null;
                }
            }
            mIsAlive = false;
            // Clearing the singleton makes the next getInstance build a fresh object with reloaded
            // settings.
            mPushServiceImpl = null;
        }
    }

    private void newPushConnManager() {
        synchronized (mPushConnLock) {
            mPushConnManager = PushConnManager.getInstance();
            mPushConnManager.setContext(mContext);
        }
    }

    private void cancelHeartBeatAlarm() {
        Intent i = new Intent();
        i.setAction("com.mivaro.cloud.push.pushservice.action.HEARTBEAT");
        i.setClass(mContext, PushService.class);
        // Must match the PendingIntent built in setHeartbeatAlarm exactly (action, class, request
        // code 0), otherwise cancel would not find the armed alarm.
        PendingIntent heartbeatPIntent = PendingIntent.getService(mContext, 0, i,
                PendingIntent.FLAG_ONE_SHOT | PendingIntent.FLAG_UPDATE_CURRENT);
        AlarmManager am = (AlarmManager) mContext.getSystemService(Context.ALARM_SERVICE);
        am.cancel(heartbeatPIntent);
        LogUtil.d(TAG, "心跳闹钟已取消");
    }

    private void setHeartbeatAlarm() {
        Intent i = new Intent();
        i.setAction("com.mivaro.cloud.push.pushservice.action.HEARTBEAT");
        i.setClass(mContext, PushService.class);
        PendingIntent heartbeatPIntent = PendingIntent.getService(mContext, 0, i,
                PendingIntent.FLAG_ONE_SHOT | PendingIntent.FLAG_UPDATE_CURRENT);
        AlarmManager am = (AlarmManager) mContext.getSystemService(Context.ALARM_SERVICE);
        // The alarm is one-shot, so it is cancelled and re-armed on every call, leaving at most
        // one pending heartbeat.
        am.cancel(heartbeatPIntent);
        // WIFI状态下的心跳时间
        int heartbeatTime;
        if (NetworkConnManager.isWifiNetMode(mContext)) {
            heartbeatTime = PushSettings.getAlarmTimeoutInWifi();
        } else { // 2G/3G/4G状态下的心跳时间
            heartbeatTime = PushSettings.getAlarmTimeoutInCellular();
        }
        // The chosen interval is written back to both the field and PushSettings, so later
        // presence-detection retries also use the network-specific value.
        mHeartbeatAlarmTime = heartbeatTime * 1000;
        PushSettings.setAlarmTimeout(heartbeatTime);
        // 设置下次心跳
        Date date = new Date(System.currentTimeMillis() + mHeartbeatAlarmTime);
        LogUtil.d(TAG, "下次心跳时间: " + date);
        long triggerAtTime = SystemClock.elapsedRealtime() + mHeartbeatAlarmTime;
        if (PushConfig.isKitKatOrLater()) {
            am.setExact(AlarmManager.ELAPSED_REALTIME_WAKEUP, triggerAtTime, heartbeatPIntent);
        } else {
            am.set(AlarmManager.ELAPSED_REALTIME_WAKEUP, triggerAtTime, heartbeatPIntent);
        }
        LogUtil.d(TAG, "心跳时间已设置 " + mHeartbeatAlarmTime + "毫秒后开始");

    }


    public void sendRequestTokenIntent() {

        LogUtil.d(TAG, "Send token request intent");
        Intent requestIntent = new Intent("com.mivaro.cloud.push.pushservice.action.TOKEN");
        requestIntent.setClass(mContext, PushService.class);
        // Goes through PushService as a new start command instead of calling RegistrationService
        // directly, so the request passes through handleIntent and its locks.
        mContext.startService(requestIntent);
    }


    private boolean doConnect(boolean retry) {
        boolean isNetworkConnect = NetworkConnManager.isNetworkConnected(mContext);
        LogUtil.d(TAG, "检测连接请求的网络环境:" + isNetworkConnect);
        if (isNetworkConnect) {
            //此处判断下次请求token的时间与当前时间的差值，如果大于0，则表示请求token 的时间还未到，不用进行doConnect。
            long nextReqtime = PushSettings.getNextTimeOfRequestToken();
            long mill = System.currentTimeMillis();
            // A future token time means a delay is in force; all three alarms are cancelled so
            // that nothing wakes the service before that time.
            if (nextReqtime > mill) {
                LogUtil.i(TAG, "请求token已被设置在" + new Date(nextReqtime) + "时刻请求，此时无需请求doConnect");
                if (mPushConnManager != null) {
                    mPushConnManager.cancelRetryAlarm();
                }
                cancelPresenseDetectionAlarm();
                cancelHeartBeatAlarm();
                return false;
            }
            PushSettings.setSleepTimeout(0);
            // Both are reset to 0 once the wait is over, so later calls do not take the waiting
            // branch again until something sets a new time.
            PushSettings.setNextTimeOfRequestToken(0);
            if (mPushConnManager != null) {
                LogUtil.i(TAG, "检测当前与服务器的socket 连接状态:" + mPushConnManager.isConnected());
                if (!mPushConnManager.isConnected()) {
                   // The order matters: a missing token is fetched first, a token from the wrong
                   // environment is discarded and refetched, and only a valid token leads to a
                   // connection attempt.
                   if(!TokenRequestManager.getInstance().isChannelExist()){
                       LogUtil.i(TAG, "检测到本地token不存在,开始向服务器请求...");
                       scheduleRegister();
                   }else if(!checkTokenEnv()){
                       LogUtil.i(TAG, "检测到开发环境改变,开始重新请求token...");
                       TokenRequestManager.getInstance().setChannelToken(null);
                       scheduleRegister();
                   }else{
                        scheduleConnect(retry);
                   }
                }
                // Returns true whenever a manager exists, whether it was already connected or a
                // registration or connection was scheduled.
                return true;
            }
        } else {
            LogUtil.d("无网络时，关闭心跳闹钟");
            // With no network, the heartbeat chain stops here; a later connect request has to
            // start it again.
            cancelHeartBeatAlarm();
        }
        return false;
    }

    private boolean checkTokenEnv(){
        // Compares the current dev mode with the environment saved by a START with
        // method_init_mode; a mismatch means the stored token belongs to the other environment.
        if(PushConfig.getDevMode()==PushSettings.getChannelEnv()){
            return true;
        }else{
            return false;
        }
    }


    private boolean heartbeat() {
        // Re-armed before any check so the heartbeat chain survives a missing network or manager;
        // only the token-wait branch below cancels it again.
        setHeartbeatAlarm();
        boolean isNetworkConnect = NetworkConnManager.isNetworkConnected(mContext);
        LogUtil.d(TAG, "检测心跳请求的网络环境:" + isNetworkConnect);
        if (isNetworkConnect) {
            if (mPushConnManager != null) {
                if (!mPushConnManager.isConnected()) {
                    //此处判断下次请求token的时间与当前时间的差值，如果大于0，则表示请求token 的时间还未到，不用进行doConnect。
                    long nextReqtime = PushSettings.getNextTimeOfRequestToken();
                    long mill = System.currentTimeMillis();
                    if (nextReqtime > mill) {
                        LogUtil.i(TAG, "请求token已被设置在" + new Date(nextReqtime) + "时刻请求，此时无需请求heartbeat");
                        // Cancels the alarm armed a few lines above, so no heartbeat fires before
                        // the scheduled token time.
                        cancelHeartBeatAlarm();
                        return false;
                    }
                    PushSettings.setSleepTimeout(0);
                    PushSettings.setNextTimeOfRequestToken(0);
                    if(!TokenRequestManager.getInstance().isChannelExist()){
                        LogUtil.i(TAG, "检测到本地token不存在,开始向服务器请求...");
                        scheduleRegister();
                    }else if(!checkTokenEnv()){
                        LogUtil.i(TAG, "检测到开发环境改变,开始重新请求token...");
                        TokenRequestManager.getInstance().setChannelToken(null);
                        scheduleRegister();
                    }else{
                       scheduleConnect(false);
                    }
                } else {
                    // On a live connection a heartbeat only sends a message, with no token or
                    // environment checks.
                    mPushConnManager.sendHeartBeatMessage();
                }
                return true;
            }
        }
        return false;
    }

    private void scheduleRegister() {
        sendRequestTokenIntent();
    }

    private void scheduleConnect(boolean retry) {
        // Only called after mPushConnManager was checked for null in doConnect or heartbeat.
        mPushConnManager.start(retry);
    }


}
