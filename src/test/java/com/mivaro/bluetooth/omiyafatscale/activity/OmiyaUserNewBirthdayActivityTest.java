/*
 * Opens the birthday picker with a birthday in the age extra and reads the picked date back from
 * the result intent after the confirm button. Dates are built from the current year, so the
 * offered year range always contains them.
 */
package com.mivaro.bluetooth.omiyafatscale.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.mivaro.bluetooth.commonfatscale.view.wheelview.WheelView;
import com.mivaro.smarthome.R;

import java.util.Calendar;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The body-fat scale's birthday picker: years run from 99 to 10 years back. */
@RunWith(RobolectricTestRunner.class)
public class OmiyaUserNewBirthdayActivityTest {

    @Test
    public void pickerKeepsTheGivenAgeAndOffersNinetyYears() {
        // Thirty years back falls inside the window of 10 to 99 years that the year wheel offers.
        int now = Calendar.getInstance().get(Calendar.YEAR);
        String given = (now - 30) + "-11-30";
        OmiyaUserNewBirthdayActivity a = Robolectric.buildActivity(OmiyaUserNewBirthdayActivity.class,
                new Intent().putExtra("age", given)).setup().get();
        WheelView year = a.findViewById(R.id.yearView);
        // From 99 back to 10 back inclusive is 99 − 10 + 1 = 90 entries.
        assertEquals(90, year.getViewAdapter().getItemsCount());
        // The day wheel follows the given month: the 30th of November gives 30 days.
        assertEquals(30, ((WheelView) a.findViewById(R.id.dayView)).getViewAdapter().getItemsCount());
        a.findViewById(R.id.qd).performClick();
        // Confirming without scrolling returns the given date unchanged, in the same
        // year-month-day form.
        assertEquals(given, shadowOf(a).getResultIntent().getStringExtra("age"));
    }

    @Test
    public void dayThirtyOneBecomesTheLastDayOfAShorterMonth() {
        int year = Calendar.getInstance().get(Calendar.YEAR) - 30;
        OmiyaUserNewBirthdayActivity a = Robolectric.buildActivity(OmiyaUserNewBirthdayActivity.class,
                new Intent().putExtra("age", year + "-01-31")).setup().get();
        ((WheelView) a.findViewById(R.id.monthView)).scroll(3); // January to April
        // The day stays at 31 from January, but the month is now one with 30 days.
        a.findViewById(R.id.qd).performClick();
        // The picked day is clamped to 30, the last day of April.
        assertEquals(year + "-04-30", shadowOf(a).getResultIntent().getStringExtra("age"));
    }
}
