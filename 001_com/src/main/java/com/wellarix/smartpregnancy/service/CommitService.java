package com.wellarix.smartpregnancy.service;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import com.wellarix.smartpregnancy.engine.ReCommited2ServerEngine;

/**
 * Sends again, off the main thread, the requests the pregnancy service did not take
 * (ReCommited2ServerEngine), then stops.
 */
public class CommitService extends Service {

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}

	@Override
	public int onStartCommand(Intent intent, int flags, final int startId) {
		new Thread() {
			@Override
			public void run() {
				ReCommited2ServerEngine.recommit2server(getApplicationContext());
				stopSelf(startId);
			}
		}.start();
		return START_NOT_STICKY;
	}
}
