/*
 * Keeps one process-wide connection to the remote vision service. init records the application
 * context and callback in static fields, then either reports an existing connection at once or
 * starts a bind. The connection callback stores the service in a static field, links a death
 * recipient and notifies the callback. Disconnection and binder death clear that field, which
 * VisionBase.prepare2 reads through getService. All shared state is static, so a later init
 * replaces the callback for every user.
 */
package com.huawei.hiai.vision.internal;

import android.app.Application;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.IBinder;
import android.os.RemoteException;
import android.util.Log;

import com.huawei.hiai.vision.common.ConnectionCallback;
import com.huawei.hiai.vision.visionkit.IHwVisionService;

public class HwVisionManager {
    /**
     * Application context from the last init; bindService needs it to be set.
     */
    public static Context appContext;
    public static ConnectionCallback callback;
    /**
     * Volatile so that the double-checked lock in getInstance publishes a fully built object.
     */
    public static volatile HwVisionManager instance = null;
    /**
     * Null until onServiceConnected runs, and null again after a disconnect or binder death.
     */
    public static IHwVisionService service;
    public ServiceConnection serviceConnection = new ServiceConnection() {
        @Override
        public void onServiceConnected(ComponentName name, IBinder service) {
            // Stores the proxy before linking, so getBoundService below returns it.
            HwVisionManager.setService(IHwVisionService.Stub.asInterface(service));
            try {
                // Links the death recipient so that a dead remote process clears the cached
                // service.
                HwVisionManager.getBoundService().asBinder().linkToDeath(HwVisionManager.getDeathRecipient(HwVisionManager.this), 0);
            } catch (RemoteException e) {
                Log.e("HwVisionManager", "Link to death error." + e.getMessage());
            }
            // The callback is notified even if linking failed.
            HwVisionManager.notifyConnected(HwVisionManager.this);
        }

        @Override
        public void onServiceDisconnected(ComponentName name) {
            HwVisionManager.setService(null);
            HwVisionManager.notifyDisconnected(HwVisionManager.this);
            String str = "service disconnected" + name;
        }
    };

    /**
     * Double-checked locking: once the instance exists, the unsynchronized read skips the lock.
     */
    public static final HwVisionManager getInstance() {
        if (instance == null) {
            synchronized (HwVisionManager.class) {
                if (instance == null) {
                    instance = new HwVisionManager();
                }
            }
        }
        return instance;
    }

    /**
     * Binding is asynchronous, so the service becomes available only after onServiceConnected
     * runs.
     */
    public final synchronized void bindService() {
        Intent intent = new Intent();
        intent.setComponent(new ComponentName("com.huawei.hiai", "com.huawei.hiai.vision.hwvisionservice.server.HwVisionService"));
        intent.setPackage(appContext.getPackageName());
        appContext.bindService(intent, this.serviceConnection, 1);
    }

    public IHwVisionService getService() {
        return service;
    }

    /**
     * Does nothing when init was given no callback.
     */
    public final void notifyDisconnect() {
        if (callback != null) {
            callback.onServiceDisconnect();
        }
    }

    public final void notifyConnect() {
        if (callback != null) {
            callback.onServiceConnect();
        }
    }

    /**
     * On binder death it unlinks itself and clears the cached service; unlike
     * onServiceDisconnected, it does not notify the callback.
     */
    public IBinder.DeathRecipient deathRecipient = new IBinder.DeathRecipient() {
        @Override
        public void binderDied() {
            Log.e("HwVisionManager", "binderDied");
            IHwVisionService boundService = HwVisionManager.getBoundService();
            if (boundService != null) {
                boundService.asBinder().unlinkToDeath(HwVisionManager.getDeathRecipient(HwVisionManager.this), 0);
            }
            HwVisionManager.setService(null);
        }
    };

    /**
     * A non-Application context is replaced by its application context so the static field does
     * not hold a shorter-lived context. If a service is already cached, the new callback is told
     * at once and no new bind starts.
     */
    public synchronized void init(Context context, ConnectionCallback visionCallback) {
        if (!(context instanceof Application)) {
            context = context.getApplicationContext();
        }
        appContext = context;
        callback = visionCallback;
        if (service != null) {
            notifyConnect();
            return;
        }
        bindService();
    }

    public static IHwVisionService getBoundService() {
        return service;
    }

    public static IHwVisionService setService(IHwVisionService boundService) {
        service = boundService;
        return boundService;
    }

    /**
     * These static helpers let the anonymous connection and death-recipient classes reach the
     * outer instance's members.
     */
    public static IBinder.DeathRecipient getDeathRecipient(HwVisionManager manager) {
        return manager.deathRecipient;
    }

    public static void notifyConnected(HwVisionManager manager) {
        manager.notifyConnect();
    }

    public static void notifyDisconnected(HwVisionManager manager) {
        manager.notifyDisconnect();
    }
}
