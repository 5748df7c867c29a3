/*
 * Posts system notifications for pushed service messages and circle messages. A caller builds one
 * instance holding the data for a single notification and sends what=0 for a service message or
 * what=1 for a circle message. handleMessage then builds the notification on the thread that owns
 * the handler's looper. The two constructors fill separate fields, so the what code must match the
 * constructor used. The notification id comes from the service or circle id, so a later push with
 * the same id replaces the earlier one.
 */
package com.mivaro.smarthome.mqttpush;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;

import com.mivaro.smarthome.R;
import com.mivaro.smarthome.modulelibrary.ModuleManager;
import com.mivaro.smarthome.ui.myTab.message.MyMessageActivity;
import com.mivaro.smarthome.utils.CommonUtils;
import com.mivaro.smarthome.utils.StringUtil;

/**
 * Each instance is built for one notification and is not reused.
 */
public class NotifiBarShowHandler extends Handler {

    private Context context;
    private String serviceId;
    private String message;
    private String dashGouflag;
    private long pushTime;
    PushMessage4Circle model;

    /**
     * Service constructor; the circle model stays null, so only what=0 fits it.
     */
    public NotifiBarShowHandler(Context context, String serviceId,
                                String message, String dashGouflag,long pushTime) {
        this.context = context;
        this.serviceId = serviceId;
        this.message = message;
        this.dashGouflag = dashGouflag;
        this.pushTime=pushTime;
    }

    /**
     * Circle constructor; the service fields stay unset, so only what=1 fits it.
     */
    public NotifiBarShowHandler(Context context, PushMessage4Circle model) {
        this.context = context;
        this.model = model;
    }

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
            case 0:
                showServiceNotify();
                break;
            case 1:
                showCircleNotify();
                break;
            // Any other what code is ignored.
            default:
                break;
        }

    }

    private void showServiceNotify() { // 弹出通知框
        // The parsed id is used both as the PendingIntent request code and as the notification id;
        // with FLAG_UPDATE_CURRENT, a repeat with the same id replaces the earlier intent's
        // extras.
        int id = CommonUtils.parseIntByString(serviceId);
        Intent mintent = new Intent();
        // A blank id or "-1" opens the message list; otherwise the topic detail screen opens with
        // from=notice.
        if (StringUtil.isBlank(serviceId) || "-1".equals(serviceId)) {
            mintent = new Intent(context, MyMessageActivity.class);

        } else {
            mintent = ModuleManager.getTopicDetailActivityIntent(serviceId);
            mintent.putExtra("from", "notice");
        }

        PendingIntent pendingIntent = PendingIntent.getActivity(context, id,
                mintent, PendingIntent.FLAG_UPDATE_CURRENT);
        Notification.Builder build = new Notification.Builder(context);
        build.setSmallIcon(R.drawable.icon);
        build.setContentTitle(context.getResources().getString(
                R.string.app_name));
        build.setContentText(message);
        build.setContentIntent(pendingIntent);
        Notification notification = build.getNotification();
        // A positive push time sets the shown timestamp; zero or negative falls back to the
        // current time.
        if(pushTime<=0)
        {
            notification.when = System.currentTimeMillis();
        }else
        {
            notification.when=pushTime;
        }

        // The default sound plays, and auto-cancel removes the notification when tapped.
        notification.defaults = Notification.DEFAULT_SOUND;
        notification.flags = Notification.FLAG_AUTO_CANCEL;
        NotificationManager manager = (NotificationManager) context
                .getSystemService(Context.NOTIFICATION_SERVICE);
        // Cancelling before notifying with the same id replaces an earlier notification instead of
        // stacking a new one.
        manager.cancel(id);
        manager.notify(id, notification);
    }

    private void showCircleNotify() { // 弹出通知框
        int id = CommonUtils.parseIntByString(model.getId());
        String content = model.getContent();
        // Types 501 to 506 replace the text with a fixed message; 507 and any other type keep the
        // model's own content.
        switch (model.getType()) {
            case 501:
                content = "您的帖子被评论了。";
                break;
            case 502:
                content = "您的留言被回复了。";
                break;
            case 503:
                content = "您的留言被回复了。";
                break;
            case 504:
                content = "您的圈子被关注了。";
                break;
            case 505:
                content = "您的被关注了。";
                break;
            case 506:
                content = "您的帖子有评论被删除。";
                break;
            case 507:
                break;
        }

        // A circle notification always opens the message list, whatever its type.
        Intent intent = new Intent(context, MyMessageActivity.class);
        PendingIntent pendingIntent = PendingIntent.getActivity(context, id,
                intent, PendingIntent.FLAG_UPDATE_CURRENT);
        Notification.Builder build = new Notification.Builder(context);
        build.setSmallIcon(R.drawable.icon);
        build.setContentTitle(context.getResources().getString(
                R.string.app_name));
        build.setContentText(content);
        build.setContentIntent(pendingIntent);
        Notification notification = build.getNotification();
        if(model.getPushTime()<=0)
        {
            notification.when = System.currentTimeMillis();
        }else
        {
            notification.when = model.getPushTime();
        }

        notification.defaults = Notification.DEFAULT_SOUND;
        notification.flags = Notification.FLAG_AUTO_CANCEL;
        NotificationManager manager = (NotificationManager) context
                .getSystemService(Context.NOTIFICATION_SERVICE);
        manager.cancel(id);
        manager.notify(id, notification);
    }
}
