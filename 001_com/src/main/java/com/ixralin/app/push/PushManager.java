/*
 * Static entry points for push. Registration checks a stored on/off flag, derives a sign string
 * with MD5.getMD5String from the company and app ids and the company key, and starts
 * ServerPushService with the resulting PushAppInfo. NotifyMessage posts a status-bar notification
 * that opens the builder's activity class and carries the message extra. The class targets API 11
 * because it builds notifications with Notification.Builder.
 */
package com.ixralin.app.push;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.Activity;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Build;

import com.ixralin.Encrypt.MD5;
import com.ixralin.app.Util.ResourceUtil;

import java.util.Date;
import java.util.List;

@TargetApi(Build.VERSION_CODES.HONEYCOMB)// 使用3.0及以上API才能调用下列方法
@SuppressLint("NewApi")
public class PushManager {

	/**
	 * 
	 * @param context
	 *            应用Context
	 * @param p2pCorpId
	 *            对应公司,p2pCorpId为此公司的ID
	 * @param p2pCorpKey
	 *            推送服务中注册的认证信息,用作签名的密钥
	 * @param p2pAppId
	 *            p2p组件的AppId
	 * @param defLogo
	 *            默认图标
	 * @param alias
	 *            推送服务中对应该设备注册的别名,一般为用户名,也可为设备的MAC地址
	 * @param RegFlag
	 *            推送服务中对应该设备注册标识,可区分同一账号在不同设备上的信息,一般由用户名和设备MAC地址构成
	 * @return 如果推送未被允许返回false,否则返回true
	 */
	public static boolean registerPushMessage(Context context, String p2pCorpId, String p2pCorpKey, String p2pAppId,
			String defLogo, String alias, String RegFlag) {

		// 判断是否允许推送接收
		if (!isPushEnabled(context)) {
			// Returns false without starting anything when push has been switched off in
			// preferences.
			return false;
		}

		// 先用加密MD5加密算法对Key认证信息加密,其中有字符模块"XDeLan-Push"做为字符模板
		String sign = MD5.getMD5String(new StringBuilder(String.valueOf(p2pCorpId)).append(p2pAppId).append("XDeLan-Push").toString(), "",
				p2pCorpKey);
		// The package name comes from the context, not from the caller.
		PushAppInfo mPushAppInfo = new PushAppInfo(p2pAppId, p2pCorpId, sign, context.getPackageName(), defLogo);

		return startWork(context, mPushAppInfo, alias, RegFlag);
	}

	public static boolean unRegisterPushMessage(Context context, String p2pCorpKey, String appid) {
		return true;
	}

	/**
	 * 启动推送服务
	 * 
	 * @param context
	 * @param appinfo
	 *            推送应用信息
	 * @param alias
	 *            推送服务中对应该设备注册的别名
	 * @param mRegId
	 *            推送服务中对应该设备注册的ID
	 * @return 总是返回true
	 */
	public static boolean startWork(Context context, PushAppInfo appinfo, String alias, String mRegId) {
		// Only appInfo travels in the intent; alias and mRegId are not added.
		Intent mIntent = new Intent(context, ServerPushService.class);
		mIntent.putExtra("appInfo", appinfo);
		context.startService(mIntent);
		return true;
	}

	/**
	 * 
	 * @param context
	 *            应用Context
	 * @return 返回当前接收标识, 返回true标识允许接收，false标识不允许P2P接收
	 */
	public static boolean isPushEnabled(Context context) {
		// Reads the "OpenFlag" boolean from the private "PushMessage" preferences; a missing flag
		// counts as enabled.
		SharedPreferences spf = context.getSharedPreferences("PushMessage", Context.MODE_PRIVATE);
		if (spf != null) {
			return spf.getBoolean("OpenFlag", true);
		}
		return true;
	}

	public static void setNotificationBuilder(Context context, int builderId, PushNotificationBuilder notification) {
	}

	public static void setDefaultNotificationBuilder(Context context, PushNotificationBuilder notification) {
	}

	public static void setMediaNotificationBuilder(Context context, PushNotificationBuilder mNotificationBuilder) {
	}

	public static void setTags(Context context, List<String> tags) {
	}

	public static void delTags(Context context, List<String> tags) {
	}

	public static void activityStarted(Activity activity) {
	}

	public static void activityStoped(Activity activity) {
	}

	/**
	 * 
	 * @param context
	 *            应用Context
	 * @param extra
	 *            附加的传输信息
	 * @param Title
	 *            通知栏标题
	 * @param content
	 *            通知栏内容
	 * @return 如果成功返回true, 否则返回false
	 */

	@SuppressLint("NewApi")
	public static boolean NotifyMessage(Context context, PushNotificationBuilder mPushNotificationBuilder,
			String uid, String Title, String content, String extra) {
		try {
			Intent mIntent = new Intent(); // 创建Intent对象
			mIntent.putExtra("extra", extra);

			Intent notificationIntent = new Intent(Intent.ACTION_MAIN);
			notificationIntent.addCategory(Intent.CATEGORY_LAUNCHER);
			// The target activity is the builder's class; with CATEGORY_LAUNCHER and these flags,
			// a tap brings the app's task forward or starts it.
			notificationIntent.setComponent(new ComponentName(context.getPackageName(), mPushNotificationBuilder
					.getNotifyClass().getName()));
			notificationIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK
					| Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);
			// The millisecond time cast to int keeps only its low 32 bits; it serves as both the
			// PendingIntent request code and the notification id, so posts at different moments
			// get separate entries.
			int id = (int) new Date().getTime();
			//获取一个延迟intent,当点击推送消息之后执行
			notificationIntent.putExtra("extra", extra);
			// FLAG_UPDATE_CURRENT puts this extra into any matching pending intent that already
			// exists.
			PendingIntent contentIntent = PendingIntent.getActivity(context, id, notificationIntent,
					PendingIntent.FLAG_UPDATE_CURRENT);

			int m_icon = PushIConstants.PushIcon;
			// Falls back to the drawable named "icon" when PushApplication has not set an icon.
			if (m_icon == 0) {
				m_icon = ResourceUtil.getDrawableId(context, "icon");
			}
			// 创建一个状态栏通知
			Notification notification = new Notification.Builder(context).setTicker(mPushNotificationBuilder.getTickerText()).setSmallIcon(m_icon)
					.setContentIntent(contentIntent).setContentTitle(Title).setContentText(content).build();
			NotificationManager mNotificationManager = 
					(NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
			
			mNotificationManager.notify(id, notification);
			return true;
		} catch (Exception e) {
			return false;
		}
	}
}
