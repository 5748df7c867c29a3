/*
 * Starts the app environment, marks the app started, hosts the discover tab in a freshly set-up
 * activity and lets the main looper run before reading the tab's views. The checks are that the
 * title view shows the discover-tab string and that the list footer content is visible.
 */
package com.mivaro.smarthome.ui.discover;

import static org.junit.Assert.assertEquals;

import android.view.View;
import android.widget.TextView;

import com.mivaro.smarthome.MyBaseActivity;
import com.mivaro.smarthome.R;
import com.mivaro.smarthome.SmartHomeBaseActivity;
import com.mivaro.smarthome.start.StartEnvironment;
import com.mivaro.smarthome.ui.DiscoverTabFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

/** The older discover tab: with nothing cached and no floors served, it offers to load again. */
@RunWith(RobolectricTestRunner.class)
public class DiscoverTabFragmentTest {

    @Test
    public void withNoFloorsTheRetryShows() {
        StartEnvironment.begin();
        MyBaseActivity.APP_STATUS = MyBaseActivity.APP_STATUS_NORMAL; // the launcher marks the app started
        SmartHomeBaseActivity host = Robolectric.buildActivity(SmartHomeBaseActivity.class).setup().get();
        DiscoverTabFragment tab = new DiscoverTabFragment();
        // commitNow attaches the fragment synchronously through the platform fragment manager, so
        // the tab has a view before the looper is idled.
        host.getFragmentManager().beginTransaction().add(android.R.id.content, tab).commitNow();
        // Runs the work the tab posted while loading, so the footer's visibility reflects the
        // finished load.
        ShadowLooper.idleMainLooper();
        assertEquals(host.getString(R.string.discover_tab), ((TextView) tab.getView().findViewById(R.id.title)).getText().toString());
        assertEquals(View.VISIBLE, tab.getView().findViewById(R.id.xlistview_footer_content).getVisibility());
    }
}
