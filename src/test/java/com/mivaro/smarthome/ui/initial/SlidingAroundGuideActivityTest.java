/*
 * Checks that the last page of the sliding guide opens the tab screen, marks the first run as
 * done, and finishes. Host.start is called with the application before the guide is built, and the
 * result is read from the started intent and the is_first preference.
 */
package com.mivaro.smarthome.ui.initial;

import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.View;

import com.mivaro.smarthome.R;
import com.mivaro.smarthome.testing.Host;
import com.mivaro.smarthome.ui.SmartHomeTabActivity;
import com.mivaro.smarthome.utils.ApplicationUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The sliding guide: its last page's button marks the first run done and opens the tabs. */
@RunWith(RobolectricTestRunner.class)
public class SlidingAroundGuideActivityTest {

    @Test
    public void theLastPagesButtonOpensTheTabs() {
        // Host.start is called before the guide is built.
        Host.start(RuntimeEnvironment.getApplication());
        SlidingAroundGuideActivity guide = Robolectric.buildActivity(SlidingAroundGuideActivity.class).setup().get();
        ViewPager pager = guide.findViewById(R.id.viewpagerguild);
        // Index 3 is the page whose button is clicked below.
        pager.setCurrentItem(3);

        View button = pager.findViewById(R.id.btnImg);
        button.performClick();

        Intent next = shadowOf(guide).getNextStartedActivity();
        assertEquals(SmartHomeTabActivity.class.getName(), next.getComponent().getClassName());
        // The true default would be returned if is_first were missing, so false here means the
        // guide wrote it.
        assertFalse(ApplicationUtils.getInstance().readPreferencesBoolean("is_first", true));
        assertTrue(guide.isFinishing());
    }
}
