/*
 * Starts PushService through Robolectric with its START action and checks that it stops itself and
 * schedules an alarm whose PendingIntent sends the same START intent. A second test stores a
 * channel token through TokenRequestManager and checks it reads back while the PREF_TOKEN key in
 * Settings.System stays empty.
 */
package com.mivaro.cloud.push.pushservice;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.AlarmManager;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.provider.Settings;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowAlarmManager;

/**
 * The push service keeps one instance per device through a local socket name. Where that name can't
 * be taken (as on this host, which has no local sockets) it stops itself and sets an alarm to look
 * again later.
 */
@RunWith(RobolectricTestRunner.class)
public class PushServiceTest {

    @Test
    public void stopsAndLooksAgainLaterWhenTheServiceSocketIsTaken() {
        Application app = RuntimeEnvironment.getApplication();
        Intent start = new Intent("com.mivaro.cloud.push.pushservice.action.START");
        start.setClass(app, PushService.class);
        // create() and then startCommand with flags 0 and start id 1, the same order the system
        // would use.
        PushService service = Robolectric.buildService(PushService.class, start).create().startCommand(0, 1).get();

        assertTrue(Shadows.shadowOf(service).isStoppedBySelf());
        ShadowAlarmManager alarms = Shadows.shadowOf((AlarmManager) app.getSystemService(Context.ALARM_SERVICE));
        // The alarm must exist, otherwise the service would stay stopped with nothing to start it
        // again.
        ShadowAlarmManager.ScheduledAlarm alarm = alarms.getNextScheduledAlarm();
        assertNotNull(alarm);
        // The retry sends the START intent to PushService, so the alarm leads back into the same
        // start path.
        Intent retry = Shadows.shadowOf(alarm.operation).getSavedIntent();
        assertEquals("com.mivaro.cloud.push.pushservice.action.START", retry.getAction());
        assertEquals(PushService.class.getName(), retry.getComponent().getClassName());
    }

    @Test
    public void keepsTheChannelTokenOutOfTheSystemSettings() {
        Application app = RuntimeEnvironment.getApplication();
        // PushSettings gets the context before the token is stored.
        PushSettings.setContext(app);

        TokenRequestManager.getInstance().setChannelToken("some-token");

        assertEquals("some-token", TokenRequestManager.getInstance().getChannelToken());
        // A null under PREF_TOKEN means the token is kept somewhere other than the system
        // settings.
        assertNull(Settings.System.getString(app.getContentResolver(), PushSettings.PREF_TOKEN));
    }
}
