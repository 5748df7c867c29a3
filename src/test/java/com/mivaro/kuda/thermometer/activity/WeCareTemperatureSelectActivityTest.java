/*
 * Seeds PersistentData's warning temperature, builds WeCareTemperatureSelectActivity, and checks
 * which item its wheel starts on and what the confirm button returns in the "temp" extra. The
 * second test seeds a value the wheel cannot show, to check the default returned in its place.
 */
package com.mivaro.kuda.thermometer.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;

import com.mivaro.bluetooth.commonfatscale.view.wheelview.WheelView;
import com.mivaro.kuda.thermometer.constants.PersistentData;
import com.mivaro.smarthome.R;
import com.mivaro.smarthome.utils.ApplicationUtils;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The thermometer's warning-temperature wheel starts on the stored value and confirm returns it. */
@RunWith(RobolectricTestRunner.class)
public class WeCareTemperatureSelectActivityTest {

    @Before
    public void setUp() {
        // what SuningBaseApplication.onCreate does (tests run with a plain Application)
        ApplicationUtils.getInstance().setContext(RuntimeEnvironment.getApplication());
    }

    @Test
    public void confirmReturnsTheStoredWarningTemperature() {
        // "38.2" gives item 62 by the count below: 38.2 − 32.0 = 6.2, which is 62 steps.
        PersistentData.getPersistentData().setWarnTemp("38.2");
        WeCareTemperatureSelectActivity a = Robolectric.buildActivity(WeCareTemperatureSelectActivity.class).setup().get();
        WheelView wheel = a.findViewById(R.id.monthView);
        // 32.0 + 62 steps of 0.1
        assertEquals(62, wheel.getCurrentItem());

        // Confirm must finish with RESULT_OK and return the stored value with ℃ appended, as a
        // CharSequence extra.
        a.findViewById(R.id.qd).performClick();
        assertTrue(a.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(a).getResultCode());
        assertEquals("38.2℃", shadowOf(a).getResultIntent().getCharSequenceExtra("temp").toString());
    }

    @Test
    public void aValueOffTheWheelFallsBackTo37Point5() {
        // By the same count, 45.0 would be item 130, which the wheel does not reach, so 37.5℃
        // comes back.
        PersistentData.getPersistentData().setWarnTemp("45.0");
        WeCareTemperatureSelectActivity a = Robolectric.buildActivity(WeCareTemperatureSelectActivity.class).setup().get();
        a.findViewById(R.id.qd).performClick();
        assertEquals("37.5℃", shadowOf(a).getResultIntent().getCharSequenceExtra("temp").toString());
    }
}
