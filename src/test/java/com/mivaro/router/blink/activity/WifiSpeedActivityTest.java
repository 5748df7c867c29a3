/*
 * Taps the begin button of the speed test screen and checks at once, without idling, three things:
 * the button reads as testing, the button is disabled, and the meter's unit label reads KB/s.
 */
package com.mivaro.router.blink.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.content.Intent;
import android.widget.EditText;
import android.widget.TextView;

import com.mivaro.smarthome.R;
import com.mivaro.smarthome.utils.ApplicationUtils;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** The router's speed test: starting it zeroes the meter and disables the button until the result. */
@RunWith(RobolectricTestRunner.class)
public class WifiSpeedActivityTest {

    @Before
    public void setUp() {
        ApplicationUtils.getInstance().setContext(RuntimeEnvironment.getApplication());
    }

    @Test
    public void startingDisablesTheButton() {
        WifiSpeedActivity activity = Robolectric.buildActivity(WifiSpeedActivity.class).setup().get();
        TextView begin = activity.findViewById(R.id.btn_begin_test_rate);

        begin.performClick();

        assertEquals("测速中…", begin.getText().toString());
        // The button stays disabled only until a result arrives, which this test never delivers.
        assertFalse(begin.isEnabled());
        assertEquals("KB/s", ((TextView) activity.findViewById(R.id.yibiao_data_unit)).getText().toString());
    }
}
