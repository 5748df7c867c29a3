package com.mivaro.smarthome.start;

import android.app.Service;
import android.content.ComponentName;
import android.content.Intent;
import android.content.ServiceConnection;
import android.content.pm.ResolveInfo;
import android.os.Handler;
import android.os.Looper;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.Resetter;
import org.robolectric.shadows.ShadowContextImpl;

import java.util.HashMap;
import java.util.Map;

import static org.robolectric.Shadows.shadowOf;

/**
 * The host's part of the app's own services, as the system does it: bindService to a service of the app creates it
 * and hands its binder to the connection (Robolectric hands a null binder unless a test set one); startService
 * runs a service that the manifest declares on the main thread: created once, then onStartCommand for each start
 * (an IntentService hands the intent to its worker thread); stopService destroys it. robolectric.properties names
 * this shadow, so the start and the tests both run services so.
 */
@Implements(className = ShadowContextImpl.CLASS_NAME)
public class ShadowHostServices extends ShadowContextImpl {

    private static final Map<String, Service> running = new HashMap<>();
    private static int startId;

    @Resetter
    public static void reset() {
        ShadowContextImpl.reset();
        running.clear();
        startId = 0;
    }

    @Implementation
    @Override
    protected boolean bindService(Intent intent, ServiceConnection connection, int flags) {
        if (Looper.myLooper() != Looper.getMainLooper()) { // a bind asked from a worker thread: the system carries it out on the main one
            new Handler(Looper.getMainLooper()).post(() -> bindService(intent, connection, flags));
            return true;
        }
        ComponentName component = intent.getComponent();
        if (component != null && !binderSet(intent)) {
            Service service = running.containsKey(component.getClassName()) ? running.get(component.getClassName()) : service(component.getClassName(), intent);
            if (service != null) shadowOf(RuntimeEnvironment.getApplication()).setComponentNameAndServiceForBindServiceForIntent(intent, component, service.onBind(intent));
        }
        return super.bindService(intent, connection, flags);
    }

    @Implementation
    @Override
    protected ComponentName startService(Intent intent) {
        ComponentName started = super.startService(intent);
        start(intent);
        return started;
    }

    @Implementation
    @Override
    protected ComponentName startForegroundService(Intent intent) {
        ComponentName started = super.startForegroundService(intent);
        start(intent);
        return started;
    }

    @Implementation
    @Override
    protected boolean stopService(Intent intent) {
        Service service = intent.getComponent() == null ? null : running.remove(intent.getComponent().getClassName());
        // Robolectric calls no resetter of a shadow that robolectric.properties names: a service that the test before
        // left running belongs to that test's application, whose receivers this one never had
        if (service != null && service.getApplication() == RuntimeEnvironment.getApplication()) new Handler(Looper.getMainLooper()).post(service::onDestroy);
        return super.stopService(intent);
    }

    /** Whether a binder is set for the intent: a test's own (ShadowApplication.setComponentNameAndServiceForBindService...), or one handed before. */
    private static boolean binderSet(Intent intent) {
        try {
            Object instrumentation = org.robolectric.shadow.api.Shadow.extract(androidx.test.platform.app.InstrumentationRegistry.getInstrumentation());
            java.lang.reflect.Method data = org.robolectric.shadows.ShadowInstrumentation.class.getDeclaredMethod("getServiceConnectionDataWrapper", Intent.class);
            data.setAccessible(true);
            Object wrapper = data.invoke(instrumentation, intent);
            java.lang.reflect.Field binder = wrapper.getClass().getField("binderForBindService");
            binder.setAccessible(true);
            return binder.get(wrapper) != null;
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }

    /** The system starts a declared service on the main thread, after the caller's own work. */
    private static void start(Intent intent) {
        ResolveInfo declared = RuntimeEnvironment.getApplication().getPackageManager().resolveService(intent, 0);
        if (declared == null || declared.serviceInfo == null) return; // not in the manifest: a phone starts nothing
        String name = declared.serviceInfo.name;
        Intent copy = new Intent(intent);
        new Handler(Looper.getMainLooper()).post(() -> {
            Service service = running.containsKey(name) ? running.get(name) : service(name, copy);
            if (service != null) service.onStartCommand(copy, 0, ++startId);
        });
    }

    /** Creates the app's service once, or null if the class is not one of the app's services. */
    private static Service service(String name, Intent intent) {
        try {
            @SuppressWarnings("unchecked")
            Class<? extends Service> cls = (Class<? extends Service>) Class.forName(name);
            Service service = Robolectric.buildService(cls, intent).create().get();
            running.put(name, service);
            return service;
        } catch (ClassNotFoundException | ClassCastException | LinkageError notOurs) {
            return null; // not a service of this app: bound as Robolectric binds it
        }
    }
}
