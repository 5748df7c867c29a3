/*
 * A background service that holds a connection to a push server and turns incoming messages into
 * status-bar notifications. On creation it schedules a repeating wake-up alarm, creates a partial
 * wake lock and starts a MessageThread against the configured host and port. Later "RESET"
 * commands rebuild that thread, and "TICK" commands only take the wake lock. NotificatioMessage
 * posts a notification and then hands the text to the subclass's pushMessage through the Handler.
 * The enabled and common-status flags live in the "PushMessage" preferences and are exposed to
 * bound clients through the binder stub.
 */
package com.ixralin.app.push;

import android.app.AlarmManager;
import android.app.KeyguardManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.os.PowerManager;
import android.os.RemoteException;
import android.widget.RemoteViews;

import com.ixralin.Encrypt.MD5;
import com.ixralin.app.Util.ResourceUtil;
import com.ixralin.app.push.receiver.TickAlarmReceiver;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Calendar;
import java.util.Locale;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import org.w3c.dom.Document;
import org.xml.sax.SAXException;

/**
 * 推送通知服务类 
 * 
 */
public abstract class ServerPushService extends ServerPushServiceBase {

	private final static String TAG = "ServerPushService";

	/**
	 * Partial wake lock created in onCreate and acquired on TICK or RESET commands.
	 * tryReleaseWakeLock releases it, and onDestroy and trySystemSleep both call that method.
	 */
	public PowerManager.WakeLock wakeLock;

	/**
	 * When non-null, this lock is re-enabled by screenReceiver.
	 */
	public KeyguardManager.KeyguardLock kl;

	public static final int remotePort = PushIConstants.PushPort;
	/**
	 * At most one thread is kept here: every restart or teardown path stops the old thread and
	 * nulls this field before anything new is made.
	 */
	private MessageThread messageThread = null;

	public static final String remoteAddress = PushIConstants.PushAddress;

	/**
	 * Per-instance counter, starting at 0. Each message takes a fresh value, which becomes both
	 * the notification id and the PendingIntent request code.
	 */
	public int notifyId = 0;

	/**
	 * Reads "OpenFlag" and defaults to true when the key was never written. A null preferences
	 * object also yields true.
	 */
	public static boolean isEanbled(Context context) {
		SharedPreferences preferences = context.getSharedPreferences("PushMessage", Context.MODE_PRIVATE);
		if (preferences != null) {
			boolean openFlag = preferences.getBoolean("OpenFlag", true);
			String ip = context.toString();
			return openFlag;
		}
		return true;
	}

	/**
	 * commit() writes synchronously, so a following isEanbled call sees the new value.
	 */
	public static void setEanbled(Context context, boolean openFlag) {
		SharedPreferences sharedPreferences = context.getSharedPreferences("PushMessage", Context.MODE_PRIVATE);
		if (sharedPreferences != null) {

			SharedPreferences.Editor editor = sharedPreferences.edit();
			editor.putBoolean("OpenFlag", openFlag);
			editor.commit();
		}
	}

	/**
	 * Defaults to false until setCommonStatus stores a value.
	 */
	public static boolean getCommonStatus(Context context) {
		SharedPreferences sharedPreferences = context.getSharedPreferences("PushMessage", Context.MODE_PRIVATE);
		return sharedPreferences.getBoolean("CommonStatus", false);
	}

