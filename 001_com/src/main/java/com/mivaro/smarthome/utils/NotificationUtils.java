/*
 * Posts a high-priority notification built from a title, text and icon; tapping it fires the given
 * PendingIntent and dismisses it. sendNotification is the entry point. On Android 8.0 and later it
 * first registers the shared channel and uses the channel builder; on older versions it uses the
 * older builder. It then posts through a lazily fetched NotificationManager under an id taken from
 * the current time. notificationMethod wraps this flow for a temperature reading.
 */
package com.mivaro.smarthome.utils;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.os.Build;

import androidx.annotation.RequiresApi;
import androidx.core.app.NotificationCompat;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class NotificationUtils{
    private Context mContext;
    /**
     * Channel id used by the channel created on 8.0+ and by both builders; on older versions
     * NotificationCompat ignores it.
     */
    public static final String id = "PUSH_CHANNEL_ID";
    public static final String name = "新消息通知"  ;
    private NotificationManager manager;

    private static final String TAG = "NotificationUtils";

    public NotificationUtils(Context context) {
        mContext = context;
    }

    /**
     * Fetched from the application context on first use and cached, so later calls reuse one
     * manager.
     */
    private NotificationManager getManager() {
        if (manager == null) {
            manager = (NotificationManager) mContext.getApplicationContext().getSystemService(Context.NOTIFICATION_SERVICE);
        }
        return manager;
    }


    @RequiresApi(api = Build.VERSION_CODES.O)
    public void createNotificationChannel() {
        // On 8.0+ the channel's IMPORTANCE_HIGH decides how prominently the notification shows;
        // the builder's priority is ignored there.
        NotificationChannel channel = new NotificationChannel(id, name, NotificationManager.IMPORTANCE_HIGH);
        channel.setLightColor(Color.GREEN);
        channel.enableLights(true);
        // Runs on every send; the platform treats registering an existing channel id as an update
        // of that channel, not a second channel.
        getManager().createNotificationChannel(channel);
    }

    @RequiresApi()
    public NotificationCompat.Builder getChannelNotification(PendingIntent pendingIntent, Context context, String title, String content, int mipmap) {
        // Differs from getNotification_25 by also setting a large icon decoded from the same
        // mipmap resource, and by omitting the timestamp and ticker.
        return new NotificationCompat.Builder(this.mContext.getApplicationContext(), id)
                .setContentTitle(title)
                .setContentText(content)
                .setSmallIcon(mipmap)
                .setPriority(Notification.PRIORITY_HIGH)// 设置该通知优先级
                .setContentIntent(pendingIntent)
                .setLargeIcon(BitmapFactory.decodeResource(mContext.getResources(), mipmap))
                .setAutoCancel(true);
    }

    /**
     * Builder for versions before 8.0, where PRIORITY_HIGH controls prominence; it sets the post
     * time explicitly and reuses the title as ticker text.
     */
    public NotificationCompat.Builder getNotification_25(PendingIntent pendingIntent, Context context, String title, String content, int mipmap) {
        return new NotificationCompat.Builder(this.mContext.getApplicationContext(), id)
                .setContentTitle(title)
                .setContentText(content)
                .setWhen(System.currentTimeMillis())
                .setPriority(Notification.PRIORITY_HIGH)
                .setSmallIcon(mipmap)
                .setContentIntent(pendingIntent)
                .setTicker(title)
                .setAutoCancel(true);

    }

    public Notification sendNotification(PendingIntent pendingIntent, Context context, String title, String content, int mipmap) {
        LogX.d("NotificationUtils","sendNotification===>>>>");
        // The id comes from the minute, second and millisecond digits of now: at 05:07.089 past
        // the hour the string is "0507089". The same digits recur every hour, and an equal id
        // makes the later notification replace the earlier one.
        String s = new SimpleDateFormat("mmssSSS", Locale.CHINA).format(new Date());
        // This local id shadows the channel-id field; the builder methods called below still read
        // the field.
        int id = NumFormatUtils.stringToInt(s);
        Notification notification;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            LogX.d("NotificationUtils","sendNotificatio>=8.0");
            createNotificationChannel();
            notification = getChannelNotification(pendingIntent,context, title, content, mipmap).build();
        } else {
            LogX.d("NotificationUtils","sendNotificatio<8.0");
            notification =   getNotification_25(pendingIntent,context,title, content , mipmap).build();
        }
        getManager().notify(id, notification);

        return notification;

    }
    // Thermometer warning: a temperature at or above the set warning value, shown as a notification that opens the caller's screen
    public static Notification notificationMethod(Context context, float temp) {
        // Request code 0 with an explicit intent to the caller's own class; FLAG_IMMUTABLE stops
        // the receiving side from changing the intent.
        PendingIntent pendingIntent = PendingIntent.getActivity(context, 0, new Intent(context, context.getClass()), PendingIntent.FLAG_IMMUTABLE);
        // The text is the float followed by the temp_symbol string, so 38.5f gives "38.5" plus the
        // symbol; the warning mipmap serves as both icons on 8.0+.
        return new NotificationUtils(context).sendNotification(pendingIntent, context, context.getString(com.mivaro.smarthome.R.string.bluetooth_kuda_temp_name),
                temp + context.getString(com.mivaro.smarthome.R.string.temp_symbol), com.mivaro.smarthome.R.mipmap.icon_warning);
    }
}
