/*
 * Opens ModifyTemperaturePopWindow on a bare activity for a date label and a recorded value, then
 * checks the wheel's starting item, how the centred value is drawn, and what the OK button hands
 * to the listener. A second window built with a value the wheel doesn't list starts at item 0.
 */
package com.mivaro.bluetooth.wellarix.widget;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.widget.TextView;

import com.mivaro.bluetooth.commonfatscale.view.wheelview.WheelView;
import com.mivaro.smarthome.R;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** Editing a recorded temperature: the wheel starts on the recorded value, drawn large. */
@RunWith(RobolectricTestRunner.class)
public class ModifyTemperaturePopWindowTest {

    @Test
    public void wheelStartsOnTheRecordedValueAndOkReturnsThePick() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        ModifyTemperaturePopWindow pop = new ModifyTemperaturePopWindow(activity, "12-01", "36.5");
        final List<Object> got = new ArrayList<>();
        pop.setPopWindowListener(params -> got.add(params[0]));
        WheelView wheel = (WheelView) pop.mRootView.findViewById(R.id.wheel_temperature);
        // Item 15 holds 36.5 and scrolling 3 items below gives 36.8, so items step by 0.1 and item
        // 0 is 36.5 − 15 × 0.1 = 35.0.
        assertEquals(15, wheel.getCurrentItem());
        // The middle child of the wheel's visible items is the selected one.
        TextView middle = wheel.getChildAt(wheel.getChildCount() / 2).findViewById(R.id.tempValue);
        assertEquals("36.5", middle.getText().toString());
        // Dividing the pixel size by scaledDensity turns it back into sp, so the selected value is
        // drawn at 24sp.
        assertEquals(24f, middle.getTextSize() / activity.getResources().getDisplayMetrics().scaledDensity, 0.01);

        wheel.scroll(3);
        pop.mRootView.findViewById(R.id.txt_ok).performClick();
        // The listener gets the picked value as the String "36.8" in params[0].
        assertEquals(List.of("36.8"), got);

        // a value the wheel does not offer starts it at the first one
        ModifyTemperaturePopWindow other = new ModifyTemperaturePopWindow(activity, "12-02", "41.0");
        assertEquals(0, ((WheelView) other.mRootView.findViewById(R.id.wheel_temperature)).getCurrentItem());
    }
}
