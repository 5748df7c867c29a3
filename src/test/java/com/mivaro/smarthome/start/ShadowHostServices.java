package com.mivaro.smarthome.start;

import android.app.Service;
import android.content.ComponentName;
import android.content.Intent;
import android.content.ServiceConnection;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowContextImpl;

import java.util.HashSet;
import java.util.Set;

import static org.robolectric.Shadows.shadowOf;

/**
 * The host's part of binding to the app's own services: on a device, bindService to a service of the app
 * creates it and hands its binder to the connection. Robolectric hands a null binder unless one is set, so
 * the start creates the service the first time it is bound and sets its binder.
 */
@Implements(className = ShadowContextImpl.CLASS_NAME)
public class ShadowHostServices extends ShadowContextImpl {

    private static final Set<String> created = new HashSet<>();

    @Implementation
    @Override
    protected boolean bindService(Intent intent, ServiceConnection connection, int flags) {
        ComponentName component = intent.getComponent();
        if (component != null && created.add(component.getClassName())) {
            try {
                @SuppressWarnings("unchecked")
                Class<? extends Service> cls = (Class<? extends Service>) Class.forName(component.getClassName());
                Service service = Robolectric.buildService(cls, intent).create().get();
                shadowOf(RuntimeEnvironment.getApplication()).setComponentNameAndServiceForBindService(component, service.onBind(intent));
            } catch (ClassNotFoundException | ClassCastException notOurs) {
                // not a service of this app: bound as Robolectric binds it
            }
        }
        return super.bindService(intent, connection, flags);
    }
}
