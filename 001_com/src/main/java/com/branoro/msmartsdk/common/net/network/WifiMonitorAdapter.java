/*
 * Wraps a WifiMonitor so that waiting Wi-Fi operations run as tasks on an AsyncTaskHelper and
 * report through an AsyncTaskCallback, while quick queries pass straight through. Each task starts
 * its operation, may register a BroadcastReceiver on the stored Context, and blocks on a
 * CountDownLatch until a broadcast, a timeout or onCancel releases it. It then unregisters the
 * receiver and builds its result from the monitor's current state. The latch and flags are
 * volatile because receivers and onCancel touch them from threads other than call().
 */
package com.branoro.msmartsdk.common.net.network;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.wifi.ScanResult;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Bundle;

import com.branoro.msmartsdk.common.task.AsyncTaskCallback;
import com.branoro.msmartsdk.common.task.AsyncTaskHelper;
import com.branoro.msmartsdk.common.task.AsyncTaskResult;
import com.branoro.msmartsdk.common.task.AsyncTaskSession;
import com.branoro.msmartsdk.common.task.CallableTask;

import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

/**
 * -Wifi状态监听适配器，
 * -{@link WifiMonitor}类为实现监听Wifi的工具类
 * 
 */
public class WifiMonitorAdapter {
	private final AsyncTaskHelper taskHelper = new AsyncTaskHelper(false);

	private final WifiMonitor wifiMonitor;
	
	/**
	 * Used to register and unregister receivers inside task bodies, so it must stay usable while a
	 * task runs.
	 */
	private Context context;

	public WifiMonitorAdapter(WifiMonitor wifiMonitor,Context context) {
		this.wifiMonitor = wifiMonitor;
		this.context=context;
	}

	public boolean disableWifi() {
		return wifiMonitor.disableWifi() ;
	}

	/**
	 * Returns true at once if Wi-Fi is already on. Otherwise it asks the monitor to enable Wi-Fi
	 * and waits up to timeoutMillis for the enabled broadcast. The outcome comes from re-reading
	 * isWifiEnabled, not from whether the latch fired, and failure is code -1 with "TimeOut".
	 */
	public AsyncTaskSession<Void, Boolean> enableWifi(final int timeoutMillis, AsyncTaskCallback<Void, Boolean> taskCallback) {
		CallableTask<Void, Boolean> task = new CallableTask<Void, Boolean>() {
			private volatile CountDownLatch latch;

			private BroadcastReceiver wifiStateReceiver = new BroadcastReceiver() {
				@Override
				public final void onReceive(Context context, Intent intent) {
					// 3: WIFI_STATE_ENABLED
					if (latch != null && WifiManager.WIFI_STATE_CHANGED_ACTION.equals(intent.getAction())
							&& 3 == intent.getIntExtra(WifiManager.EXTRA_WIFI_STATE, -1)) {
						latch.countDown();
					}
				}
			};

			@Override
			public final AsyncTaskResult<Boolean> call() {
				if (wifiMonitor.isWifiEnabled()) {
					return getSuccessTaskResult(true, null);
				}
				// Created before enableWifi so the receiver and onCancel can release it; if
				// enableWifi returns false, nothing waits and the final check decides.
				latch = new CountDownLatch(1);
				if (wifiMonitor.enableWifi()) {
					try {
						IntentFilter filter = new IntentFilter();
						filter.addAction(WifiManager.WIFI_STATE_CHANGED_ACTION);
						context.registerReceiver(wifiStateReceiver, filter);
						// Ends on the enabled broadcast, on onCancel counting down, or after
						// timeoutMillis; which of these happened is not recorded.
						latch.await(timeoutMillis, TimeUnit.MILLISECONDS);
					} catch (InterruptedException e) {
						e.printStackTrace();
					} finally {
						// Cleared before unregistering, so any late broadcast sees null and does
						// nothing.
						latch = null;
						context.unregisterReceiver(wifiStateReceiver);

					}
				}

				if (wifiMonitor.isWifiEnabled()) {
					return getSuccessTaskResult(true, null);
				} else {
					return getFailureTaskResult(-1, "TimeOut", null);
				}
			}

			@Override
			protected final void onCancel() {
				super.onCancel();

				// Releasing the latch ends the wait in call() early, which then reports from the
				// current Wi-Fi state.
				if (latch != null) {
					latch.countDown();
					latch = null;
				}
			}
		};
		return taskHelper.submitTask(task, taskCallback);
	}

