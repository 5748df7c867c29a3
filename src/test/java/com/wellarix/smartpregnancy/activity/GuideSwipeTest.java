package com.wellarix.smartpregnancy.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.support.v4.view.ViewPager;

import com.mivaro.smarthome.R;
import com.mivaro.smarthome.start.Start;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The pregnancy app's guide is paged by a finger's swipe, as the start swipes: three swipes reach the page with its buttons. */
@RunWith(RobolectricTestRunner.class)
public class GuideSwipeTest {

    @Test
    public void swipesReachTheLastPage() {
        GuideViewActivity guide = Robolectric.buildActivity(GuideViewActivity.class).setup().get();
        ViewPager pager = guide.findViewById(R.id.vp);
        for (int page = 1; page <= 3; page++) {
            Start.swipe(pager, "left");
            assertEquals(page, pager.getCurrentItem());
        }
        Start.swipe(pager, "right");
        assertEquals(2, pager.getCurrentItem());
        assertTrue(guide.findViewById(R.id.btn_bound_device) != null);
    }
}
