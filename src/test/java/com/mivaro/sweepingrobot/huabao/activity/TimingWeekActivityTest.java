/*
 * Opens TimingWeekActivity with a seven-character 0/1 string under "selected_position", taps three
 * rows of its list, presses back and checks the string returned under the same key. The list has
 * one row per day, and row i maps to character i of the string, with index 0 being Sunday.
 */
package com.mivaro.sweepingrobot.huabao.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.ListView;

import com.mivaro.smarthome.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The robot timer's repeat days: taps flip days in the Sunday-first flag string that back returns. */
@RunWith(RobolectricTestRunner.class)
public class TimingWeekActivityTest {

    @Test
    public void tappedDaysFlipAndBackReturnsTheFlags() {
        // Starts with only Sunday set.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), TimingWeekActivity.class)
                .putExtra("selected_position", "1000000");
        com.mivaro.smarthome.MyBaseActivity.APP_STATUS = com.mivaro.smarthome.MyBaseActivity.APP_STATUS_NORMAL; // as the launcher sets it
        TimingWeekActivity activity = Robolectric.buildActivity(TimingWeekActivity.class, intent).setup().get();
        ListView list = activity.findViewById(R.id.list);
        assertEquals(7, list.getAdapter().getCount());
        // Row 1 is Monday, which confirms that index 0 is Sunday.
        assertEquals("每周一", list.getAdapter().getItem(1));

        // Tapping Sunday clears it, and tapping Monday and Saturday sets them, so 1000000 becomes
        // 0100001.
        list.performItemClick(null, 0, 0);
        list.performItemClick(null, 1, 1);
        list.performItemClick(null, 6, 6);
        // Back, not a confirm button, is what finishes the page and delivers the flags.
        activity.onBackPressed();

        assertTrue(activity.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        assertEquals("0100001", shadowOf(activity).getResultIntent().getStringExtra("selected_position"));
    }
}
