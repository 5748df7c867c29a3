package com.mivaro.smarthome.topicmodule.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.mivaro.musicplayer.activity.ChannelRecommendActivity;
import com.mivaro.smarthome.R;
import com.mivaro.smarthome.start.SignedIn;
import com.mivaro.smarthome.topicmodule.activity.DiscoveryMainActivity;
import com.mivaro.standin.QtContentServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The discovery screen's 电台 reads the radio's recommendation from the config answer and opens its albums; 查看更多 goes back. */
@RunWith(RobolectricTestRunner.class)
public class DiscoveryRadioEntryTest {

    @Test
    public void radioOpensTheRecommendedAlbumsAndMoreGoesBack() throws Exception {
        QtContentServer.get().addCategory(521, "音乐");
        QtContentServer.get().addChannel(521, 52101, "午后电台", "午后的歌");
        SignedIn.user("radio-" + System.nanoTime());
        com.mivaro.musicplayer.presenter.PlayerPresenter.mPlayerConfig = null; // a new run: no play kept from an earlier test, so the player sends it to the albums
        com.mivaro.smarthome.commonlib.DBConstants.userId = "radio-" + System.nanoTime(); // nor in the database for this user
        DiscoveryMainActivity discovery = Robolectric.buildActivity(DiscoveryMainActivity.class).setup().get();
        SignedIn.tap(discovery, "电台");
        SignedIn.await(() -> shadowOf(discovery).peekNextStartedActivity() != null);
        Activity player = SignedIn.next(discovery);
        SignedIn.await(() -> shadowOf(player).peekNextStartedActivity() != null);
        ChannelRecommendActivity albums = SignedIn.next(player);
        SignedIn.await(() -> SignedIn.shown(albums).contains("午后电台|"));
        assertTrue(SignedIn.shown(albums), SignedIn.shown(albums).contains("为你推荐|"));
        Thread.sleep(600); // a user's pause: the screen drops taps within half a second of the last
        RecyclerView rows = albums.findViewById(R.id.recyclerview_channel_recommend);
        View more = rows.getChildAt(rows.getChildCount() - 1); // the last cell: 查看更多
        assertEquals(View.VISIBLE, more.findViewById(R.id.rl_music_item_more).getVisibility());
        View tapped = ((android.view.ViewGroup) more.findViewById(R.id.rl_music_item_more)).getChildAt(0); // its words
        while (!tapped.isClickable()) { // a finger's tap reaches the nearest view that takes it
            tapped = (View) tapped.getParent();
        }
        tapped.performClick();
        assertTrue(albums.isFinishing());
    }

    @Test
    public void channelAnswersComeToTheMainThread() throws Exception {
        QtContentServer.get().addCategory(522, "新闻");
        QtContentServer.get().addChannel(522, 52201, "早间新闻", "今日要闻");
        Thread[] ran = new Thread[1];
        new com.mivaro.musicplayer.mvpmodel.QTFMDataModelImpl().getChannelList(522, 30, new com.mivaro.smarthome.commonlib.mvpmodel.IBaseModel.CallBack() {
            @Override
            public void success(Object o) {
                ran[0] = Thread.currentThread();
            }

            @Override
            public void fail(Object o) {
                ran[0] = Thread.currentThread();
            }
        });
        SignedIn.await(() -> ran[0] != null);
        assertEquals(android.os.Looper.getMainLooper().getThread(), ran[0]);
    }
}
