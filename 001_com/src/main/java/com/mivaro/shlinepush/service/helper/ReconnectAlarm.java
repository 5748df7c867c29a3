/*
 * Schedules reconnect attempts with exponential backoff. startReconnect sets an RTC_WAKEUP alarm
 * that broadcasts INTENT_ACTION_RECONNECT after the current interval, then doubles that interval
 * up to one minute. stopReconnect cancels the alarm and restores the four-second start.
 * NetworkBroadCast answers that broadcast by asking ConnectionManager to reconnect. One shared
 * instance holds the interval, the cached AlarmManager and the single reusable PendingIntent.
 */
package com.mivaro.shlinepush.service.helper;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;

import com.mivaro.shlinepush.manage.IManager;
import com.mivaro.shlinepush.utils.LogX;

public class ReconnectAlarm extends IManager{

	private static final String TAG = "ReconnectAlarm";
	
	public static final String INTENT_ACTION_RECONNECT = "intent.action.reconnect";
	
	/**最小重连间隔时间*/
	private static final int RECONNECT_DEFAULT_STEP_TIMES = 4 * 1000;

	/**最大重连间隔时间*/
	private static final int RECONNECT_MAX_STEP_TIMES = 60 * 1000;

	/**当前重连时间间隔*/
	private int mReconnectStepTime  = RECONNECT_DEFAULT_STEP_TIMES;
	
	/**AlarmManager对象*/
	private AlarmManager mAlarmManager=null;

	/**Alarm pending intent**/
	private PendingIntent mReconnectIntent =null;

	private ReconnectAlarm() {}

	private static final ReconnectAlarm INSTANCE = new ReconnectAlarm();

	private AlarmManager getAlarmManager(Context context) {
		if (context == null) {
			return null;
		}
		if (mAlarmManager == null) {
			mAlarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
		}
		return mAlarmManager;
	}

	public static ReconnectAlarm getInstance(){
		return INSTANCE;
	}

	/**
	 * The scheduled delays run 4000, 8000, 16000 and 32000 ms. The next doubling gives 64000,
	 * which exceeds the cap, so the delay becomes 60000 and stays there.
	 */
	private synchronized void newReconnectTimes() {
		if ((mReconnectStepTime * 2) > RECONNECT_MAX_STEP_TIMES) {
			mReconnectStepTime = RECONNECT_MAX_STEP_TIMES;
		} else {
			mReconnectStepTime = (mReconnectStepTime * 2);
		}
	}

	private synchronized void resetReconnectTimes() {
		mReconnectStepTime = RECONNECT_DEFAULT_STEP_TIMES;
	}
	
	public void startReconnect() {
		LogX.i(TAG, "_fun#startReconnect: start reconnect after " + mReconnectStepTime + "ms");
		try {
			if (mReconnectIntent == null) {
				Intent reconnectIntent = new Intent(INTENT_ACTION_RECONNECT);
				mReconnectIntent = PendingIntent.getBroadcast(context, 0, reconnectIntent, 0);
			}
			// Cancelling first keeps only one reconnect alarm pending. On the very first call the
			// manager is not cached yet, so nothing is cancelled.
			if (mAlarmManager != null) {
				mAlarmManager.cancel(mReconnectIntent);
			}
			if (getAlarmManager(context) != null) {
				getAlarmManager(context).set(AlarmManager.RTC_WAKEUP,System.currentTimeMillis() + mReconnectStepTime, mReconnectIntent);
			}
			newReconnectTimes();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	public void stopReconnect() {
		LogX.i(TAG, "_fun#stopReconnect: stop reconnect ");
		if (mAlarmManager != null && mReconnectIntent != null) {
			try {
				mAlarmManager.cancel(mReconnectIntent);
			} catch (Exception e) {

			}
			resetReconnectTimes();
		}
	}
}