	public static void setCommonStatus(Context context, boolean status) {
		SharedPreferences sharedPreferences = context.getSharedPreferences("PushMessage", Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = sharedPreferences.edit();
		editor.putBoolean("CommonStatus", status);
		editor.commit();
	}

	/**
	 * Each remote method delegates to the static helpers with the service as context. Bound
	 * clients and in-process callers therefore share the same preferences.
	 */
	public IServicePush.Stub stub = new IServicePush.Stub() {
		@Override
		public void iSetCommonStatus(boolean onOff) throws RemoteException {
			setCommonStatus(ServerPushService.this, onOff);
		}

		@Override
		public void iSetEanbled(boolean openFlag) throws RemoteException {
			setEanbled(ServerPushService.this, openFlag);
		}

		@Override
		public String iGetPushTokenId() throws RemoteException {
			return getPushTokenId(ServerPushService.this);
		}

		@Override
		public boolean iIsEanbled() throws RemoteException {
			return isEanbled(ServerPushService.this);
		}

		@Override
		public boolean iGetCommonStatus() throws RemoteException {
			return getCommonStatus(ServerPushService.this);
		}
	};

	// 屏幕事件到达时恢复锁屏并注销自身
	public BroadcastReceiver screenReceiver = new BroadcastReceiver() {
		// Unregisters itself on the first broadcast, so it fires at most once per registration.
		@Override
		public void onReceive(Context context, Intent intent) {
			if (kl != null) {
				kl.reenableKeyguard();
			}
			unregisterReceiver(screenReceiver);
		}
	};

	public ServerPushService() {
		super();
	}

	private String getServerAddress() {
		return "http://" + remoteAddress + ":" + remotePort;// 获取服务器地址
	}

	/**
	 * 获取XML文档
	 * 
	 * @param buffer
	 * @param offset
	 * @param count
	 * @return
	 * @throws Exception
	 */
	public static Document getXmlDoc(byte[] buffer, int offset, int count)
			throws Exception {
		Document doc = null;

		DocumentBuilderFactory dbFactory = DocumentBuilderFactory.newInstance();
		DocumentBuilder db = null;
		try {
			db = dbFactory.newDocumentBuilder();
		} catch (ParserConfigurationException e) {
			e.printStackTrace();
			db = null;
		}

		// The stream covers only buffer[offset] up to buffer[offset + count - 1].
		InputStream ins = new ByteArrayInputStream(buffer, offset, count);

		try {
			doc = db.parse(ins);
		} catch (SAXException e) {
			e.printStackTrace();
			// A new exception is thrown without the original message; the stack trace is only
			// printed.
			throw new SAXException();
		} catch (IOException e) {
			e.printStackTrace();

			throw new IOException();
		}

		try {
			ins.close();
		} catch (IOException e) {
			e.printStackTrace();

			throw new IOException();
		}

		return doc;
	}

	/**
	 * 获取XML文档
	 * 
	 * @param xml
	 * @return
	 * @throws Exception
	 */
	public static Document getXmlDoc(String xml) throws Exception {
		Document doc = null;

		DocumentBuilderFactory dbFactory = DocumentBuilderFactory.newInstance();
		DocumentBuilder db = null;
		try {
			db = dbFactory.newDocumentBuilder();
		} catch (ParserConfigurationException e) {
			e.printStackTrace();
			db = null;
		}

		// Encodes the text as UTF-8 bytes before it is handed to the parser.
		InputStream ins = new ByteArrayInputStream(xml.getBytes("UTF-8"));

		try {
			doc = db.parse(ins);
		} catch (SAXException e) {
			e.printStackTrace();
			throw new SAXException();
		} catch (IOException e) {
			e.printStackTrace();

			throw new IOException();
		}

		try {
			ins.close();
		} catch (IOException e) {
			e.printStackTrace();

			throw new IOException();
		}

		return doc;
	}

	/**
	 * Built without an explicit Looper, so it binds to the thread that constructs the service, and
	 * pushMessage runs there.
	 */
	public Handler handler = new Handler() {
		@Override
		public void handleMessage(Message mesg) {
			switch (mesg.what) {
			case 1:
				// The array comes from NotificatioMessage as {desc, content, notifyFlag}.
				// pushMessage therefore receives desc as its title.
				String[] parts = (String[]) mesg.obj;
				pushMessage(parts[0], parts[1], parts[2]);
				break;
			}
		}
	};

	/**
	 * Subclass hook, called after the notification has been posted.
	 */
	public abstract void pushMessage(String title, String desc, String content);

	@Override
	public IBinder onBind(Intent intent) {
		return stub;
	}

	@Override
	public void onCreate() {
		super.onCreate();
		// Scheduled first, so the tick alarm exists even if the connection setup below fails.
		setTickAlarm();
		PowerManager pm = (PowerManager) getSystemService(Context.POWER_SERVICE);
		wakeLock = pm.newWakeLock(PowerManager.PARTIAL_WAKE_LOCK, "OnlineService");

		// Opens the initial server connection.
		resetClient();
	}

	@Override
	public void onDestroy() {
		try {
			if (null != messageThread) {
				messageThread.userStop();
				messageThread.stop();
				messageThread = null;
			}
		} catch (Exception ex) {

		}

		// Cancelling the alarm stops TickAlarmReceiver from firing after the service is gone.
		if (tickPendIntent != null) {
			((AlarmManager) getSystemService(Context.ALARM_SERVICE)).cancel(tickPendIntent);
		}
		tryReleaseWakeLock();// 释放电源锁,如果有的话.系统可能进入休眠待机状态
		super.onDestroy();
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		// A null intent reaches here when the system restarts the sticky service; nothing is done
		// and the service stays sticky.
		if (intent == null)
			return START_STICKY;
		String action = intent.getStringExtra("CMD");
		if (action == null)
			action = "";

		if (action.equals("TICK")) {
			// TICK only acquires the lock, keeping the CPU awake until tryReleaseWakeLock runs.
			if (wakeLock != null && !wakeLock.isHeld())
				wakeLock.acquire();

		}
		if (action.equals("RESET")) {
			if (wakeLock != null && !wakeLock.isHeld())
				wakeLock.acquire();

			// RESET takes the wake lock and rebuilds the connection thread.
			resetClient();
		} 

		// START_REDELIVER_INTENT replaces the caller's flags before delegating; the return value
		// comes from the base class.
		return super.onStartCommand(intent, START_REDELIVER_INTENT, startId);
	}

	@Override
	public boolean onUnbind(Intent intent) {

		// Unbinding also stops the message thread, so the connection stays down until a RESET
		// command or a new onCreate.
		try {
			if (null != messageThread) {
				messageThread.userStop();
				messageThread.stop();
				messageThread = null;
			}
		} catch (Exception ex) {

		}

		return super.onUnbind(intent);
	}

	/**
	 * 发布通知消息
	 */
	@Override
	public void postNotifyMessage(int notifyId, String tokenId, String appId, String channelId, String notifyFlag, String title, String desc, String content, String notifyFlag2, String pushId) {

		try {

			// 跳转信息

			Intent intent = new Intent("android.intent.action.MAIN");
			intent.addCategory("android.intent.category.LAUNCHER");
			// Explicit launcher-style intent aimed at PushActivity in this package. NEW_TASK is
			// needed to start an activity from outside an activity context.
			intent.setComponent(new ComponentName(this.getPackageName(), PushActivity.class.getName()));

			intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			Calendar calendar = Calendar.getInstance();

			intent.putExtra("extra", notifyFlag2);
			intent.putExtra("msgId", pushId);
			intent.putExtra("localId", tokenId);

			String date = "";
			String formatString = "%02d";
			// For this corp id only, the time uses an unpadded 1-based month and padded hour and
			// minute. Month index 2 becomes "3", and hour 9 becomes "09".
			if (PushIConstants.PushCorpId.equals("10006")) {
				date = date + calendar.get(Calendar.YEAR) + "-";
				date = date + (calendar.get(Calendar.MONTH) + 1) + "-";
				date = date + calendar.get(Calendar.DATE) + " ";
				date = date + String.format(formatString, calendar.get(Calendar.HOUR_OF_DAY)) + ":";
				date = date + String.format(formatString, calendar.get(Calendar.MINUTE));
				intent.putExtra("time", date);
			} else {
				intent.putExtra("time", "");
			}

			// 设置通用跳转界面------------------------------------------------------------------------------------------------------

			PendingIntent pendingIntent = PendingIntent.getActivity(this, notifyId, intent, PendingIntent.FLAG_UPDATE_CURRENT);

			int iconId = PushIConstants.PushIcon;
			// A zero icon constant falls back to the drawable resource named "icon".
			if (PushIConstants.PushIcon == 0) {
				iconId = ResourceUtil.getDrawableId(this, "icon");
			}
			// 设置其他，通用
			Notification notifyMessage = new Notification(iconId, PushIConstants.PushAppTitle, System.currentTimeMillis());

			// Custom layout; its view ids are looked up by name at runtime.
			RemoteViews views = new RemoteViews(getPackageName(), ResourceUtil.getLayoutId(this, "item_push_notification"));

			views.setImageViewResource(ResourceUtil.getId(this, "image"), iconId);
			views.setTextViewText(ResourceUtil.getId(this, "notificat_context"), content);
			views.setTextViewText(ResourceUtil.getId(this, "notificat_title"), desc);
			int hour = calendar.get(Calendar.HOUR_OF_DAY);
			int min = calendar.get(Calendar.MINUTE);
			// Pads each part to two digits by hand; hour 7 and minute 5 give "07:05".
			views.setTextViewText(ResourceUtil.getId(this, "notificat_time"), (hour < 10 ? "0" + hour : hour) + ":" + (min < 10 ? "0" + min : min));

			notifyMessage.contentView = views;

			// 设置其他

			if (title == null || title.length() == 0) {
				Locale loc = Locale.getDefault();
				String country = (loc == null) ? "" : loc.getCountry();

				if ((country != null ? country : "").compareToIgnoreCase("cn") == 0) {
				}
			}

			notifyMessage.defaults = Notification.DEFAULT_SOUND;
			// Auto-cancel removes the notification once the user taps it.
			notifyMessage.flags = Notification.FLAG_AUTO_CANCEL;
			notifyMessage.contentIntent = pendingIntent;

			NotificationManager notificationService = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
			// Reusing an id would replace the earlier notification; the counter keeps each message
			// separate.
			notificationService.notify(notifyId, notifyMessage);
		} catch (Exception ex) {
		}
	}

	@Override
	public void NotificatioMessage(String notifyMsg, String tokenId, String appId, String channelId, String msgType, String title, String desc, String content, String notifyFlag, String pushId) {
		// 发布通知消息
		int nId = notifyId++;

		// Passes "" as notifyFlag and the incoming notifyFlag as notifyFlag2, which becomes the
		// "extra" extra. notifyMsg and msgType are not forwarded.
		postNotifyMessage(nId, tokenId, appId, channelId, "", title, desc, content, notifyFlag, pushId);

		Message mesg = handler.obtainMessage();
		mesg.what = 1;
		mesg.obj = new String[] { desc, content, notifyFlag };
		// Queued, so pushMessage runs on the handler's thread after this method returns.
		handler.sendMessage(mesg);
	}

	@Override
	public boolean isNetworkAvailable() {
		boolean result = false;
		ConnectivityManager connectivity_manager = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);

		if (connectivity_manager != null) {
			NetworkInfo[] net_infos = connectivity_manager.getAllNetworkInfo();

			if (net_infos != null) {
				// Returns true as soon as any network reports CONNECTED. An empty or null array
				// gives false.
				for (int i = 0; i < net_infos.length; i++) {
					NetworkInfo.State netState = net_infos[i].getState();
					if (NetworkInfo.State.CONNECTED == netState) {
						result = true;
						break;
					}
				}
			}
		}

		return result;
	}

