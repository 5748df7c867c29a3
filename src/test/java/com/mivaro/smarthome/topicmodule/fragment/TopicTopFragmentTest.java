/*
 * Hosts the fragment that ModuleManager.getTopicTopFragment returns in a bare FragmentActivity and
 * checks that its tab layout holds two tabs. It then taps the player entry and expects
 * PlayerActivityNew to be the next activity started. The tap comes after RecommendModelImpl's
 * static qtFmRecommendBean has been filled and after a pause.
 */
package com.mivaro.smarthome.topicmodule.fragment;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.androidkun.xtablayout.XTabLayout;
import com.mivaro.musicplayer.activity.PlayerActivityNew;
import com.mivaro.musicplayer.mvpmodel.RecommendModelImpl;
import com.mivaro.smarthome.R;
import com.mivaro.smarthome.commonlib.model.QtFmRecommendBean;
import com.mivaro.smarthome.modulelibrary.ModuleManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

/** The discover tab's top page: its find and circle tabs, and the radio entry that opens the player. */
@RunWith(RobolectricTestRunner.class)
public class TopicTopFragmentTest {

    @Test
    public void showsItsTabsAndOpensThePlayer() throws InterruptedException {
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        Fragment top = ModuleManager.getTopicTopFragment();
        // commitNow attaches the fragment synchronously, so getView is non-null on the following
        // lines. Idling the main looper then runs any work that was posted while the fragment was
        // being created.
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, top).commitNow();
        ShadowLooper.idleMainLooper();
        XTabLayout tabs = top.getView().findViewById(R.id.topic_tabLayout);
        assertEquals(2, tabs.getTabCount());

        // The shared static field gets an empty bean before the tap, so the entry has a non-null
        // recommendation to pass on.
        RecommendModelImpl.qtFmRecommendBean = new QtFmRecommendBean();
        Thread.sleep(600); // past the fast-click guard another test's tap may have set
        top.getView().findViewById(R.id.goto_music_player_rl).performClick();
        // getNextStartedActivity takes the intent off the queue, so each call sees the next start
        // in turn.
        assertEquals(PlayerActivityNew.class.getName(), shadowOf(host).getNextStartedActivity().getComponent().getClassName());
    }
}
