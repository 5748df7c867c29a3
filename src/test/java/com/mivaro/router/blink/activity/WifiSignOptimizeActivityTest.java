/*
 * Taps the begin button of the signal optimization screen. It then checks that the button text
 * changes to the in-progress label and that the progress text names the channel selection step.
 * Nothing is idled, so only what the click sets at once is checked.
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

/** The router's signal optimization: starting it shows its progress and holds the button. */
@RunWith(RobolectricTestRunner.class)
public class WifiSignOptimizeActivityTest {

    @Before
    public void setUp() {
        ApplicationUtils.getInstance().setContext(RuntimeEnvironment.getApplication());
    }

    @Test
    public void startingShowsTheProgress() {
        WifiSignOptimizeActivity activity = Robolectric.buildActivity(WifiSignOptimizeActivity.class).setup().get();
        TextView begin = activity.findViewById(R.id.sign_optimize_begin);

        begin.performClick();

        assertEquals("优化中", begin.getText().toString());
        assertEquals("选择优质信号通道中", ((TextView) activity.findViewById(R.id.sign_optimize_progress_tv)).getText().toString());
    }
}
