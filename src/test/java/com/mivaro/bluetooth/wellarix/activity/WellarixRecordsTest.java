/*
 * Builds the two record screens of the pregnancy thermometer against a started CloudServer and
 * polls until their background loads reach the UI. The temperature correction list must end up
 * with 40 rows, and the sleep screen must hide its list and show its no-data view. setUp sets the
 * app context, the server and the static APP_STATUS before each test builds its activity.
 */
package com.mivaro.bluetooth.wellarix.activity;

import static org.junit.Assert.assertEquals;

import android.view.View;
import android.widget.ListView;

import com.mivaro.smarthome.MyBaseActivity;
import com.mivaro.smarthome.R;
import com.mivaro.smarthome.config.SmartHomeConfig;
import com.mivaro.smarthome.utils.ApplicationUtils;
import com.mivaro.standin.CloudServer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

/** The pregnancy thermometer's records: the last 40 days of temperatures to correct, and the nights slept. */
@RunWith(RobolectricTestRunner.class)
public class WellarixRecordsTest {

    @Before
    public void setUp() {
        ApplicationUtils.getInstance().setContext(RuntimeEnvironment.getApplication());
        SmartHomeConfig.setServer(CloudServer.start());
        // APP_STATUS is static, so it is set again before every test rather than left to whatever
        // an earlier test made it.
        MyBaseActivity.APP_STATUS = MyBaseActivity.APP_STATUS_NORMAL;
    }

    /**
     * Polls every 50 ms for up to 20 seconds until the list has an adapter with at least one row;
     * on timeout it returns quietly and the caller's assertion reports the failure.
     */
    private static void settle(ListView list) throws InterruptedException {
        for (long end = System.currentTimeMillis() + 20000; (list.getAdapter() == null || list.getAdapter().getCount() == 0) && System.currentTimeMillis() < end; ) {
            Thread.sleep(50);
            // Runs callbacks posted to the main looper, which Robolectric holds until idled, so
            // results handed back from background work can reach the list.
            ShadowLooper.idleMainLooper();
        }
    }

    @Test
    public void temperaturesListFortyDays() throws Exception {
        ModifyTemperatureActivity screen = Robolectric.buildActivity(ModifyTemperatureActivity.class).setup().get();
        ListView list = screen.findViewById(R.id.listview_modify_temperature);
        settle(list);
        assertEquals(40, list.getAdapter().getCount());
    }

    @Test
    public void nightsShowNoDataWhenTheQueryIsRefused() throws Exception {
        SleepQualityActivity screen = Robolectric.buildActivity(SleepQualityActivity.class).setup().get();
        View none = screen.findViewById(R.id.txt_sleeping_no_data);
        View list = screen.findViewById(R.id.listview_sleep_quality);
        // Same polling, but the loop ends once the list turns GONE; a timeout falls through to the
        // assertions below.
        for (long end = System.currentTimeMillis() + 20000; list.getVisibility() != View.GONE && System.currentTimeMillis() < end; ) {
            Thread.sleep(50);
            ShadowLooper.idleMainLooper();
        }
        assertEquals(View.VISIBLE, none.getVisibility());
        assertEquals(View.GONE, list.getVisibility());
    }
}
