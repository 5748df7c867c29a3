/*
 * Starts the signal strength screen with a rate passed as the string extra signStrength. It checks
 * the mode name, its description and the position of the mode seek bar, all of which the screen
 * derives from that rate.
 */
package com.mivaro.router.blink.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.SeekBar;
import android.widget.TextView;

import com.mivaro.smarthome.R;
import com.mivaro.smarthome.utils.ApplicationUtils;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;


/** The router's signal strength: a rate of 31 to 60 shows the standard mode, its text and the bar at its middle stop. */
@RunWith(RobolectricTestRunner.class)
public class WifiSignStrengthActivityTest {

    @Before
    public void setUp() {
        ApplicationUtils.getInstance().setContext(RuntimeEnvironment.getApplication());
    }

    @Test
    public void rateInTheMiddleRangeShowsTheStandardMode() {
        // The rate is passed as the decimal string "45.0", not "45", so the screen has to read a
        // value with a fraction.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), WifiSignStrengthActivity.class)
                .putExtra("signStrength", "45.0");
        WifiSignStrengthActivity activity = Robolectric.buildActivity(WifiSignStrengthActivity.class, intent).setup().get();

        assertEquals("标准模式", ((TextView) activity.findViewById(R.id.sign_strength_model_tv)).getText().toString());
        assertEquals("信号适中，适合一般家庭使用", ((TextView) activity.findViewById(R.id.sign_strength_model_detail)).getText().toString());
        // 53 is the seek bar progress the test expects for this mode's stop; it is not the rate
        // itself.
        assertEquals(53, ((SeekBar) activity.findViewById(R.id.sign_model_seekbar)).getProgress());
    }
}
