/*
 * Checks that the repeat-days page flips one day per tap and returns the days on back. The days
 * travel as a seven-character string of 0 and 1, one character per row, in both the opening extra
 * and the result.
 */
package com.mivaro.smarthome.ui.housescene;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.ListView;

import com.mivaro.smarthome.MyBaseActivity;
import com.mivaro.smarthome.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** A scene's repeat days: a tap flips one day, and back hands the days to the caller. */
@RunWith(RobolectricTestRunner.class)
public class SceneTimingRepeatActivityTest {

    @Test
    public void tappedDaysFlipAndGoBackToTheCaller() {
        MyBaseActivity.APP_STATUS = MyBaseActivity.APP_STATUS_NORMAL; // the launcher marks the app started
        Intent open = new Intent(RuntimeEnvironment.getApplication(), SceneTimingRepeatActivity.class)
                .putExtra("selected_position", "0100001");
        SceneTimingRepeatActivity screen = Robolectric.buildActivity(SceneTimingRepeatActivity.class, open).setup().get();
        ListView list = screen.findViewById(R.id.list);
        // One row per day, so the extra's seven characters map onto these seven rows in order.
        assertEquals(7, list.getAdapter().getCount());
        // Taps rows 0 and 6, so 0100001 becomes 1100000: position 0 goes from 0 to 1 and position
        // 6 from 1 to 0.
        list.performItemClick(null, 0, 0);
        list.performItemClick(null, 6, 6);
        // Back, not a confirm button, is what sets RESULT_OK and the flipped string.
        screen.onBackPressed();
        assertEquals(Activity.RESULT_OK, shadowOf(screen).getResultCode());
        assertEquals("1100000", shadowOf(screen).getResultIntent().getStringExtra("selected_position"));
    }
}
