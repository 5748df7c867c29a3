/*
 * Process-wide holder, created lazily by getInstance, for the state the payment flow shares: the
 * application Context used for resource and service lookups, the requesting activity and the
 * payment activity, and a ready flag that PayServiceCallback polls before launching screens.
 */
package com.renbenix.sdk.context;

import android.app.Activity;
import android.content.Context;

import com.renbenix.sdk.receiver.DownloadReceiver;

public class SdkContext {

    public long startTime = 0l;
    /**
     * 上下文实例
     */
    public Context context;
    public static SdkContext instance = null;
    /**
     * 请求支付接口的activity
     */
    public Activity activity;
    /**
     * 支付流程的activity
     */
    public Activity payActivity;
    public DownloadReceiver config;
    public boolean ready;
    public String orderInfo;

    public static SdkContext getInstance() {
        if (instance == null) {
            instance = new SdkContext();
        }

        return instance;
    }


    public long getStartTime() {
        return startTime;
    }

    /**
     * Sets both activity and context. ResUtils and PayHelper read context, so this must run before
     * them, and a null act throws.
     */
    public final void attachActivity(Activity act) {
        activity = act;
        context = activity.getApplicationContext();
    }

    public void setReady(boolean ready) {
        this.ready = ready;
    }

    public String getOrderInfo() {
        return orderInfo;
    }

    public boolean isReady() {
        return ready;
    }
}
