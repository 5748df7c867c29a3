/*
 * Each test opens the picker with an optional birthday extra, sometimes drags one wheel with
 * hand-made touch events, and clicks confirm or cancel. It then reads the result code or the age
 * string from the result intent. Before dragging, the wheel and its rows get fixed 100-pixel
 * bounds, so a drag distance maps to a known number of items.
 */
package com.mivaro.bluetooth.commonfatscale.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.MotionEvent;
import android.widget.TextView;

import com.mivaro.bluetooth.commonfatscale.view.wheelview.WheelView;
import com.mivaro.smarthome.R;

import java.util.Calendar;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

/** The scale user's birthday picker: the wheels start on the given date and confirm returns it. */
@RunWith(RobolectricTestRunner.class)
public class DrarebexUserNewBirthdayActivityTest {

    private DrarebexUserNewBirthdayActivity open(String birthday) {
        Intent intent = new Intent();
        // With no extra the picker falls back to its own default date, which the third test
        // checks.
        if (birthday != null) intent.putExtra("birthday", birthday);
        ActivityController<DrarebexUserNewBirthdayActivity> c =
                Robolectric.buildActivity(DrarebexUserNewBirthdayActivity.class, intent).setup();
        // setup() runs create through resume, so the wheels are filled before the test reads them.
        return c.get();
    }

    @Test
    public void confirmReturnsThePickedDate() {
        DrarebexUserNewBirthdayActivity a = open("2000-02-07");
        WheelView day = a.findViewById(R.id.dayView);
        // 2000 is a leap year: February has 29 days on the wheel
        assertEquals(29, day.getViewAdapter().getItemsCount());
        // The middle child is the item centred on the wheel, the day the picker started on.
        assertEquals("07日", ((TextView) day.getChildAt(day.getChildCount() / 2)).getText().toString());

        // drag the day wheel up by two items
        day.layout(0, 0, 100, 500);
        for (int i = 0; i < day.getChildCount(); i++) day.getChildAt(i).layout(0, i * 100, 100, i * 100 + 100);
        long t = 0;
        // The finger goes from y=400 to y=200, two rows up, so the day moves from 07 to 09.
        day.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 50, 400, 0));
        day.dispatchTouchEvent(MotionEvent.obtain(t, t + 10, MotionEvent.ACTION_MOVE, 50, 300, 0));
        day.dispatchTouchEvent(MotionEvent.obtain(t, t + 20, MotionEvent.ACTION_UP, 50, 200, 0));

        a.findViewById(R.id.qd).performClick();
        assertTrue(a.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(a).getResultCode());
        // The result is yyyy-MM-dd with a zero-padded month and day.
        assertEquals("2000-02-09", shadowOf(a).getResultIntent().getStringExtra("age"));
    }

    @Test
    public void aMonthTooShortForThePickedDayGivesItsLastDay() {
        DrarebexUserNewBirthdayActivity a = open("2001-01-31");
        WheelView month = a.findViewById(R.id.monthView);
        month.layout(0, 0, 100, 500);
        for (int i = 0; i < month.getChildCount(); i++) month.getChildAt(i).layout(0, i * 100, 100, i * 100 + 100);
        // This drag goes from 400 to 300, one row, so January becomes February. 2001 is not a leap
        // year, so day 31 is clamped to February's last day, the 28th.
        month.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 50, 400, 0));
        month.dispatchTouchEvent(MotionEvent.obtain(0, 10, MotionEvent.ACTION_MOVE, 50, 300, 0));
        month.dispatchTouchEvent(MotionEvent.obtain(0, 20, MotionEvent.ACTION_UP, 50, 300, 0));

        a.findViewById(R.id.qd).performClick();
        assertEquals("2001-02-28", shadowOf(a).getResultIntent().getStringExtra("age"));
    }

    @Test
    public void withoutABirthdayTheWheelsStartTenYearsBack() {
        DrarebexUserNewBirthdayActivity a = open(null);
        a.findViewById(R.id.qd).performClick();
        // The expected year is taken from the clock when the test runs, ten years back, on January
        // 1st.
        int year = Calendar.getInstance().get(Calendar.YEAR) - 10;
        assertEquals(year + "-01-01", shadowOf(a).getResultIntent().getStringExtra("age"));
    }

    @Test
    public void cancelReturnsNothing() {
        DrarebexUserNewBirthdayActivity a = open("1990-05-07");
        // qx is the cancel control, and it finishes without a result intent.
        a.findViewById(R.id.qx).performClick();
        assertTrue(a.isFinishing());
        assertEquals(Activity.RESULT_CANCELED, shadowOf(a).getResultCode());
    }
}
