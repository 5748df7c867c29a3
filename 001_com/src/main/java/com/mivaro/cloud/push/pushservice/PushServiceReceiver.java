/*
 * Starts PushService after boot or after any connectivity change, but only when the push switch
 * stored in this app's preferences is on. The START intent carries no method extra, so
 * handleIntent treats it as a plain connection request.
 */
package com.mivaro.cloud.push.pushservice;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;

import com.mivaro.cloud.push.pushservice.util.LogUtil;
import com.mivaro.cloud.push.pushservice.util.PreferenceUtil;

public class PushServiceReceiver extends BroadcastReceiver {
    private static final String TAG = PushServiceReceiver.class.getSimpleName();

    @Override
    public void onReceive(Context context, Intent intent) {
        String action = intent.getAction();
        if (Intent.ACTION_BOOT_COMPLETED.equals(action) || ConnectivityManager.CONNECTIVITY_ACTION.equals(action)) {
            LogUtil.i(TAG, "收到启动push service的广播: " + action);
            boolean startPush = PreferenceUtil.getPushSwitch(context);
            if (!startPush) {
                LogUtil.i(TAG, "当前应用下的PushService状态设置为不启动");
                return;
            }
            // An explicit component is used, so the start command reaches only this app's
            // PushService.
            Intent startIntent = new Intent(context, PushService.class);
            startIntent.setAction("com.mivaro.cloud.push.pushservice.action.START");
            context.startService(startIntent);
        }
    }
}
