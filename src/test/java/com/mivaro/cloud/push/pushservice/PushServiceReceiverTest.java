/*
 * Calls PushServiceReceiver.onReceive directly with a boot intent twice, once before and once
 * after PushManager.initPushSwitch turns push on, and reads which service start the application
 * shadow recorded each time.
 */
package com.mivaro.cloud.push.pushservice;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.app.Application;
import android.content.Intent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowApplication;

/** After boot the receiver starts the push service, but only once the app has switched push on. */
@RunWith(RobolectricTestRunner.class)
public class PushServiceReceiverTest {

    @Test
    public void bootStartsThePushServiceOnlyWhenSwitchedOn() {
        Application app = RuntimeEnvironment.getApplication();
        ShadowApplication shadow = Shadows.shadowOf(app);
        PushServiceReceiver receiver = new PushServiceReceiver();

        receiver.onReceive(app, new Intent(Intent.ACTION_BOOT_COMPLETED));
        // A fresh Robolectric application has push switched off, so the first boot starts nothing.
        assertNull(shadow.getNextStartedService());

        // The switch is set on the same application, so the second boot below sees it.
        PushManager.initPushSwitch(app, true);
        receiver.onReceive(app, new Intent(Intent.ACTION_BOOT_COMPLETED));
        Intent started = shadow.getNextStartedService();
        assertEquals(PushService.class.getName(), started.getComponent().getClassName());
        // The started service carries the START action, the same action PushServiceTest sends.
        assertEquals("com.mivaro.cloud.push.pushservice.action.START", started.getAction());
    }
}
