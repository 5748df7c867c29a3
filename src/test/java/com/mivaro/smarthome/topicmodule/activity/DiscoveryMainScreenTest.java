package com.mivaro.smarthome.topicmodule.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.mivaro.musicplayer.activity.ChannelCategoryActivity;
import com.mivaro.smarthome.R;
import com.mivaro.smarthome.start.SignedIn;
import com.mivaro.standin.QtContentServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The discovery screen shows its fragment: the topic tabs, the find page (the radio's categories, a row of channels each) first, then the circles. */
@RunWith(RobolectricTestRunner.class)
public class DiscoveryMainScreenTest {

    @Test
    public void theFindPageListsTheRadioCategoriesAndOpensOne() throws Exception {
        QtContentServer.get().addCategory(521, "音乐"); // the config answer's first radio tab
        QtContentServer.get().addChannel(521, 52111, "晚风电台", "夜里的歌");
        SignedIn.user("discover-" + System.nanoTime());
        DiscoveryMainActivity screen = Robolectric.buildActivity(DiscoveryMainActivity.class).setup().get();
        ViewPager pages = screen.findViewById(R.id.topic_top_vp_content);
        assertEquals(screen.getString(R.string.topic_top_circle), pages.getAdapter().getPageTitle(1).toString());
        SignedIn.await(() -> SignedIn.shown(screen).contains("音乐|更多|"));
        Thread.sleep(600); // a user's pause: the row drops taps within half a second of the last
        SignedIn.tap(screen, "更多");
        ChannelCategoryActivity category = SignedIn.next(screen);
        assertEquals(521, category.getIntent().getIntExtra("tabId", -1));
        SignedIn.await(() -> SignedIn.shown(category).contains("晚风电台|"));
        assertTrue(SignedIn.shown(category), SignedIn.shown(category).contains("音乐|晚风电台|"));
    }

    @Test
    public void eachRadioRowShowsItsCategorysChannels() throws Exception {
        QtContentServer.get().load(); // the radio content the start serves
        SignedIn.user("discover-rows-" + System.nanoTime());
        DiscoveryMainActivity screen = Robolectric.buildActivity(DiscoveryMainActivity.class).setup().get();
        SignedIn.await(() -> SignedIn.shown(screen).contains("怀旧金曲|更多|"));
        RecyclerView rows = screen.findViewById(R.id.qt_main_recycler);
        rows.scrollToPosition(rows.getAdapter().getItemCount() - 1); // the user's swipe down to the last category
        SignedIn.await(() -> SignedIn.shown(screen).contains("相声|经典相声|"));
        assertTrue(SignedIn.shown(screen), SignedIn.shown(screen).contains("相声|经典相声|对口相声|"));
    }
}
