package com.mivaro.smarthome.topicmodule.activity;

import static org.junit.Assert.assertEquals;

import androidx.viewpager.widget.ViewPager;

import com.mivaro.smarthome.R;
import com.mivaro.smarthome.start.SignedIn;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The discovery screen shows its fragment: the topic tabs, the discovery page first, then the circles. */
@RunWith(RobolectricTestRunner.class)
public class DiscoveryMainScreenTest {

    @Test
    public void theScreenHoldsTheDiscoveryAndCirclePages() throws Exception {
        SignedIn.user("discover-" + System.nanoTime());
        DiscoveryMainActivity screen = Robolectric.buildActivity(DiscoveryMainActivity.class).setup().get();
        ViewPager pages = screen.findViewById(R.id.topic_top_vp_content);
        assertEquals(2, pages.getAdapter().getCount());
        assertEquals(screen.getString(R.string.topic_top_circle), pages.getAdapter().getPageTitle(1).toString());
    }
}