	public List<ScanResult> getScanResultList() {
		return wifiMonitor.getScanResultList();
	}


	public boolean isWifiConnected() {
		return wifiMonitor.isWifiConnected() ;
	}

	public boolean isWifiEnabled() {
		return false;
	}

	public AsyncTaskSession connectWifiAccessPoint(String ssid,WifiMonitor.SecurityType securityType,Bundle bundle) {
		return null;
	}


	/**
	 * A negative timeoutMillis pushes every scan-results broadcast as a progress update until the
	 * task is cancelled; zero returns the current list at once; a positive value waits that long
	 * and then returns the list.
	 */
	public AsyncTaskSession<List<ScanResult>, List<ScanResult>> startScanWifiAccessPoint(final int timeoutMillis,
			final AsyncTaskCallback<List<ScanResult>, List<ScanResult>> taskCallback) {

		return taskHelper.submitTask(new ScanWifiTask(timeoutMillis), taskCallback);
	}
	
	final class ScanWifiTask extends CallableTask<List<ScanResult>,List<ScanResult>> {
		private volatile int timeoutMillis;

		private volatile CountDownLatch latch;

		/**
		 * Gates the receiver so it pushes progress only while call() is waiting; onCancel reads it
		 * to decide whether there is a wait to release.
		 */
		private volatile boolean scanning=false;
		
		public ScanWifiTask(final int timeoutMillis){
			this.timeoutMillis=timeoutMillis;
		}
		private BroadcastReceiver scanReceiver = new BroadcastReceiver() {
			@Override
			public final void onReceive(Context context, Intent intent) {
				if ( scanning && WifiManager.SCAN_RESULTS_AVAILABLE_ACTION.equals(intent.getAction())) {
					notifyProgressUpdate(wifiMonitor.getScanResultList());
				}
			}
		};

		@Override
		public final AsyncTaskResult<List<ScanResult>> call() {
			// A scan is started in every mode, including zero, where the list is read immediately
			// without waiting.
			wifiMonitor.startScanWifiAccessPoint();
			boolean registered = false;
			try {
				if (timeoutMillis < 0) {
					// 负数：持续推送扫描结果，直到任务取消
					latch = new CountDownLatch(1);
					scanning=true;
					IntentFilter filter = new IntentFilter();
					filter.addAction(WifiManager.SCAN_RESULTS_AVAILABLE_ACTION);
					context.registerReceiver(scanReceiver, filter);
					registered = true;
					// An untimed wait that only onCancel or an interrupt can end.
					latch.await();
				} else if (timeoutMillis == 0) {
					return getSuccessTaskResult(wifiMonitor.getScanResultList(), null);
				} else {
					latch = new CountDownLatch(1);
					scanning=true;
					// No receiver is registered on this path, so no progress updates are sent; the
					// task just waits and then returns the latest list.
					latch.await(timeoutMillis, TimeUnit.MILLISECONDS);
				}
			} catch (Exception ex) {
				ex.printStackTrace();
			} finally {
				latch = null;
				scanning=false;
				// Unregisters only what was registered, because the zero and positive paths never
				// register scanReceiver.
				if (registered) {
					context.unregisterReceiver(scanReceiver);
				}
			}
			// Reached after a timeout, a cancel or a caught exception; each of these reports
			// success with whatever list the monitor holds.
			return getSuccessTaskResult(wifiMonitor.getScanResultList(), null);
		}

		@Override
		protected final void onCancel() {
			super.onCancel();

			if (scanning) {
				latch.countDown();
				if (latch != null) {
					latch = null;
				}
				scanning=false;
			}

		}

	}

	public WifiInfo getConnectWifiInfo() {
		return wifiMonitor.getConnectWifiInfo();
	}

}
