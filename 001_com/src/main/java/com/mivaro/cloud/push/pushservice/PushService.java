/*
 * Android service that hosts the push client. onCreate installs the crash handler, gives the
 * application context to PushSettings and builds PushServiceImpl, and each start command goes to
 * PushServiceImpl.handleIntent. When either initialization or intent handling returns false, the
 * service stops itself at once through StopRunnable. onDestroy releases PushServiceImpl by calling
 * destory.
 */
package com.mivaro.cloud.push.pushservice;

import android.app.Service;
import android.content.Intent;
import android.os.Handler;
import android.os.IBinder;

import com.mivaro.cloud.push.pushservice.util.LogUtil;
import com.mivaro.cloud.push.pushservice.util.PreferenceUtil;

public class PushService extends Service {
    private static String TAG = PushService.class.getSimpleName();
    private PushServiceImpl mServiceImpl;
    private Handler mHandler = new Handler();
    /**
     * Posted by stop(false) and removed by every start command, so a new command keeps a delayed
     * stop from firing.
     */
    private Runnable mStopRunnable = new StopRunnable(this);

    @Override
    public void onCreate() {
        super.onCreate();
        PushSdkCrashExceptionHandler.getInstance().init(getApplicationContext());
        PushSettings.setContext(this.getApplicationContext());
        LogUtil.d(TAG, "在" + this.getPackageName() + " 应用中启动了push service...");
        mServiceImpl = PushServiceImpl.getInstance(this);

        // 加载本地保存的推送开关状态,仅用于日志
        boolean savedPushSwitchFlag = PreferenceUtil.getPushSwitch(this.getApplicationContext());
        LogUtil.d(TAG, "onCreate ... savedPushSwitchFlag = " + savedPushSwitchFlag);

        if (!mServiceImpl.initPushServiceImpl()) {
            stop(true);
        }
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // Because the service returns START_STICKY, the system may restart it with a null intent,
        // and that null is still passed on to handleIntent.
        if (intent == null) {
            LogUtil.i(TAG, "[onStartCommand] 收到intent 为空...,flags:" + flags + " startId:"
                    + startId);
        }

        boolean savedPushSwitchFlag = PreferenceUtil.getPushSwitch(this.getApplicationContext());
        LogUtil.d(TAG, "onStartCommand ... savedPushSwitchFlag = " + savedPushSwitchFlag);

        mHandler.removeCallbacks(mStopRunnable);

        if (!mServiceImpl.handleIntent(intent)) {
            stop(true);
        }

        return Service.START_STICKY;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        LogUtil.i(TAG, "onDestroy");
        mServiceImpl.destory();
    }

    /* 停止push service */
    private void stop(boolean force) {
        LogUtil.d(TAG, "开始关闭service:" + force);
        // A forced stop runs at once; otherwise it is delayed by 1000 ms, replacing any stop
        // already pending.
        if (force) {
            mStopRunnable.run();
        } else {
            mHandler.removeCallbacks(mStopRunnable);
            mHandler.postDelayed(mStopRunnable, 1000);
        }
    }

}
