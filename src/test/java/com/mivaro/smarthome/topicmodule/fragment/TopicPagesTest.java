/*
 * Covers three topic screens: the discover tab's list inside SmartHomeTabActivity, a
 * TopicListFragment hosted with a circle's CategoryId, and QtMainFragment without a network.
 * Before each test, aPostedTopic signs in a new user and creates one topic. The two list tests
 * expect that topic's id in the intent started by tapping the first row. tapFirstRow does the
 * waiting, layout and tap for both lists.
 */
package com.mivaro.smarthome.topicmodule.fragment;

import static com.mivaro.smarthome.start.SignedIn.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Bundle;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.mivaro.smarthome.R;
import com.mivaro.smarthome.config.SmartHomeConfig;
import com.mivaro.smarthome.start.SignedIn;
import com.mivaro.smarthome.topicmodule.activity.TopicDetailActivity;
import com.mivaro.smarthome.ui.SmartHomeTabActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

/** The discover tab's topic list, and the circle topic list and the radio page (hosted here as a pager or the find page would). */
@RunWith(RobolectricTestRunner.class)
public class TopicPagesTest {

    /**
     * Set before each test from the create answer and compared with the started intent's extra.
     */
    private String topicId;

    @Before
    public void aPostedTopic() throws Exception {
        SignedIn.user("poster-" + System.nanoTime());
        // The nanoTime in the category name makes a new circle on each run, and the topic id comes
        // straight from the create answer's data.
        topicId = SignedIn.post(SmartHomeConfig.getInstance().httpBaseShCssWeb + "qz/createTopic.do",
                "{\"categoryName\":\"Cooks-" + System.nanoTime() + "\",\"topicTitle\":\"Soup\",\"topicContent\":\"hot\"}",
                "application/json").getJSONObject("data").getString("topicId");
    }

    /** Taps the list's first row once it has one; the topic page that opens. */
    private static Intent tapFirstRow(FragmentActivity host, Fragment page) throws InterruptedException {
        RecyclerView rows = page.getView().findViewById(R.id.topic_recycler);
        // Rows arrive asynchronously, so it waits for at least one adapter item.
        await(() -> rows.getAdapter() != null && rows.getAdapter().getItemCount() > 0);
        SignedIn.shown(host); // laid out, so the rows exist
        // findViewHolderForAdapterPosition returns null until layout has run, which the call above
        // forces; the click records a start on host.
        rows.findViewHolderForAdapterPosition(0).itemView.performClick();
        return shadowOf(host).getNextStartedActivity();
    }

    @Test
    public void discoverTabListsTheNewestTopicAndOpensIt() throws Exception {
        ActivityController<SmartHomeTabActivity> home = Robolectric.buildActivity(SmartHomeTabActivity.class).setup();
        SmartHomeTabActivity tabs = home.get();
        // Idling after the tab click lets the switch's main-thread work finish before the
        // fragments are listed.
        tabs.findViewById(com.mivaro.startapp.R.id.discovery_tab_txt).performClick();
        ShadowLooper.idleMainLooper();
        DiscoveryCommPageFragment page = null;
        // Keeps the last DiscoveryCommPageFragment among the manager's fragments, or null if there
        // is none.
        for (Fragment f : tabs.getSupportFragmentManager().getFragments()) {
            page = f instanceof DiscoveryCommPageFragment ? (DiscoveryCommPageFragment) f : page;
        }
        assertNotNull(page);
        Intent open = tapFirstRow(tabs, page);
        assertEquals(TopicDetailActivity.class.getName(), open.getComponent().getClassName());
        // The first row must be this test's topic.
        assertEquals(topicId, open.getStringExtra("topicId"));
        home.pause().stop().destroy(); // off the event bus before later tests post
    }

    @Test
    public void circleTopicListShowsItsOwnTopicAndOpensIt() throws Exception {
        String circle = SignedIn.post(SmartHomeConfig.getInstance().httpBaseShCssWeb + "qz/h5/queryQzContentDetail.do",
                "topicId=" + topicId, "application/x-www-form-urlencoded").getJSONObject("data").getString("categoryId");
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        TopicListFragment list = new TopicListFragment();
        Bundle args = new Bundle();
        args.putString("CategoryId", circle);
        list.setArguments(args);
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, list).commitNow();
        Intent open = tapFirstRow(host, list);
        assertEquals(topicId, open.getStringExtra("topicId"));
        // The topic page is also handed a categoryBeans extra that must be present.
        assertNotNull(open.getSerializableExtra("categoryBeans"));
    }

    @Test
    public void radioPageOfflineAsksForTheNetwork() {
        ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        // A null active network makes the connectivity manager report no connection.
        shadowOf(cm).setActiveNetworkInfo(null);
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, new QtMainFragment()).commitNow();
        ShadowLooper.idleMainLooper();
        assertTrue(ShadowToast.showedToast(host.getString(R.string.network_withoutnet))); // among all: screens other tests left open may toast later
    }
}
