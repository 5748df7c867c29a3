/*
 * Lets every bind-flow activity that calls register close itself when any one of them broadcasts
 * the shared finish action, so the whole flow unwinds at once. Each instance owns one receiver
 * tied to its activity, and register must run before unregister. The page flagged as the first
 * after binding ignores the broadcast and stays open.
 */
package com.mivaro.smarthome.manager;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

/**
 * 绑定失败重试类
 */
public class BindFailRetry {
    private static final String RETRY_FINISH_KEY = "retry_finish";
    public static final String IS_FIRST_PAGE_AFTER_BIND_KEY = "isFirstPageAfterBind";

    private Activity activity;
    private boolean isFirstPageAfterBind;//是否是绑定成功后的首页
    private BindFailFinishReceiver bindFailFinishReceiver;

    public BindFailRetry(Activity activity) {
        this.activity = activity;
    }
    public BindFailRetry(Activity activity,boolean isFirstPageAfterBind) {
        this.activity = activity;
        this.isFirstPageAfterBind = isFirstPageAfterBind;
    }

    /**
     * 反注册
     */
    public void unregister() {
        // unregister does nothing if register was never called, because the receiver is only
        // created there.
        if (null != bindFailFinishReceiver) {
            activity.unregisterReceiver(bindFailFinishReceiver);
        }
    }
    /**
     * 注册
     */
    public void register() {
        bindFailFinishReceiver = new BindFailFinishReceiver();
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(RETRY_FINISH_KEY);
        activity.registerReceiver(bindFailFinishReceiver, intentFilter);
    }
    /**
     * 发送广播
     */
    public void sendBroadcast() {
        // The intent carries only the action, so it reaches every receiver registered for that
        // action, including the sending activity's own receiver.
        Intent i = new Intent(RETRY_FINISH_KEY);
        activity.sendBroadcast(i);
    }
    /**
     * 关闭绑定相关流程页面，往回退
     */
    public class BindFailFinishReceiver extends BroadcastReceiver {

        private BindFailFinishReceiver() {}

        @Override
        public void onReceive(Context context, Intent intent) {
            // Only the flag given to the constructor decides this; the one-argument constructor
            // leaves it false, so those pages always finish.
            if(!isFirstPageAfterBind){
                activity.finish();
            }
        }
    }

}
