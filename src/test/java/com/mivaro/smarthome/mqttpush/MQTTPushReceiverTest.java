/*
 * Feeds MQTT pushes to the app's push receiver in two ways. One is the broadcast the MQTT client
 * sends; the other runs end to end through a local Moquette broker and the app's paho client. The
 * receiver routes by the push's type field. Type 9 with content is rebroadcast with the timing
 * action, type 9 with empty content gives no rebroadcast, and type 501 posts a notification that
 * opens MyMessageActivity. The helpers send and collect broadcasts and poll with the main looper
 * idled, because delivery runs as posted main-thread work.
 */
package com.mivaro.smarthome.mqttpush;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;

import com.mivaro.iot.mqttclientlib.MqttDeviceUtils;
import com.mivaro.smarthome.config.SmartHomeConfig;
import com.mivaro.smarthome.utils.ApplicationUtils;
import com.mivaro.standin.CloudServer;

import io.moquette.broker.Server;

import org.eclipse.paho.android.service.MqttService;
import org.eclipse.paho.client.mqttv3.MqttClient;
import org.eclipse.paho.client.mqttv3.persist.MemoryPersistence;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Properties;

/** An MQTT push, as the MQTT client hands it on, reaches the manifest's receiver, which routes it by type. */
@RunWith(RobolectricTestRunner.class)
public class MQTTPushReceiverTest {

    /**
     * Addressed to the app's own package so the manifest receiver gets it. Returns every broadcast
     * recorded so far, not only the new ones.
     */
    private static List<Intent> pushed(Application app, String msg) {
        app.sendBroadcast(new Intent("com.mivaro.smarthome.mqtt.push.receiver").setPackage(app.getPackageName())
                .putExtra("mqtt_topicname", "device/timer").putExtra("mqtt_push_msg", msg));
        ShadowLooper.idleMainLooper();
        return shadowOf(app).getBroadcastIntents();
    }

    /**
     * Returns the first timing broadcast in the list, or null.
     */
    private static Intent timing(List<Intent> sent) {
        for (Intent i : sent) if ("com.mivaro.smarthome.timing".equals(i.getAction())) return i;
        return null;
    }

    @Test
    public void timerPushIsHandedToTheTimerScreensAndAnEmptyOneIsDropped() {
        Application app = RuntimeEnvironment.getApplication();
        ApplicationUtils.getInstance().setContext(app);
        assertEquals(null, timing(pushed(app, "{\"type\":\"9\",\"content\":\"\"}")));

        // The first push gave no timing broadcast, so the one found now belongs to this push even
        // though the list still holds earlier broadcasts. The content is itself a JSON string,
        // which is why the quotes are escaped.
        Intent timer = timing(pushed(app, "{\"type\":\"9\",\"content\":\"{\\\"timerId\\\":\\\"7\\\"}\"}"));
        assertTrue(timer != null && timer.getStringExtra("content").contains("timerId"));
    }

    @Test
    public void aCirclePushIsNotifiedAndOpensTheMessageCentre() {
        Application app = RuntimeEnvironment.getApplication();
        ApplicationUtils.getInstance().setContext(app);
        pushed(app, "{\"type\":\"501\",\"content\":\"c\",\"id\":\"12\"}");
        // The notification id is taken from the push's id field, 12 here.
        android.app.Notification shown = shadowOf((android.app.NotificationManager) app.getSystemService(android.content.Context.NOTIFICATION_SERVICE)).getNotification(12);
        assertEquals("您的帖子被评论了。", shadowOf(shown).getContentText().toString());
        assertEquals(com.mivaro.smarthome.ui.myTab.message.MyMessageActivity.class.getName(),
                shadowOf(shown.contentIntent).getSavedIntent().getComponent().getClassName());
    }

    /**
     * Polls every 50 ms for up to 20 s, idling the main looper each round. On timeout it returns
     * without failing and leaves the check to the caller.
     */
    private static void waitFor(java.util.function.BooleanSupplier done) throws InterruptedException {
        for (long end = System.currentTimeMillis() + 20000; !done.getAsBoolean() && System.currentTimeMillis() < end; ) {
            Thread.sleep(50);
            ShadowLooper.idleMainLooper();
        }
    }

    @Test
    public void aPushPublishedAtTheBrokerReachesTheReceiverThroughTheAppsClient() throws Exception {
        Properties conf = new Properties();
        conf.setProperty("host", "127.0.0.1");
        conf.setProperty("port", "1883");
        conf.setProperty("websocket_port", "disabled");
        conf.setProperty("allow_anonymous", "true");
        conf.setProperty("persistence_enabled", "false");
        conf.setProperty("telemetry_enabled", "false");
        conf.setProperty("netty.epoll", "false");
        // Stopped first so that this test's broker can bind port 1883.
        com.mivaro.smarthome.start.StartEnvironment.stopBroker();
        Server broker = new Server();
        broker.startServer(conf);
        MqttClient cloud = null;
        try {
            Application app = RuntimeEnvironment.getApplication();
            ApplicationUtils.getInstance().setContext(app);
            SmartHomeConfig.setServer(CloudServer.start()); // the MQTT host is then tcp://127.0.0.1:1883
            // Robolectric binds no service by itself: the paho client gets its service's binder as Android hands it on
            MqttService paho = Robolectric.buildService(MqttService.class).create().get();
            // From here on, any bind for MqttService receives this instance's binder.
            shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, MqttService.class), paho.onBind(new Intent()));
            MqttDeviceUtils.reConnect(); // a fresh client, in place of any an earlier test left (the host runs the service)
            waitFor(() -> !broker.listConnectedClients().isEmpty());
            // Only the app's client is connected at this point; the cloud client connects later.
            assertEquals(1, broker.listConnectedClients().size());
            // Subscribes the app's client to H/7, the topic the cloud client publishes on.
            MqttDeviceUtils.actionSubTopic(app, new ArrayList<>(Collections.singletonList("H/7")));

            cloud = new MqttClient("tcp://127.0.0.1:1883", "cloud", new MemoryPersistence());
            cloud.connect();
            byte[] push = "{\"type\":\"9\",\"content\":\"{\\\"timerId\\\":\\\"8\\\"}\"}".getBytes("UTF-8");
            Intent timer = null;
            for (long end = System.currentTimeMillis() + 20000; timer == null && System.currentTimeMillis() < end; ) { // until the subscription has reached the broker
                // The publish uses QoS 0 and is not retained, so a push sent before the
                // subscription reaches the broker is dropped. Republishing each round covers that
                // gap.
                cloud.publish("H/7", push, 0, false);
                Thread.sleep(100);
                ShadowLooper.idleMainLooper();
                ShadowLooper.idleMainLooper();
                timer = timing(shadowOf(app).getBroadcastIntents());
            }
            // The content handed on carries the timer id 8 from this push.
            assertTrue(timer != null && timer.getStringExtra("content").contains("8"));
        } finally {
            // The disconnect and broker stop run even on failure, so port 1883 is free for later
            // tests.
            if (cloud != null) cloud.disconnect();
            broker.stopServer();
        }
    }
}
