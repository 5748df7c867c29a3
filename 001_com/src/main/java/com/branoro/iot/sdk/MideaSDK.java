/*
 * Holds process-wide SDK settings in one shared instance. init runs once: it stores the
 * application context and the app credentials, then starts network-state tracking and
 * system-action monitoring. Only after that does getDeviceManager create its device manager lazily
 * and return it. Most accessors synchronize on the instance, so they see the values written by
 * init and setUserId.
 */
package com.branoro.iot.sdk;

import android.content.Context;
import android.text.TextUtils;

import com.branoro.iot.sdk.common.network.NetworkStateTracker;
import com.branoro.iot.sdk.common.utils.LogUtils2;
import com.branoro.iot.sdk.internal.DeviceManagerProxy;
import com.branoro.iot.sdk.internal.SystemActionMonitor;

import java.lang.ref.SoftReference;

public final class MideaSDK {

    public String userId;
    /**
     * Default timeout is 30,000 ms (30 * 1000); no setter is shown, so it changes only by writing
     * the field directly.
     */
    public int timeout = 30 * 1000;
    public String secret;
    public String appKey;
    public String appId;
    public SoftReference<Context> contextRef;
    public MideaDeviceManager deviceManager;
    public boolean debug = true;
    public boolean initialized = false;

    public static final MideaSDK INSTANCE = new MideaSDK();

    public static MideaSDK getInstance() {
        return INSTANCE;
    }

    public synchronized String getUserId() {
        return userId;
    }

    /**
     * A repeat call returns at once, before any argument check. A later call with other
     * credentials, or even null arguments, is ignored and does not throw.
     */
    public synchronized MideaSDK init(Context context, String appId, String appKey, String secret) {
        if (initialized) {
            return this;
        }

        if (context == null || TextUtils.isEmpty(appId) || TextUtils.isEmpty(appKey) || TextUtils.isEmpty(secret)) {
            throw new IllegalArgumentException("Initializing SDK failed,params should not be null!");
        }
        initialized = true;
        // The application context is kept rather than the caller's context, behind a
        // SoftReference. getContext returns whatever the reference still holds.
        contextRef = new SoftReference<>(context.getApplicationContext());
        this.appId = appId;
        this.appKey = appKey;
        this.secret = secret;

        NetworkStateTracker.getInstance().init(contextRef.get());
        SystemActionMonitor.getInstance(context).start();
        return this;
    }

    public synchronized MideaDeviceManager getDeviceManager() {
        // Returns null before init, so callers must run init first or check the result.
        if (!initialized) {
            return null;
        }
        if (deviceManager == null) {
            deviceManager = new DeviceManagerProxy();
        }
        return deviceManager;
    }

    public synchronized String getAppId() {
        return appId;
    }

    public synchronized String getAppKey() {
        return appKey;
    }

    public synchronized void setUserId(String userId) {
        this.userId = userId;
    }

    /**
     * init must run first: contextRef stays null until init sets it.
     */
    public synchronized Context getContext() {
        return contextRef.get();
    }

    public int getTimeout() {
        return timeout;
    }


    public synchronized String getSecret() {
        return secret;
    }

    public boolean isDebug() {
        return debug;
    }


    /**
     * 打印日志开关
     * 如果调试需要打印sdk的日志，此参数设置true
     *
     * @param debug 日志开关
     */
    public synchronized void setLogEnabled(boolean debug) {
        // Only the logging utility's switch changes here; the debug field returned by isDebug is
        // not touched.
        LogUtils2.setEnabled(debug);
        LogUtils2.init();
    }

}
