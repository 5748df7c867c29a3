/*
 * Opens screens that other screens lead to and checks what each shows once built. The sign-in test
 * runs the start-up environment and the deferred initialisation first. It then taps the
 * member-rules link and builds the web page from the intent that tap started. The recommendation
 * test fills the content server with a category and a channel, sets the static recommend bean the
 * page reads, and waits for the list to fill. The swipe-back test drives the slide frame by frame
 * until the screen finishes.
 */
package com.mivaro.smarthome;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.google.gson.Gson;
import com.mivaro.base.login.manage.Domain;
import com.mivaro.base.login.ui.activity.LoginManageActivity;
import com.mivaro.base.login.ui.activity.WebViewActivity;
import com.mivaro.musicplayer.activity.ChannelRecommendActivity;
import com.mivaro.musicplayer.mvpmodel.RecommendModelImpl;
import com.mivaro.smarthome.commonlib.model.QtFmRecommendBean;
import com.mivaro.smarthome.commonlib.swipeback.SwipeBackPreferenceActivity;
import com.mivaro.smarthome.privacymodule.initialization.DelayInitManager;
import com.mivaro.smarthome.start.StartEnvironment;
import com.mivaro.standin.QtContentServer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.time.Duration;

/** Core screens that other screens open: the sign-in's web page, the radio's recommendation page, the swipe-back settings base. */
@RunWith(RobolectricTestRunner.class)
public class CoreScreensTest {

    @Before
    public void launched() {
        // A static shared by all screens, reset before each test's build.
        MyBaseActivity.APP_STATUS = MyBaseActivity.APP_STATUS_NORMAL;
    }

    @Test
    public void signInMemberRulesLinkOpensTheRulesPageWithoutItsCloseButton() {
        // The environment is started ahead of the deferred initialisation and the sign-in screen.
        StartEnvironment.begin();
        // the sign-in set-up that the privacy statement's agreement runs
        DelayInitManager.getInstance().getDelayInitInterface().delayInit(RuntimeEnvironment.getApplication());
        LoginManageActivity login = Robolectric.buildActivity(LoginManageActivity.class).setup().get();
        login.findViewById(R.id.tv_protocol_member).performClick();
        // The page is built from the very intent the link started, so it gets the URL and flags
        // the sign-in screen put in it.
        Intent next = shadowOf(login).getNextStartedActivity();
        WebViewActivity page = Robolectric.buildActivity(WebViewActivity.class, next).setup().get();
        WebView web = page.findViewById(R.id.sn_login_webview);
        assertEquals(Domain.REGISTER_USERRULE_URL, shadowOf(web).getLastLoadedUrl());
        // The right-hand close text is INVISIBLE rather than GONE, so it still takes up its space
        // in the layout.
        assertEquals(View.INVISIBLE, page.findViewById(R.id.sn_login_right_tv).getVisibility());
    }

    @Test
    public void recommendPageListsItsCategorysChannelsThenAMoreEntry() throws InterruptedException {
        // Category 9 matches the id in the bean set below, so the page's channels come from this
        // category.
        QtContentServer server = QtContentServer.get();
        server.addCategory(9, "Kids");
        server.addChannel(9, 301, "Bedtime", "stories");
        // what the topic tab keeps from the cloud's configuration before it opens the player
        RecommendModelImpl.qtFmRecommendBean = new Gson().fromJson("{\"id\":\"9\",\"title\":\"为你推荐\"}", QtFmRecommendBean.class);
        ChannelRecommendActivity page = Robolectric.buildActivity(ChannelRecommendActivity.class).setup().get();
        RecyclerView grid = page.findViewById(R.id.recyclerview_channel_recommend);
        // The data arrives after setup returns. The loop therefore sleeps and drains the main
        // looper until the adapter holds at least two items, or until 20 seconds pass. The one
        // channel plus the trailing more entry make the two.
        for (long end = System.currentTimeMillis() + 20000; (grid.getAdapter() == null || ((BaseQuickAdapter<?, ?>) grid.getAdapter()).getData().size() < 2) && System.currentTimeMillis() < end; ) {
            Thread.sleep(20);
            ShadowLooper.idleMainLooper();
        }
        assertEquals("为你推荐", ((TextView) page.findViewById(R.id.title_recommend)).getText().toString());
        assertEquals(2, ((BaseQuickAdapter<?, ?>) grid.getAdapter()).getData().size());
    }

    @Test
    public void swipeBackSettingsScreenClosesWhenSwipedAway() {
        SwipeBackPreferenceActivity page = Robolectric.buildActivity(SwipeBackPreferenceActivity.class).setup().get();
        // This only starts the slide; the screen finishes once the scroll completes.
        page.scrollToFinishActivity();
        for (int i = 0; i < 100 && !page.isFinishing(); i++) { // the frames that draw the slide
            // Each pass advances the main looper's clock by 20 ms and lets the layout compute its
            // next scroll step. It runs at most 100 passes, which is 2 seconds of frames.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            page.getSwipeBackLayout().computeScroll();
        }
        assertTrue(page.isFinishing());
    }
}