	/**
	 * 重置客户服务
	 */
	public void resetClient() {
		try {
			if (null != messageThread) {
				messageThread.userStop();
				messageThread.stop();
				messageThread = null;
			}
		} catch (Exception ex) {

		}

		// Refreshes the stored token before the new thread is created.
		sTokenId = getPushTokenId(ServerPushService.this);

		String serverAddress = getServerAddress();

		try {

			String msg = "test ip=" + serverAddress;
			messageThread = new MessageThread(ServerPushService.this, serverAddress);
			// Registers the app with the MD5 of its key and the package name before the thread
			// starts.
			messageThread.addNotify(new PushAppInfo(PushIConstants.PushAppId, PushIConstants.PushCorpId, MD5.getMD5String(PushIConstants.PushKey), getPackageName(), ""));
			messageThread.start();

		} catch (Exception ex) {
		}
	}

	// 设置定时闹钟
	public PendingIntent tickPendIntent;

	public void setTickAlarm() {
		AlarmManager am;
		am = (AlarmManager) getSystemService(Context.ALARM_SERVICE);
		// Request code 0 with FLAG_UPDATE_CURRENT returns the same PendingIntent on each call, so
		// setRepeating replaces the earlier alarm and does not stack a second one.
		tickPendIntent = PendingIntent.getBroadcast(this, 0, new Intent(this, TickAlarmReceiver.class), PendingIntent.FLAG_UPDATE_CURRENT);
		
		// RTC_WAKEUP fires first immediately, then every 5 * 60000 = 300000 ms (five minutes),
		// waking the device each time.
		am.setRepeating(AlarmManager.RTC_WAKEUP, System.currentTimeMillis(), 5 * 60000, tickPendIntent);
	}

	/**
	 * 尝试释放电源锁.
	 * 
	 */
	public void tryReleaseWakeLock() {
		// The isHeld check matters because releasing an unheld WakeLock throws a RuntimeException.
		if (wakeLock != null && wakeLock.isHeld())
			wakeLock.release();
	}

	/**
	 * 尝试让我们系统进入睡眠待机状态.
	 */
	public void trySystemSleep() {
		// Only releases the wake lock; the system may then sleep, but nothing forces it.
		tryReleaseWakeLock();
	}

}
