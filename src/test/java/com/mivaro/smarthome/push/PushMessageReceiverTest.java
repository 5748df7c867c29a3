/*
 * Sends the push MESSAGE broadcast to the app's own package and idles the looper. It then checks
 * that the next started service intent carries the message unchanged under PUSH_MSG and resolves
 * to PushMessageIntentService.
 */
package com.mivaro.smarthome.push;

import static org.junit.Assert.assertEquals;

import android.app.Application;
import android.content.Intent;
import android.content.pm.ResolveInfo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowApplication;
import org.robolectric.shadows.ShadowLooper;

/** A push message broadcast reaches the registered receiver, which hands it to the push intent service. */
@RunWith(RobolectricTestRunner.class)
public class PushMessageReceiverTest {

    @Test
    public void messageBroadcastIsHandedToThePushService() {
        Application app = RuntimeEnvironment.getApplication();
        ShadowApplication shadow = Shadows.shadowOf(app);
        // setPackage restricts delivery to receivers in this app.
        app.sendBroadcast(new Intent("com.mivaro.cloud.push.pushservice.action.MESSAGE")
                .setPackage(app.getPackageName()).putExtra("message", "{\"type\":5}"));
        // Broadcast receivers run on the main looper, so it is idled before looking for a started
        // service.
        ShadowLooper.idleMainLooper();

        Intent started = shadow.getNextStartedService();
        assertEquals("{\"type\":5}", started.getStringExtra(PushMessageReceiver.PUSH_MSG));
        // Resolving through the package manager checks that the intent matches a service the app
        // declares, not only the class named inside the intent.
        ResolveInfo service = app.getPackageManager().resolveService(started, 0);
        assertEquals(PushMessageIntentService.class.getName(), service.serviceInfo.name);
    }
}
