/*
 * Posts a notification with sound, using the given title and text, that opens SplashActivity when
 * tapped.
 */
package com.wellarix.smartpregnancy.utils;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.support.v4.app.NotificationCompat;

import com.wellarix.smartpregnancy.activity.SplashActivity;
import com.mivaro.smarthome.R;

public class RemindNotification {

	/**
	 * 提醒时，弹出通知
	 * */
	@SuppressWarnings("deprecation")
	public static void notityMe(Context context, String title, String msg, int notificationId) {
		NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
		Intent intent = new Intent(context, SplashActivity.class);
		// notificationId doubles as the request code, so each id gets its own PendingIntent, and a
		// later call with the same id replaces that notification; FLAG_ONE_SHOT lets the intent
		// fire only once.
		PendingIntent contentIntent = PendingIntent.getActivity(context, notificationId, intent, PendingIntent.FLAG_ONE_SHOT);
		NotificationCompat.Builder builder = new NotificationCompat.Builder(context);
		builder.setSmallIcon(R.drawable.bg_city)
				.setContentTitle(title)
				.setContentText(msg)
				.setContentIntent(contentIntent)
				.setOngoing(true)
				.setDefaults(Notification.DEFAULT_SOUND)
				.setAutoCancel(true);
		Notification notification = builder.build();
		// The sound default and FLAG_AUTO_CANCEL are set again directly on the built Notification,
		// so tapping it removes it.
		notification.defaults = Notification.DEFAULT_SOUND;
		notification.flags |= Notification.FLAG_AUTO_CANCEL;
		notificationManager.notify(notificationId, notification);
	}
}
