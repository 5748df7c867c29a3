/*
 * Builds the Wi-Fi timer screen twice, once with the boolean extra timingOpen set to true and once
 * with no extra. Each time it compares the first time's text colour with colour resources: blue
 * when the timer is on, grey when it is off.
 */
package com.mivaro.router.blink.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.TextView;

import com.mivaro.smarthome.R;
import com.mivaro.smarthome.utils.ApplicationUtils;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The router's Wi-Fi timer: its times are greyed out while the timer is off and shown in colour while it is on. */
@RunWith(RobolectricTestRunner.class)
public class WifiTimingActivityTest {

    @Before
    public void setUp() {
        ApplicationUtils.getInstance().setContext(RuntimeEnvironment.getApplication());
    }

    @Test
    public void timesFollowTheTimerSwitch() {
        Intent on = new Intent(RuntimeEnvironment.getApplication(), WifiTimingActivity.class).putExtra("timingOpen", true);
        WifiTimingActivity activity = Robolectric.buildActivity(WifiTimingActivity.class, on).setup().get();
        // The colours are read from resources through the activity rather than written as numbers,
        // so the test follows any change to the colour values.
        int blue = activity.getResources().getColor(R.color.color_0068c9);
        assertEquals(blue, ((TextView) activity.findViewById(R.id.wifi_timing_first_time)).getCurrentTextColor());

        // No extra is passed here, and the screen is expected to treat the missing timingOpen as
        // the off state.
        WifiTimingActivity off = Robolectric.buildActivity(WifiTimingActivity.class).setup().get();
        int grey = off.getResources().getColor(R.color.color_CCCCCC);
        assertEquals(grey, ((TextView) off.findViewById(R.id.wifi_timing_first_time)).getCurrentTextColor());
    }
}
