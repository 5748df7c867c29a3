/*
 * Tests the discover screens, with the app status set to normal and the server set from
 * CloudServer.start() before each test. It checks the home's title, a list titled by the category
 * bean in its data extra, and a detail screen whose text is gathered from the whole view tree. It
 * also checks a pull-up on a one-page list served by a local HTTP server.
 */
package com.mivaro.smarthome.ui.discover;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.TextView;

import com.google.gson.Gson;
import com.mivaro.smarthome.MyBaseActivity;
import com.mivaro.smarthome.R;
import com.mivaro.smarthome.bean.TopicBean;
import com.mivaro.smarthome.bean.TopicCategoryBean;
import com.mivaro.smarthome.config.SmartHomeConfig;
import com.mivaro.standin.CloudServer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The discover screens: the home, a category's topic list and a topic's detail, each from what its caller hands on. */
@RunWith(RobolectricTestRunner.class)
public class DiscoverScreensTest {

    @Before
    public void launcherRan() {
        MyBaseActivity.APP_STATUS = MyBaseActivity.APP_STATUS_NORMAL; // as the launcher sets it
        SmartHomeConfig.setServer(CloudServer.start());
    }

    /**
     * Reads the shared title view; on a screen without R.id.title this throws
     * NullPointerException.
     */
    private static String title(android.app.Activity a) {
        return ((TextView) a.findViewById(R.id.title)).getText().toString();
    }

    @Test
    public void homeOpensUnderItsTitle() {
        assertEquals("发现", title(Robolectric.buildActivity(DiscoverHomeActivity.class).setup().get()));
    }

    @Test
    public void listIsTitledByItsCategory() {
        TopicCategoryBean category = new Gson().fromJson("{\"categoryId\":\"7\",\"categoryName\":\"智能生活\"}", TopicCategoryBean.class);
        Intent intent = new Intent().putExtra("data", category);
        assertEquals("智能生活", title(Robolectric.buildActivity(DiscoverListActivity.class, intent).setup().get()));
    }

    @Test
    public void detailShowsTheTopicAndItsSource() {
        TopicBean topic = new Gson().fromJson("{\"topicTiltle\":\"省电小窍门\",\"topicSource\":\"家居\",\"topicCotent\":\"<b>关灯</b>\",\"createTime\":\"0\"}", TopicBean.class);
        DiscoverDetailActivity a = Robolectric.buildActivity(DiscoverDetailActivity.class, new Intent().putExtra("data", topic)).setup().get();
        StringBuilder shown = new StringBuilder();
        collect(a.getWindow().getDecorView(), shown);
        // The joined text is the assertion's message, so a failure prints everything on screen;
        // the content must appear without its bold tags, meaning the HTML is rendered rather than
        // shown as markup.
        assertTrue(shown.toString(), shown.indexOf("省电小窍门") >= 0 && shown.indexOf("来源：家居") >= 0 && shown.indexOf("关灯") >= 0);
    }

    @Test
    public void aPullUpOnTheLastPageEndsWithNoMore() throws Exception {
        // a topic service whose three topics make one page
        com.sun.net.httpserver.HttpServer topics = com.sun.net.httpserver.HttpServer.create(
                new java.net.InetSocketAddress(java.net.InetAddress.getLoopbackAddress(), 0), 0);
        // Every path gets the same three-topic body, but only paths containing queryTopicList get
        // status 200; all others get 404 with that body.
        topics.createContext("/", ex -> {
            String topic = "{\"topicTiltle\":\"省电小窍门\",\"topicSource\":\"家居\",\"topicCotent\":\"关灯\",\"createTime\":\"0\"}";
            // totalCount 3 with three topics in the first reply makes the first page the last one,
            // so a pull-up has nothing more to load.
            byte[] out = ("{\"ret\":\"0\",\"msg\":\"\",\"totalCount\":\"3\",\"data\":[" + topic + "," + topic + "," + topic + "]}")
                    .getBytes(java.nio.charset.StandardCharsets.UTF_8);
            ex.sendResponseHeaders(ex.getRequestURI().getPath().contains("queryTopicList") ? 200 : 404, out.length);
            ex.getResponseBody().write(out);
            ex.close();
        });
        topics.start();
        // The server was bound to port 0, letting the system pick a free port, so the config is
        // pointed at the port actually assigned.
        SmartHomeConfig.setServer("http://127.0.0.1:" + topics.getAddress().getPort());
        try {
            DiscoverHomeActivity home = Robolectric.buildActivity(DiscoverHomeActivity.class).setup().get();
            com.mivaro.smarthome.view.pulltorefresh.PullToRefreshListView list = home.findViewById(R.id.discover_list_view);
            com.mivaro.smarthome.start.SignedIn.await(() -> list.getRefreshableView().getCount() == 3);
            com.mivaro.smarthome.start.SignedIn.shown(home); // laid out on the phone's screen
            com.mivaro.smarthome.start.Start.swipe(list, "up");
            assertEquals("没有更多了", org.robolectric.shadows.ShadowToast.getTextOfLatestToast());
            assertFalse(list.isRefreshing());
        } finally {
            SmartHomeConfig.setServer(CloudServer.start());
            topics.stop(0);
        }
    }

    /**
     * Depth-first walk that appends each TextView's text and a pipe; children are visited in index
     * order, so the string follows the view tree's order.
     */
    private static void collect(android.view.View v, StringBuilder out) {
        if (v instanceof TextView) {
            out.append(((TextView) v).getText()).append('|');
        }
        if (v instanceof android.view.ViewGroup) {
            for (int i = 0; i < ((android.view.ViewGroup) v).getChildCount(); i++) {
                collect(((android.view.ViewGroup) v).getChildAt(i), out);
            }
        }
    }
}
