/*
 * Waits up to timeout milliseconds (50 s by default) for Wi-Fi to finish turning on. It returns 0
 * if Wi-Fi is enabled, 1 if it is not at the end of the wait or the wait throws, and 2 if
 * cancelled beforehand or Wi-Fi is neither enabled nor enabling. waitForWifi checks
 * NetworkStateTracker's Wi-Fi monitor first and registers wifiStateReceiver only in the enabling
 * case. It then blocks on the latch until the receiver sees the enabled state, cancel() runs or
 * the timeout passes. The receiver is unregistered in finally.
 */
package com.branoro.iot.sdk.config.discovery;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.wifi.WifiManager;

import com.branoro.iot.sdk.common.network.NetworkStateTracker;
import com.branoro.iot.sdk.common.task.CancelableCallable;

import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

/**
 * 等待 WiFi 开启
 */
public class WifiStateWaiter implements CancelableCallable {
    /**
     * wifi状态监听变化
     */
    protected BroadcastReceiver wifiStateReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (finished) {
                return;
            }
            if (WifiManager.WIFI_STATE_CHANGED_ACTION.equals(intent.getAction())) {
                int wifiState = intent.getIntExtra(WifiManager.EXTRA_WIFI_STATE, -1);
                // 3 is WifiManager.WIFI_STATE_ENABLED; other states, including enabling, leave the
                // wait running.
                if (3 == wifiState) {
                    latch.countDown();
                }
            }
        }
    };

    /**
     * wifi开启或取消时释放
     */
    protected final CountDownLatch latch;

    private Context appContext;

    private volatile boolean finished;

    /**
     * 超时时间
     */
    private int timeout;

    public WifiStateWaiter(Context context) {
        // The receiver is registered and unregistered on this same application context.
        this.appContext = context.getApplicationContext();
        this.latch = new CountDownLatch(1);
        this.timeout = 50 * 1000;
    }

    public WifiStateWaiter setTimeout(int timeout) {
        this.timeout = timeout;
        return this;
    }


    @Override
    public void cancel() {
        // The flag is set before the release, so the receiver ignores later broadcasts. If this
        // runs before waitForWifi, that method returns 2 without registering.
        finished = true;
        latch.countDown();
    }

    @Override
    public Object call() {
        return waitForWifi();
    }

    public Integer waitForWifi() {
        if (finished) {
            return 2;
        }
        // 检查状态
        if (NetworkStateTracker.getInstance().getWifiMonitor().isWifiEnabled()) {
            return 0;
        }
        // Neither enabled nor enabling: returns 2 at once, with no receiver and no wait.
        if (!NetworkStateTracker.getInstance().getWifiMonitor().isWifiEnabling()) {
            return 2;
        }
        // 注册状态监听
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(WifiManager.WIFI_STATE_CHANGED_ACTION);
        appContext.registerReceiver(wifiStateReceiver, intentFilter);
        // After the receiver, cancel() or the timeout releases the latch, the monitor is read
        // again. So a cancel while Wi-Fi happens to be on still returns 0.
        try {
            // 等待连接结果
            latch.await(timeout, TimeUnit.MILLISECONDS);
            // 返回最终状态
            return NetworkStateTracker.getInstance().getWifiMonitor().isWifiEnabled() ? 0 : 1;
        } catch (Exception ex) {
            // finally still unregisters the receiver before this 1 is returned.
            return 1;
        } finally {
            appContext.unregisterReceiver(wifiStateReceiver);
        }
    }
}
