/*
 * Builds the tools screen after setting its static signal-strength value. It checks that the row
 * shows the mode for that value, and that tapping the row starts the signal strength screen with
 * the same value passed on as the signStrength extra.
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

/** The router's tools: the signal strength row names the mode of the last rate and opens its screen with that rate. */
@RunWith(RobolectricTestRunner.class)
public class ToolsActivityTest {

    @Before
    public void setUp() {
        ApplicationUtils.getInstance().setContext(RuntimeEnvironment.getApplication());
    }

    @Test
    public void signStrengthRowShowsTheModeAndOpensItsScreen() {
        // mSignModel is a static field, so it is set before the activity is built; with "30" the
        // row is expected to read 孕妇模式.
        ToolsActivity.mSignModel = "30";
        ToolsActivity activity = Robolectric.buildActivity(ToolsActivity.class).setup().get();
        assertEquals("孕妇模式", ((TextView) activity.findViewById(R.id.wifi_sign_strength_model)).getText().toString());

        activity.findViewById(R.id.link_tool_wifi_sign_strength).performClick();

        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(WifiSignStrengthActivity.class.getName(), next.getComponent().getClassName());
        // The extra carries the string exactly as it was set in the static field, not a parsed
        // number.
        assertEquals("30", next.getStringExtra("signStrength"));
    }
}
