package com.mivaro.smarthome.mqttpush;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;

import com.mivaro.smarthome.utils.ApplicationUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.util.List;

/** An MQTT push, as the MQTT client hands it on, reaches the manifest's receiver, which routes it by type. */
@RunWith(RobolectricTestRunner.class)
public class MQTTPushReceiverTest {

    private static List<Intent> pushed(Application app, String msg) {
        app.sendBroadcast(new Intent("com.mivaro.smarthome.mqtt.push.receiver").setPackage(app.getPackageName())
                .putExtra("mqtt_topicname", "device/timer").putExtra("mqtt_push_msg", msg));
        ShadowLooper.idleMainLooper();
        return shadowOf(app).getBroadcastIntents();
    }

    private static Intent timing(List<Intent> sent) {
        for (Intent i : sent) if ("com.mivaro.smarthome.timing".equals(i.getAction())) return i;
        return null;
    }

    @Test
    public void timerPushIsHandedToTheTimerScreensAndAnEmptyOneIsDropped() {
        Application app = RuntimeEnvironment.getApplication();
        ApplicationUtils.getInstance().setContext(app);
        assertEquals(null, timing(pushed(app, "{\"type\":\"9\",\"content\":\"\"}")));

        Intent timer = timing(pushed(app, "{\"type\":\"9\",\"content\":\"{\\\"timerId\\\":\\\"7\\\"}\"}"));
        assertTrue(timer != null && timer.getStringExtra("content").contains("timerId"));
    }
}
