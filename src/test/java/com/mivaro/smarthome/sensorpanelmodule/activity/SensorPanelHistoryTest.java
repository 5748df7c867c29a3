/*
 * Binds a door sensor in a new family on the test cloud and reports two door states for it. The
 * sensor panel's history must then show both status texts, the later report first.
 */
package com.mivaro.smarthome.sensorpanelmodule.activity;

import static org.junit.Assert.assertTrue;

import android.content.Intent;

import com.mivaro.smarthome.MyBaseActivity;
import com.mivaro.smarthome.start.SignedIn;
import com.mivaro.standin.CloudServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The sensor panel lists what the door sensor reported, by the words of its panel template. */
@RunWith(RobolectricTestRunner.class)
public class SensorPanelHistoryTest {

    @Test
    public void historyListsTheSensorsReports() throws Exception {
        // The nanosecond clock makes the user name unique, so each run signs up a new account with
        // no earlier reports.
        SignedIn.user("sensor-" + System.nanoTime());
        String familyId = SignedIn.family("Door home");
        SignedIn.trade("bind", "{\"deviceId\":\"DS-1\",\"deviceName\":\"Front door\",\"modelId\":\"0099000500010000\",\"familyId\":\"" + familyId + "\"}");
        // Value 1 is reported before value 0, so newest first puts the text for 0 ahead of the
        // text for 1.
        CloudServer.get().control().report("DS-1", "{\"SN_DOORSTATUS\":\"1\"}");
        CloudServer.get().control().report("DS-1", "{\"SN_DOORSTATUS\":\"0\"}");
        MyBaseActivity.APP_STATUS = MyBaseActivity.APP_STATUS_NORMAL;
        // The start and end extras lie far outside the time of the reports, so both fall inside
        // the queried range.
        Intent open = new Intent(RuntimeEnvironment.getApplication(), SensorPanelActivity.class).putExtra("deviceId", "DS-1")
                .putExtra("modelId", "0099000500010000").putExtra("macId", "DS-1").putExtra("name", "Front door")
                .putExtra("startTime", "2001-01-01 00:00:01").putExtra("endTime", "2099-01-01 00:00:00");
        SensorPanelActivity panel = Robolectric.buildActivity(SensorPanelActivity.class, open).setup().get();
        // The history is fetched asynchronously, so await polls until the first text shows; the
        // trailing '|' makes the match a whole shown text rather than a prefix of a longer one.
        SignedIn.await(() -> SignedIn.shown(panel).contains("门已关闭|"));
        String shown = SignedIn.shown(panel);
        assertTrue(shown, shown.contains("门已关闭|") && shown.contains("门已打开|"));
        assertTrue(shown, shown.indexOf("门已关闭|") < shown.indexOf("门已打开|")); // newest first
    }
}
