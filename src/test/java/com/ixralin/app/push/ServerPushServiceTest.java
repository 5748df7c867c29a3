/*
 * Runs the push SDK against a local PushServer, with the application configured as
 * PushApplication. The server starts once per class with one app registered, and each test points
 * the application at it. One test opens the push, runs the requested service as HostPushService,
 * and checks the notification, tap intent, hand-off and receipts. The other checks that disabling
 * push blocks both registration and tick alarms.
 */
package com.ixralin.app.push;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;

import com.ixralin.app.push.receiver.TickAlarmReceiver;
import com.mivaro.standin.PushServer;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.annotation.Config;

import java.util.List;

/**
 * The push SDK as its host runs it: the host's Application is a PushApplication that sets the push server
 * (here the stand-in on this machine) and opens the push; its push service is a ServerPushService.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = PushApplication.class)
public class ServerPushServiceTest {

    /** The host's push service: what the SDK hands it after its notification. */
    public static class HostPushService extends ServerPushService {
        /**
         * Volatile so the polling loop sees the write, whichever thread delivers the message.
         */
        volatile String[] pushed;

        @Override
        public void pushMessage(String title, String desc, String content) {
            pushed = new String[] {title, desc, content};
        }
    }

    private static PushServer server;
    private PushApplication app;

    @BeforeClass
    public static void startServer() throws Exception {
        server = new PushServer();
        // setUp and both tests reuse this app id, numeric id and key, so they must match here.
        server.addApp("app1", "10006", "corp-key");
    }

    @AfterClass
    public static void stopServer() throws Exception {
        server.stop();
    }

    @Before
    public void setUp() {
        app = (PushApplication) RuntimeEnvironment.getApplication();
        // Runs before each test so the application targets this server's host and port; the second
        // argument comes back later as the notification ticker text.
        app.setPushAppParameter(0, "Smart home", server.host(), server.port(), "app1", "10006", "corp-key");
    }

    @Test
    public void pushedMessageIsNotifiedOnceAndAcknowledged() throws Exception {
        app.openPush();
        // Under Robolectric, opening the push only records the service start; the test takes that
        // intent and starts the service itself.
        Intent started = shadowOf(app).getNextStartedService();
        assertEquals(ServerPushService.class.getName(), started.getComponent().getClassName());
        // Replays the recorded intent into HostPushService so its pushMessage override captures
        // what the SDK hands over.
        ServiceController<HostPushService> controller = Robolectric.buildService(HostPushService.class, started).create().startCommand(0, 1);
        try {
            assertNotNull(server.awaitDevice("app1", "10006", 20000));
            String extra = "{\"t\":\"1\",\"c\":\"门已打开\"}";
            assertEquals(1, server.push("10006", "app1", "m1", "门锁", "门已打开", extra, true));
            List<Notification> shown = await(1);
            assertEquals("Smart home", shown.get(0).tickerText);
            // The tap target is read back from the PendingIntent's saved intent, and the JSON
            // extra and message id must carry through.
            Intent tap = shadowOf(shown.get(0).contentIntent).getSavedIntent();
            assertEquals(PushActivity.class.getName(), tap.getComponent().getClassName());
            assertEquals(extra, tap.getStringExtra("extra"));
            assertEquals("m1", tap.getStringExtra("msgId"));
            // Polls for up to 20 seconds, idling the main looper on each pass so posted work that
            // calls pushMessage can run.
            for (long end = System.currentTimeMillis() + 20000; controller.get().pushed == null && System.currentTimeMillis() < end; Thread.sleep(50)) {
                shadowOf(Looper.getMainLooper()).idle();
            }
            assertEquals("门锁", controller.get().pushed[0]);
            assertEquals(extra, controller.get().pushed[2]);

            // the same message again is not shown again; the next one is, and each is acknowledged
            server.push("10006", "app1", "m1", "门锁", "门已打开", extra, true);
            server.push("10006", "app1", "m2", "门锁", "门已关闭", extra, true);
            long end = System.currentTimeMillis() + 20000;
            while (!server.receipts().contains("m2") && System.currentTimeMillis() < end) {
                Thread.sleep(50);
            }
            // Exactly two receipts in push order plus two notifications in all mean the repeated
            // m1 added nothing.
            assertEquals(List.of("m1", "m2"), server.receipts());
            assertEquals(2, shadowOf(manager()).getAllNotifications().size());
        } finally {
            // Destroyed even when an assertion fails, so the service does not keep running into
            // later tests.
            controller.destroy();
        }
    }

    @Test
    public void switchedOffPushStartsNothing() {
        ServerPushService.setEanbled(app, false);
        assertFalse(PushManager.registerPushMessage(app, "10006", "corp-key", "app1", "", "alice", "alice-mac"));
        new TickAlarmReceiver().onReceive(app, new Intent());
        assertNull(shadowOf(app).getNextStartedService());

        ServerPushService.setEanbled(app, true);
        assertTrue(PushManager.registerPushMessage(app, "10006", "corp-key", "app1", "", "alice", "alice-mac"));
        // Registration starts the service with the app info as a serializable extra; the next tick
        // then sends CMD TICK.
        PushAppInfo info = (PushAppInfo) shadowOf(app).getNextStartedService().getSerializableExtra("appInfo");
        assertEquals("app1", info.mAppId);
        new TickAlarmReceiver().onReceive(app, new Intent());
        assertEquals("TICK", shadowOf(app).getNextStartedService().getStringExtra("CMD"));
    }

    private NotificationManager manager() {
        return (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
    }

    /**
     * Waits up to 20 seconds for at least count notifications, then asserts the exact count, so
     * too many also fails.
     */
    private List<Notification> await(int count) throws InterruptedException {
        long end = System.currentTimeMillis() + 20000;
        while (shadowOf(manager()).getAllNotifications().size() < count && System.currentTimeMillis() < end) {
            Thread.sleep(50);
        }
        List<Notification> shown = shadowOf(manager()).getAllNotifications();
        assertEquals(count, shown.size());
        return shown;
    }
}
