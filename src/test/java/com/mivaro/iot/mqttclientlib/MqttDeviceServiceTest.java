/*
 * Drives the MQTT client's services under Robolectric with no broker. The boot receiver is invoked
 * directly, and the services it starts are read in order from the shadow application's
 * started-service queue. Each service is then built and its onStartCommand called by hand. The
 * assertions cover the sticky restart mode, the foreground notification, the held wake lock, and
 * the single binding the guard makes.
 */
package com.mivaro.iot.mqttclientlib;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Service;
import android.content.Intent;

import com.mivaro.iot.mqttclientlib.receiver.StartOSReceiver;
import com.mivaro.iot.mqttclientlib.service.JobWakeUpService;
import com.mivaro.iot.mqttclientlib.service.MqttDeviceService;
import com.mivaro.smarthome.utils.ApplicationUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowPowerManager;

/** Boot starts the MQTT client service and its wake-up job; the service then runs in the foreground. */
@RunWith(RobolectricTestRunner.class)
public class MqttDeviceServiceTest {

    @Test
    public void bootStartsTheMqttServiceWhichStaysInTheForeground() {
        Application app = RuntimeEnvironment.getApplication();
        // The context singleton is filled first so code reached from the receiver finds an
        // application.
        ApplicationUtils.getInstance().setContext(app);

        new StartOSReceiver().onReceive(app, new Intent(Intent.ACTION_BOOT_COMPLETED));

        // The started-service queue is consumed in order: the first entry must be the MQTT service
        // and the second the wake-up job service, so changing the receiver's start order fails
        // these checks.
        Intent mqtt = shadowOf(app).getNextStartedService();
        assertEquals(MqttDeviceService.class.getName(), mqtt.getComponent().getClassName());
        assertEquals(JobWakeUpService.class.getName(), shadowOf(app).getNextStartedService().getComponent().getClassName());

        // The service is built from the very intent the receiver started, so onStartCommand sees
        // the same extras as it would after a real boot.
        ServiceController<MqttDeviceService> controller = Robolectric.buildService(MqttDeviceService.class, mqtt).create();
        int mode = controller.get().onStartCommand(mqtt, 0, 1);
        assertEquals(Service.START_STICKY, mode);
        assertNotNull(shadowOf(controller.get()).getLastForegroundNotification());
        // getLatestWakeLock gives the most recently created wake lock, so this checks that the one
        // taken while creating or starting the service is still held.
        assertTrue(ShadowPowerManager.getLatestWakeLock().isHeld());
    }

    @Test
    public void guardServiceStaysInTheForegroundBoundToTheMqttService() {
        ServiceController<com.mivaro.iot.mqttclientlib.service.GuardService> guard =
                Robolectric.buildService(com.mivaro.iot.mqttclientlib.service.GuardService.class).create();
        assertEquals(Service.START_STICKY, guard.get().onStartCommand(new Intent(), 0, 1));
        assertNotNull(shadowOf(guard.get()).getLastForegroundNotification());
        // Exactly one bound connection on the application shows that the guard bound once while
        // being created and started.
        assertEquals(1, shadowOf(RuntimeEnvironment.getApplication()).getBoundServiceConnections().size());
    }

    @Test
    public void theGuardsBindingToTheMqttServiceGetsABinder() {
        MqttDeviceService mqtt = Robolectric.buildService(MqttDeviceService.class).create().get();
        // A non-null binder from onBind is what lets the guard's binding connect.
        assertNotNull(mqtt.onBind(new Intent(RuntimeEnvironment.getApplication(), MqttDeviceService.class)));
    }
}
