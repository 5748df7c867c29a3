/*
 * Robolectric tests that open each community screen with one Topic parsed from JSON and check that
 * its key view is there. The comment editor must block whitespace-only text, and must send a
 * signed-out user to sign-in without losing what was typed. A shop page must load the URL it was
 * given and close on back. Before each test the app status is set to normal and SmartHomeConfig is
 * handed a freshly started CloudServer.
 */
package com.mivaro.smarthome.ui.community;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;

import com.google.gson.Gson;
import com.mivaro.smarthome.MyBaseActivity;
import com.mivaro.smarthome.R;
import com.mivaro.base.login.ui.activity.LoginManageActivity;
import com.mivaro.smarthome.bean.community.Topic;
import com.mivaro.smarthome.config.SmartHomeConfig;
import com.mivaro.smarthome.utils.ApplicationUtils;
import com.mivaro.standin.CloudServer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The community screens: a topic's detail, its comments, the comment editor and the category list. */
@RunWith(RobolectricTestRunner.class)
public class CommunityScreensTest {

    /**
     * Built through Gson, so the keys must match Topic's field names as spelled, topicTiltle
     * included; a key that matches no field is silently ignored and that field stays unset.
     */
    private final Topic topic = new Gson().fromJson("{\"topicId\":\"11\",\"topicTiltle\":\"智能灯\",\"createTime\":\"0\"}", Topic.class);

    @Before
    public void launcherRan() {
        MyBaseActivity.APP_STATUS = MyBaseActivity.APP_STATUS_NORMAL; // as the launcher sets it
        // A CloudServer is started for every test and passed to SmartHomeConfig.setServer before
        // any screen is built.
        SmartHomeConfig.setServer(CloudServer.start());
    }

    @Test
    public void detailOpensWithItsCommentList() {
        // setup() drives the activity through create, start and resume with the topic extra, so a
        // crash while reading the extra or inflating the layout fails the test before the
        // assertion.
        CommunityDetailActivity a = Robolectric.buildActivity(CommunityDetailActivity.class, new Intent().putExtra("topic", topic)).setup().get();
        assertNotNull(a.findViewById(R.id.comment_list));
    }

    @Test
    public void commentsOfATopicOpen() {
        CommentListActivity a = Robolectric.buildActivity(CommentListActivity.class, new Intent().putExtra("topic", topic)).setup().get();
        assertNotNull(a.findViewById(R.id.comment_list_view));
    }

    @Test
    public void blankTextCannotBeSentAndSignedOutSendingAsksToSignIn() {
        // Clearing the stored user makes the sender signed out, which is the case where a send
        // must open the sign-in screen.
        ApplicationUtils.getInstance().putUserBean(null);
        CommentPublishActivity a = Robolectric.buildActivity(CommentPublishActivity.class, new Intent().putExtra("topic", topic)).setup().get();
        EditText text = a.findViewById(R.id.et);
        View send = a.findViewById(R.id.btn_send);
        // Whitespace only must leave the send button disabled, so an empty-string check alone
        // would not pass.
        text.setText("   ");
        assertFalse(send.isEnabled());
        text.setText("好用");
        // With real text the click goes through; the shadow records the next started activity, and
        // the field must still hold the text so it is not lost on the way to sign-in.
        send.performClick();
        assertEquals(LoginManageActivity.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());
        assertEquals("好用", text.getText().toString());
    }

    @Test
    public void categoryListOpens() {
        CommunityTopicCategoryActivity a = Robolectric.buildActivity(CommunityTopicCategoryActivity.class).setup().get();
        assertFalse(a.isFinishing());
    }

    @Test
    public void aShopsDetailPageLoadsTheAddressItIsGiven() throws Exception {
        String url = SmartHomeConfig.getInstance().httpBase + "shop/detail.html?id=3";
        Intent open = new Intent(org.robolectric.RuntimeEnvironment.getApplication(), CommuityShopDetailActivity.class).putExtra("url", url);
        CommuityShopDetailActivity page = Robolectric.buildActivity(CommuityShopDetailActivity.class, open).setup().get();
        android.webkit.WebView web = page.findViewById(R.id.communityshop_detail);
        // The URL may be loaded after setup returns, so the loop alternates 25 ms sleeps with
        // draining the main looper until the shadow WebView records a load or 20 s pass; on
        // timeout the assertion below compares against null and fails.
        for (long end = System.currentTimeMillis() + 20000; shadowOf(web).getLastLoadedUrl() == null && System.currentTimeMillis() < end; ) {
            Thread.sleep(25);
            org.robolectric.shadows.ShadowLooper.idleMainLooper();
        }
        assertEquals(url, shadowOf(web).getLastLoadedUrl());
        // Back must finish the page, checked through isFinishing right after the click.
        page.findViewById(R.id.back).performClick();
        org.junit.Assert.assertTrue(page.isFinishing());
    }
}
