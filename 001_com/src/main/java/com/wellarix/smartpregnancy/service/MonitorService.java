/*
 * Checks once a minute whether the app is in the background, and exits the app once that check has
 * come back true twice in a row. On that exit it also stops CommitService and this service. The
 * first background result only sets isContinue and waits ten more minutes. A foreground result
 * clears the flag and goes back to one-minute checks.
 */
package com.wellarix.smartpregnancy.service;

import android.app.Service;
import android.content.Intent;
import android.os.Handler;
import android.os.IBinder;

import com.wellarix.smartpregnancy.activity.SmartPregnancyApplication;
import com.wellarix.smartpregnancy.utils.ActivityUtil;

public class MonitorService extends Service {
	private Handler handler = new Handler();
	/**
	 * Set by the first background check; the next check exits only while this is still set.
	 */
	private boolean isContinue;
	public MonitorService() {
		super();
	}

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}

	@Override
	public void onCreate() {
		super.onCreate();
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		handler.postDelayed(runnable, 1000 * 60);
		isContinue = false;
		return super.onStartCommand(intent, flags, startId);
	}

	@Override
	public void onDestroy() {
		handler.removeCallbacks(runnable);
	}

	private Runnable runnable = new Runnable() {
		@Override
		public void run() {
			if(new SmartPregnancyApplication().isApplicationBroughtToBackground()){
				if (!isContinue) {
					handler.removeCallbacks(runnable);
					isContinue = true;
					handler.postDelayed(this, 1000 * 60 * 10);
				} else {
					isContinue = false;
					handler.removeCallbacks(runnable);
					ActivityUtil.getInstance().AppExit(getApplicationContext());
					stopService(new Intent(MonitorService.this,CommitService.class));
					stopService(new Intent(MonitorService.this,MonitorService.class));
				}
			}else{
				isContinue = false;
				handler.postDelayed(this, 1000 * 60);
			}
		}
	};

}
