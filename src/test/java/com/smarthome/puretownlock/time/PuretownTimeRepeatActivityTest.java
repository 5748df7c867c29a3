/*
 * Starts the repeat-day picker with a seven-character day mask, taps two rows, presses back and
 * reads the returned mask.
 */
package com.smarthome.puretownlock.time;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.ListView;

import com.mivaro.smarthome.MyBaseActivity;
import com.smarthome.puretownlock.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The lock password's repeat days: taps flip days in the Monday-first mask that back returns. */
@RunWith(RobolectricTestRunner.class)
public class PuretownTimeRepeatActivityTest {

    @Test
    public void tappedDaysFlipAndBackReturnsTheMask() {
        MyBaseActivity.APP_STATUS = MyBaseActivity.APP_STATUS_NORMAL; // the launcher has run
        // The mask has one character per day, Monday first, with '1' for a chosen day, so
        // "1000000" starts with only Monday chosen.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), PuretownTimeRepeatActivity.class)
                .putExtra("selected_position", "1000000");
        PuretownTimeRepeatActivity activity = Robolectric.buildActivity(PuretownTimeRepeatActivity.class, intent).setup().get();
        ListView list = activity.findViewById(R.id.list);
        assertEquals(7, list.getAdapter().getCount());
        // Row 6 is the last day, which shows the list runs Monday to Sunday in the same order as
        // the mask.
        assertEquals("周日", list.getAdapter().getItem(6));

        // Tapping row 0 clears Monday and tapping row 2 sets Wednesday, so "1000000" becomes
        // "0010000".
        list.performItemClick(null, 0, 0);
        list.performItemClick(null, 2, 2);
        // Back, with no save button, finishes the picker with RESULT_OK and puts the new mask in
        // the same selected_position extra.
        activity.onBackPressed();

        assertTrue(activity.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        assertEquals("0010000", shadowOf(activity).getResultIntent().getStringExtra("selected_position"));
    }
}
