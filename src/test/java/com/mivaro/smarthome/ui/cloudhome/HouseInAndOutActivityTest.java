/*
 * Checks the indoor/outdoor air screen. It shows the outdoor temperature and PM values held in the
 * ApplicationUtils singleton, and its turn-in button flips it to the indoor side.
 */
package com.mivaro.smarthome.ui.cloudhome;

import static org.junit.Assert.assertEquals;

import android.view.View;
import android.widget.TextView;

import com.mivaro.smarthome.MyBaseActivity;
import com.mivaro.smarthome.R;
import com.mivaro.smarthome.start.StartEnvironment;
import com.mivaro.smarthome.utils.ApplicationUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

/** The indoor/outdoor air screen shows the city's last weather and flips to the indoor side. */
@RunWith(RobolectricTestRunner.class)
public class HouseInAndOutActivityTest {

    @Test
    public void showsOutdoorAirAndFlipsIndoors() {
        StartEnvironment.begin();
        MyBaseActivity.APP_STATUS = MyBaseActivity.APP_STATUS_NORMAL; // the launcher marks the app started
        // The screen copies these singleton fields into its outdoor views when created, so they
        // must be set before the activity is built.
        ApplicationUtils.getInstance().mTemp = "18";
        ApplicationUtils.getInstance().mPM = "60";
        HouseInAndOutActivity screen = Robolectric.buildActivity(HouseInAndOutActivity.class).setup().get();
        assertEquals("18", ((TextView) screen.findViewById(R.id.outdoor_temp_tv)).getText().toString());
        assertEquals("60", ((TextView) screen.findViewById(R.id.outdoor_pm_tv)).getText().toString());

        screen.findViewById(R.id.outdoor_turn_in).performClick();
        // Idling the main looper lets any posted part of the flip run before the visibilities are
        // checked.
        ShadowLooper.idleMainLooper();
        assertEquals(View.GONE, screen.findViewById(R.id.outdoor_turn_in).getVisibility());
        assertEquals(View.VISIBLE, screen.findViewById(R.id.indoor_turn_out).getVisibility());
    }
}
