/*
 * Ties LAN device scanning to app visibility and network state. A soft-referenced singleton
 * registers for activity lifecycle callbacks at construction; start() then initializes the network
 * tracker and subscribes to its local network-change broadcast. Scanning runs only while start()
 * has been called, the app is in the foreground and the active network is Wi-Fi or Ethernet and
 * connected; any of these turning false stops it. On each return to the foreground with a usable
 * network it also launches a one-off local device collection with a 5-second timeout.
 */
package com.branoro.iot.sdk.internal;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.Application;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.branoro.iot.sdk.common.network.NetworkStateTracker;
import com.branoro.iot.sdk.common.task.ConfigTaskRunner;
import com.branoro.iot.sdk.common.utils.LogUtils2;
import com.branoro.iot.sdk.config.discovery.LocalDeviceCollector;
import com.branoro.iot.sdk.local.broadcast.DeviceBroadcastManager;

import java.lang.ref.SoftReference;
import java.util.List;

/**
 * 广播接收器
 */
public class SystemActionMonitor extends BroadcastReceiver implements Application.ActivityLifecycleCallbacks {

    /**
     * Soft reference lets the monitor be collected under memory pressure; getInstance rebuilds it
     * when that happens.
     */
    public static SoftReference<SystemActionMonitor> instance;
    public Application application;
    /**
     * Null until start() runs; onActivityResumed treats that as no network.
     */
    public NetworkStateTracker networkMonitor;

    /**
     * Volatile because broadcasts and lifecycle callbacks arrive on the main thread while start()
     * may run elsewhere.
     */
    public volatile boolean started;
    public volatile boolean foreground;
    public volatile boolean networkConnected;


    public SystemActionMonitor(Context context) {
        // Always holds the application context, so a passed-in activity is not retained.
        application = (Application) context.getApplicationContext();
        // A rebuilt instance registers again, so collected and new instances both get lifecycle
        // callbacks while the old one is still registered.
        application.registerActivityLifecycleCallbacks(this);
        started = false;
        networkConnected = false;
        foreground = false;
    }


    public synchronized static SystemActionMonitor getInstance(Context context) {
        SystemActionMonitor monitor = null;
        if (instance != null) {
            monitor = instance.get();
        }
        // Covers both the first call and a cleared soft reference.
        if (monitor == null) {
            // 如果已有的实例已经被GC, 那么创建新的
            monitor = new SystemActionMonitor(context);
            instance = new SoftReference<>(monitor);
        }
        return monitor;
    }



    /**
     * 注册广播监听器
     */
    public synchronized void start() {
        // Guards against double registration of the receiver and repeated tracker initialization.
        if (!started) {
            started = true;
            networkMonitor = NetworkStateTracker.getInstance();
            networkMonitor.init(application);
            NetworkInfo networkInfo = networkMonitor.getNetworkInfo();
            // A connected mobile network counts as disconnected here, because only Wi-Fi or
            // Ethernet qualifies.
            networkConnected = isWifiOrEthernet(networkInfo) && networkInfo.isConnected();

            // WIFI状态广播
            IntentFilter filter = new IntentFilter("com.seagle.android.net.monitor.ACTION_NETWORK_STATE_CHANGED");
            LocalBroadcastManager.getInstance(application).registerReceiver(this, filter);

            // Queries the process state directly because the foreground flag is only set by a
            // later resume.
            if (isAppForeground() && networkConnected) {
                DeviceBroadcastManager.getInstance().startScan(application);
            }
        }
    }



    /**
     * Null-safe, so callers can follow it with info.isConnected() without a separate null check.
     */
    public final boolean isWifiOrEthernet(NetworkInfo info) {
        return info != null
                && (ConnectivityManager.TYPE_WIFI == info.getType()
                || ConnectivityManager.TYPE_ETHERNET == info.getType());
    }



    /**
     * 判断app是否在前台
     */
    public final boolean isAppForeground() {
        // Returns false when the activity service or process list is unavailable, or when no
        // process of this package is at foreground importance.
        ActivityManager am = (ActivityManager) application.getSystemService(Context.ACTIVITY_SERVICE);
        String packageName = application.getPackageName();
        if (am != null) {
            List<ActivityManager.RunningAppProcessInfo> list = am.getRunningAppProcesses();
            if (list == null) {
                return false;
            }
            for (ActivityManager.RunningAppProcessInfo appProcessInfo : list) {
                // Matches by process name, so a secondary process named differently from the
                // package is ignored.
                if (appProcessInfo.processName.equals(packageName)
                        && appProcessInfo.importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND) {
                    return true;
                }
            }
        }

        return false;
    }




    /**
     * 处理正常的WIFI广播事件
     */
    @Override
    public void onReceive(Context context, Intent intent) {
        if ("com.seagle.android.net.monitor.ACTION_NETWORK_STATE_CHANGED".equalsIgnoreCase(intent.getAction())) {
            // A missing extra is read as disconnected.
            boolean connected = intent.getBooleanExtra("networkState", false);
            if (connected) {
                try {
                    NetworkInfo networkInfo = (NetworkInfo) intent.getParcelableExtra("networkInfo");
                    // Failures reading the network info are caught below and only logged, leaving
                    // the previous state in place.
                    networkConnected = isWifiOrEthernet(networkInfo) && networkInfo.isConnected();

                    // Starts scanning only after start() and while visible; otherwise the next
                    // resume starts it.
                    if (started && foreground && networkConnected) {
                        // 处理wifi成功连接
                        DeviceBroadcastManager.getInstance().startScan(context);
                    }
                } catch (Exception e) {
                    LogUtils2.error(e.getMessage());
                }
            } else {
                // Stops scanning on any disconnect broadcast, whatever state start() or foreground
                // are in.
                networkConnected = false;
                DeviceBroadcastManager.getInstance().stopScan();
            }
        }
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle bundle) {
    }

    @Override
    public void onActivityStarted(Activity activity) {
    }

    @Override
    public void onActivityResumed(Activity activity) {
        // Only the first resume after going to the background does work; resumes between
        // activities are ignored.
        if (!foreground) {
            foreground = true;

            // 检查应用启动时当前网络
            NetworkStateTracker tracker = networkMonitor;
            // Re-reads the network because broadcasts may have been missed or ignored while in the
            // background.
            NetworkInfo wifiNetworkInfo = tracker != null ? tracker.getNetworkInfo() : null;
            networkConnected = isWifiOrEthernet(wifiNetworkInfo) && wifiNetworkInfo.isConnected();

            if (started && networkConnected) {
                DeviceBroadcastManager.getInstance().startScan(application);

                // Collector is created fresh on each foreground entry and run with a 5000 ms
                // timeout and a null argument.
                LocalDeviceCollector collector = new LocalDeviceCollector(application);
                collector.setTimeout(5000);
                new ConfigTaskRunner<>(collector).start(null);
            }
        }
    }

    @Override
    public void onActivityPaused(Activity activity) { }

    @Override
    public void onActivityStopped(Activity activity) {
        // Stopping one activity can happen while another is still visible, so the process
        // importance decides.
        if (!isAppForeground()) {
            foreground = false;
            DeviceBroadcastManager.getInstance().stopScan();
        }
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle bundle) {  }

    @Override
    public void onActivityDestroyed(Activity activity) { }
}
