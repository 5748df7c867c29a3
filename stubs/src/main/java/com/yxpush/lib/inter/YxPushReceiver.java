package com.yxpush.lib.inter;

import android.app.Notification;
import android.content.Context;

import com.yxpush.lib.bean.YxMessage;

/** Stands in for the Yunxin push SDK's YxPushReceiver: pass-through messages, notification building and clicks. */
public interface YxPushReceiver {
    void onMessageReceive(Context context, YxMessage message);

    Notification onNotification(Context context, YxMessage message);

    void onNotificationClicked(Context context, YxMessage message);
}
