package com.mivaro.kuda.common.popwindow;

import static org.junit.Assert.assertEquals;

import android.app.Activity;

import com.mivaro.bluetooth.commonfatscale.view.wheelview.WheelView;
import com.mivaro.smarthome.R;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The watch wearer's birthday: OK gives the date the wheels were left on after their last scroll. */
@RunWith(RobolectricTestRunner.class)
public class WecareBirthdayPopWindowTest {

    @Test
    public void okReportsTheScrolledDate() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        final List<String> got = new ArrayList<>();
        WecareBirthdayPopWindow pop = new WecareBirthdayPopWindow(activity, got::add, 2000, 2020, "2015-03-09");
        WheelView month = (WheelView) pop.findViewById(R.id.monthView);
        assertEquals(2, month.getCurrentItem());
        month.scroll(2);
        pop.findViewById(R.id.pop_ok_btn).performClick();
        assertEquals(List.of("2015-05-09"), got);

        // "-1": no birthday yet, the wheels start on the first year, January 1st
        got.clear();
        new WecareBirthdayPopWindow(activity, got::add, 2000, 2020, "-1").findViewById(R.id.pop_ok_btn).performClick();
        assertEquals(List.of("2000-01-01"), got);
    }
}
