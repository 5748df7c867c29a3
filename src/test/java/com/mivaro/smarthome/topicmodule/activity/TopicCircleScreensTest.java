/*
 * Opens the topic module's circle and topic screens with Robolectric and checks their behaviour
 * against the server reached through SignedIn.post and CloudServer. Most tests sign a fresh user
 * in with signInAs and create content through the same endpoints the screens call. They then drive
 * the screen and poll with the local await until its views or lists reflect that content. rows,
 * listed and find read adapter data or search view trees, and listFromOwnPage chains a profile
 * page to the list one of its counts opens.
 */
package com.mivaro.smarthome.topicmodule.activity;

import static com.mivaro.smarthome.start.SignedIn.post;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import androidx.fragment.app.FragmentActivity;

import com.mivaro.smarthome.MyBaseActivity;
import com.mivaro.smarthome.R;
import com.mivaro.smarthome.topicmodule.fragment.TopicCircleFragment;

import com.mivaro.mobile.ebuy.snsdk.net.SuningCaller;
import com.mivaro.smarthome.bean.UserBean;
import com.mivaro.smarthome.config.SmartHomeConfig;
import com.mivaro.smarthome.start.StartEnvironment;
import com.mivaro.smarthome.utils.ApplicationUtils;
import com.mivaro.smarthome.utils.TipToast;
import com.mivaro.standin.CloudServer;

import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowToast;

/** The circle screens of the topic module, each opened as the module opens it. */
@RunWith(RobolectricTestRunner.class)
public class TopicCircleScreensTest {

    @Before
    public void setUp() {
        // APP_STATUS is a static shared by every activity; resetting it stops a value left by an
        // earlier test from changing how the screens below start.
        MyBaseActivity.APP_STATUS = MyBaseActivity.APP_STATUS_NORMAL;
    }

    @Test
    public void userPageOpensForAUserAndClosesWithoutOne() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), CirclePeopleDetailActivity.class);
        intent.putExtra("userId", "u-7");
        // With a userId extra the page stays open after setup.
        assertFalse(Robolectric.buildActivity(CirclePeopleDetailActivity.class, intent).setup().get().isFinishing());
        Intent none = new Intent(RuntimeEnvironment.getApplication(), CirclePeopleDetailActivity.class);
        // Without the userId extra the page is already finishing once setup returns.
        assertTrue(Robolectric.buildActivity(CirclePeopleDetailActivity.class, none).setup().get().isFinishing());
    }

    @Test
    public void aTopicThatIsGoneClosesItsPage() throws Exception {
        // No topic "t-3" is created here, so the page finishes once its detail answer comes back.
        StartEnvironment.begin();
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), TopicCircleDetailActivity.class);
        intent.putExtra("topicId", "t-3");
        TopicCircleDetailActivity activity = Robolectric.buildActivity(TopicCircleDetailActivity.class, intent).setup().get();
        // Finishing follows an asynchronous answer, so the test polls; the assertion after it
        // fails if the 20 seconds run out first.
        await(activity::isFinishing);
        assertTrue(activity.isFinishing());
    }

    @Test
    public void editorAsksForTheCircleNameFirst() {
        TopicEditActivity activity = Robolectric.buildActivity(TopicEditActivity.class).setup().get();
        // With every field empty, publishing must show the circle-name prompt before any other
        // check.
        activity.findViewById(R.id.btn_right_tv).performClick();
        // Runs the posted main-thread work so the toast exists before it is read.
        ShadowLooper.idleMainLooper();
        assertEquals("请输入圈子名称", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void circleTabShowsItsLists() {
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        TopicCircleFragment fragment = TopicCircleFragment.newInstance();
        // commitNow attaches the fragment synchronously, so getView is non-null on the next line.
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();
        assertNotNull(fragment.getView().findViewById(R.id.all_circle_list_rv));
        assertNotNull(fragment.getView().findViewById(R.id.tuijian_rv));
    }

    /**
     * Checks every 25 ms for up to 20 seconds, running due main-looper tasks between checks so
     * callbacks posted there can change the condition. On timeout it returns silently and leaves
     * the failure to the caller's assertion.
     */
    private static void await(java.util.function.BooleanSupplier done) throws InterruptedException {
        for (long end = System.currentTimeMillis() + 20000; !done.getAsBoolean() && System.currentTimeMillis() < end; ) {
            Thread.sleep(25);
            ShadowLooper.idleMainLooper();
        }
    }

    /** Signs name in, as the sign-in screen does; its customer number. */
    private static String signInAs(String name) throws Exception {
        // Registers the application context with the network caller, ApplicationUtils and the
        // toast helper before any request goes out.
        StartEnvironment.begin();
        SuningCaller.getInstance().init(RuntimeEnvironment.getApplication());
        ApplicationUtils.getInstance().setContext(RuntimeEnvironment.getApplication());
        TipToast.init(RuntimeEnvironment.getApplication());
        // Posting the login form makes the server know the account under this user name.
        post("https://passport.example/ids/login", "username=" + name + "&password=secret", "application/x-www-form-urlencoded");
        UserBean me = new UserBean();
        // The customer number the server holds for the account is read back and used as both
        // custNum and userId.
        me.custNum = CloudServer.get().account(name).get("custNum");
        me.userId = me.custNum;
        // Storing the bean makes this user the signed-in one, so a later call switches users.
        ApplicationUtils.getInstance().putUserBean(me);
        return me.custNum;
    }

    /** The rows of a list's data (not its empty view). */
    private static int rows(RecyclerView list) {
        // The cast assumes a BaseQuickAdapter, and any other adapter throws ClassCastException.
        return ((com.chad.library.adapter.base.BaseQuickAdapter<?, ?>) list.getAdapter()).getData().size();
    }

    /** The list a user's own page opens from one of its counts, once it has rows. */
    private static RecyclerView listFromOwnPage(String userId, int count) throws Exception {
        // userId picks whose profile opens, and count is the view id of one of its counters, such
        // as focus_nums_ll or fans_nums_ll.
        Intent page = new Intent(RuntimeEnvironment.getApplication(), CirclePeopleDetailActivity.class).putExtra("userId", userId);
        CirclePeopleDetailActivity own = Robolectric.buildActivity(CirclePeopleDetailActivity.class, page).setup().get();
        Thread.sleep(600); // taps half a second apart, as the fast-click guard wants
        own.findViewById(count).performClick();
        // Robolectric only records the start, so the recorded intent is replayed by loading its
        // class name and building that activity with it.
        Intent next = Shadows.shadowOf(own).getNextStartedActivity();
        android.app.Activity list = Robolectric.buildActivity(
                (Class<? extends android.app.Activity>) Class.forName(next.getComponent().getClassName()), next).setup().get();
        // Each list opened this way is expected to show its users in user_list_rv.
        RecyclerView rows = list.findViewById(R.id.user_list_rv);
        // Returns once a row is present, or after the await timeout with the list still empty.
        await(() -> rows(rows) > 0);
        return rows;
    }

    @Test
    public void aFollowShowsInBothUsersLists() throws Exception {
        String writerName = "writer-" + System.nanoTime();
        // The second sign-in leaves the reader as the current user, who then follows the writer.
        String writer = signInAs(writerName);
        String reader = signInAs("reader-" + System.nanoTime());
        Intent page = new Intent(RuntimeEnvironment.getApplication(), CirclePeopleDetailActivity.class).putExtra("userId", writer);
        CirclePeopleDetailActivity people = Robolectric.buildActivity(CirclePeopleDetailActivity.class, page).setup().get();
        TextView fans = people.findViewById(R.id.fans_nums_tv);
        // Waiting for the fan count to load as 0 first makes the later 1 the follow's own effect.
        await(() -> "0".contentEquals(fans.getText()));
        // The sleep keeps the follow tap outside the fast-click guard's half-second window.
        Thread.sleep(600);
        people.findViewById(R.id.focus_tv).performClick();
        await(() -> "1".contentEquals(fans.getText()));
        assertEquals("1", fans.getText().toString());

        // The reader, still signed in, must see one user in the list its follow count opens.
        assertEquals(1, rows(listFromOwnPage(reader, R.id.focus_nums_ll)));
        // Switching back to the writer, whose fans list must then hold the reader.
        signInAs(writerName);
        assertEquals(1, rows(listFromOwnPage(writer, R.id.fans_nums_ll)));
    }

    @Test
    public void aPostedTopicIsListedAndTakesCommentsAndPraise() throws Exception {
        signInAs("circle-" + System.nanoTime());
        // This test uses the newQz endpoints; the TopicDetailActivity tests below use qz.
        String qz = SmartHomeConfig.getInstance().httpBaseShCssWeb + "newQz/";
        post(qz + "createTopic.do", "{\"categoryName\":\"Bakers\",\"description\":\"bread\",\"topicTitle\":\"Rye\",\"topicContent\":\"sour\"}", "application/json");
        // The user is new, so the first entry of topicList is taken as the topic just created.
        String topicId = post(qz + "gateway/queryQzDetail.do", "{}", "application/json").getJSONObject("data")
                .getJSONArray("topicList").getJSONObject(0).getString("topicId");

        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        TopicCircleFragment tab = TopicCircleFragment.newInstance();
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, tab).commitNow();
        RecyclerView topics = tab.getView().findViewById(R.id.all_circle_list_rv);
        // The circle tab loads its list asynchronously, so the test waits for a row.
        await(() -> rows(topics) > 0);
        assertTrue(rows(topics) > 0);

        Intent intent = new Intent(RuntimeEnvironment.getApplication(), TopicCircleDetailActivity.class).putExtra("topicId", topicId);
        TopicCircleDetailActivity detail = Robolectric.buildActivity(TopicCircleDetailActivity.class, intent).setup().get();
        TextView title = detail.findViewById(R.id.tv_title);
        // The title arriving marks the detail as loaded before any tap.
        await(() -> "Rye".contentEquals(title.getText()));
        detail.findViewById(R.id.rl_add_talk).performClick();
        ShadowLooper.idleMainLooper(200, java.util.concurrent.TimeUnit.MILLISECONDS); // the keyboard comes up
        // The comment box opens as a popup window, and its content view holds the edit field and
        // the send button.
        android.view.View popup = Shadows.shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        popup.findViewById(R.id.topic_detail_talk_send).performClick(); // nothing typed: refused
        ShadowLooper.idleMainLooper();
        assertEquals("请输入评论内容", ShadowToast.getTextOfLatestToast());
        ((EditText) popup.findViewById(R.id.topic_detail_talk_edit)).setText("Fresh!");
        popup.findViewById(R.id.topic_detail_talk_send).performClick();
        RecyclerView talks = detail.findViewById(R.id.rcl_talk_list);
        // One item in the talk list shows the comment was accepted and listed.
        await(() -> talks.getAdapter() != null && talks.getAdapter().getItemCount() == 1);
        detail.findViewById(R.id.ll_praise).performClick();
        TextView praises = detail.findViewById(R.id.tv_praise_count);
        await(() -> "1".contentEquals(praises.getText()));

        // The server's own counts confirm that both the comment and the praise were stored, not
        // only shown.
        JSONObject topic = post(qz + "gateway/queryTopicDetail.do", "topicId=" + topicId, "application/x-www-form-urlencoded").getJSONObject("data");
        assertEquals(1, topic.getInt("commentCount"));
        assertEquals(1, topic.getInt("praiseCount"));
        detail.findViewById(R.id.btn_left).performClick();
        // The left button finishes the page.
        assertTrue(detail.isFinishing());
    }

    @Test
    public void theTopicPagesRightButtonSaysWhatItDoesForItsPoster() throws Exception {
        signInAs("poster-" + System.nanoTime());
        String qz = SmartHomeConfig.getInstance().httpBaseShCssWeb + "qz/";
        post(qz + "createTopic.do", "{\"categoryName\":\"Cooks\",\"topicTitle\":\"Bread\",\"topicContent\":\"warm\"}", "application/json");
        // The first entry on the first page of ten is taken as the topic just posted.
        String topicId = post(qz + "h5/queryQzNew.do", "{\"contentPageIndex\":1,\"contentRowsOfPage\":10}", "application/json")
                .getJSONObject("data").getJSONArray("contentList").getJSONObject(0).getString("topicId");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), TopicDetailActivity.class).putExtra("topicId", topicId);
        TopicDetailActivity detail = Robolectric.buildActivity(TopicDetailActivity.class, intent).setup().get();
        await(() -> "Bread".contentEquals(((TextView) detail.findViewById(R.id.tv_title)).getText()));
        // The right button is checked by its content description.
        assertEquals("更多", String.valueOf(detail.findViewById(R.id.btn_right).getContentDescription()));
    }

    @Test
    public void theOlderTopicPageShowsAPostAndTakesAPraise() throws Exception {
        signInAs("older-" + System.nanoTime());
        String qz = SmartHomeConfig.getInstance().httpBaseShCssWeb + "qz/";
        post(qz + "createTopic.do", "{\"categoryName\":\"Cooks\",\"topicTitle\":\"Soup\",\"topicContent\":\"hot\"}", "application/json");
        JSONObject page = post(qz + "h5/queryQzNew.do", "{\"contentPageIndex\":1,\"contentRowsOfPage\":10}", "application/json");
        String topicId = page.getJSONObject("data").getJSONArray("contentList").getJSONObject(0).getString("topicId");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), TopicDetailActivity.class).putExtra("topicId", topicId);
        TopicDetailActivity detail = Robolectric.buildActivity(TopicDetailActivity.class, intent).setup().get();
        TextView title = detail.findViewById(R.id.tv_title);
        await(() -> "Soup".contentEquals(title.getText()));
        // The sleep keeps the praise tap from being dropped as a fast repeat.
        Thread.sleep(600);
        detail.findViewById(R.id.ll_praise).performClick();
        TextView praises = detail.findViewById(R.id.tv_praise_count);
        await(() -> "1".contentEquals(praises.getText()));
        // The stored praise count must match what the page shows.
        assertEquals(1, post(qz + "h5/queryQzContentDetail.do", "topicId=" + topicId, "application/x-www-form-urlencoded")
                .getJSONObject("data").getInt("praiseCount"));
    }

    @Test
    public void aReplyTappedSignedOutOpensTheSignIn() throws Exception {
        signInAs("replier-" + System.nanoTime());
        String qz = SmartHomeConfig.getInstance().httpBaseShCssWeb + "qz/";
        String form = "application/x-www-form-urlencoded";
        post(qz + "createTopic.do", "{\"categoryName\":\"Cooks\",\"topicTitle\":\"Jam\",\"topicContent\":\"sweet\"}", "application/json");
        String topicId = post(qz + "h5/queryQzNew.do", "{\"contentPageIndex\":1,\"contentRowsOfPage\":10}", "application/json")
                .getJSONObject("data").getJSONArray("contentList").getJSONObject(0).getString("topicId");
        // While still signed in, the test posts a comment, reads its id back from the comment
        // query and replies to it with replyType 1.
        post(qz + "comment.do", "topicId=" + topicId + "&comment=Tasty", form);
        String commentId = post(qz + "h5/queryQzComment.do", "topicId=" + topicId, form).getJSONArray("data").getJSONObject(0).getString("commentId");
        post(qz + "replyComment.do", "commentId=" + commentId + "&replyType=1&comment=Thanks", form);
        ApplicationUtils.getInstance().putUserBean(null); // signed out
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), TopicDetailActivity.class).putExtra("topicId", topicId);
        TopicDetailActivity detail = Robolectric.buildActivity(TopicDetailActivity.class, intent).setup().get();
        RecyclerView talks = detail.findViewById(R.id.rcl_talk_list);
        // Waits until the single comment is both in the adapter and laid out as a child, so
        // getChildAt(0) exists.
        await(() -> talks.getAdapter() != null && talks.getAdapter().getItemCount() == 1 && talks.getChildCount() == 1);
        android.view.ViewGroup row = (android.view.ViewGroup) talks.getChildAt(0);
        TextView reply = find(row, "Thanks");
        assertNotNull(reply);
        Thread.sleep(600);
        reply.performClick();
        ShadowLooper.idleMainLooper();
        // A reply tapped while signed out must start the login activity named by this class name.
        assertEquals("com.mivaro.base.login.ui.activity.LoginManageActivity",
                Shadows.shadowOf(detail).getNextStartedActivity().getComponent().getClassName());
    }

    /**
     * Depth-first search that checks each view before its children and returns the first TextView
     * whose text contains words, or null when none does.
     */
    private static TextView find(android.view.ViewGroup group, String words) {
        for (int i = 0; i < group.getChildCount(); i++) {
            android.view.View v = group.getChildAt(i);
            if (v instanceof TextView && String.valueOf(((TextView) v).getText()).contains(words)) {
                return (TextView) v;
            }
            TextView inner = v instanceof android.view.ViewGroup ? find((android.view.ViewGroup) v, words) : null;
            if (inner != null) {
                return inner;
            }
        }
        return null;
    }

    @Test
    public void aNewCircleIsPostedWithItsUploadedCover() throws Exception {
        signInAs("founder-" + System.nanoTime());
        TopicEditActivity editor = Robolectric.buildActivity(TopicEditActivity.class).setup().get();
        // A 40×40 JPEG in the cache directory serves as the picked cover.
        java.io.File cover = new java.io.File(RuntimeEnvironment.getApplication().getCacheDir(), "cover.jpg");
        try (java.io.FileOutputStream out = new java.io.FileOutputStream(cover)) {
            android.graphics.Bitmap.createBitmap(40, 40, android.graphics.Bitmap.Config.ARGB_8888)
                    .compress(android.graphics.Bitmap.CompressFormat.JPEG, 90, out);
        }
        com.mivaro.smarthome.event.PhotoPickerEvent picked = new com.mivaro.smarthome.event.PhotoPickerEvent();
        picked.setRequestCode(0x22); // the cover's request
        // A mutable ArrayList copy of the one path is handed over as the picked list.
        picked.setImagePathList(new java.util.ArrayList<>(java.util.List.of(cover.getPath())));
        org.greenrobot.eventbus.EventBus.getDefault().post(picked); // as the photo picker hands its choice back
        ((EditText) editor.findViewById(R.id.et_circle_title)).setText("Gardeners");
        ((EditText) editor.findViewById(R.id.et_circle_description)).setText("green");
        ((EditText) editor.findViewById(R.id.et_title)).setText("Tomatoes");
        // Publishes once the circle title, description and topic title are filled in.
        editor.findViewById(R.id.btn_right_tv).performClick();
        // The success toast is read only after the editor has finished.
        await(editor::isFinishing);
        assertEquals("发布成功", ShadowToast.getTextOfLatestToast());
        org.json.JSONArray circles = post(SmartHomeConfig.getInstance().httpBaseShCssWeb + "newQz/gateway/queryAllQzList.do", "{}",
                "application/json").getJSONArray("data");
        // The last circle in queryAllQzList is taken as the one just made.
        JSONObject made = circles.getJSONObject(circles.length() - 1);
        assertEquals("Gardeners", made.getString("categoryName"));
        // An imageUrl containing "/img/" shows that the uploaded cover's address was sent; the
        // full address is the failure message.
        assertTrue(made.getString("imageUrl"), made.getString("imageUrl").contains("/img/"));
    }

    @Test
    public void aTopicDeletedOnItsPageLeavesTheList() throws Exception {
        signInAs("mover-" + System.nanoTime());
        String qz = SmartHomeConfig.getInstance().httpBaseShCssWeb + "newQz/";
        post(qz + "createTopic.do", "{\"categoryName\":\"Movers\",\"description\":\"boxes\",\"topicTitle\":\"Crates\",\"topicContent\":\"wood\"}", "application/json");
        String topicId = post(qz + "gateway/queryQzDetail.do", "{}", "application/json").getJSONObject("data")
                .getJSONArray("topicList").getJSONObject(0).getString("topicId");
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        TopicCircleFragment tab = TopicCircleFragment.newInstance();
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, tab).commitNow();
        RecyclerView topics = tab.getView().findViewById(R.id.all_circle_list_rv);
        // The topic must be listed before the event is posted, so that its removal is what the
        // final check sees.
        await(() -> listed(topics, topicId));
        assertTrue(listed(topics, topicId));
        // the topic's page posts the topic of its own detail reply once the delete is answered
        JSONObject reply = post(qz + "gateway/queryTopicDetail.do", "topicId=" + topicId, "application/x-www-form-urlencoded").getJSONObject("data");
        // The detail reply is parsed with Gson into the TopicItemBean that the delete event
        // carries.
        org.greenrobot.eventbus.EventBus.getDefault().post(new com.mivaro.smarthome.topicmodule.eventbusmodel.RefreshTopicListAfterDelEvent(
                new com.google.gson.Gson().fromJson(reply.toString(), com.mivaro.smarthome.topicmodule.bean.TopicItemBean.class)));
        // Idling runs any main-thread work the event posted before the list is checked again.
        ShadowLooper.idleMainLooper();
        assertFalse(listed(topics, topicId));
    }

    private static boolean listed(RecyclerView list, String topicId) {
        // Matches on topicId across the adapter's data and skips items that are not TopicItemBean.
        for (Object t : ((com.chad.library.adapter.base.BaseQuickAdapter<?, ?>) list.getAdapter()).getData()) {
            if (t instanceof com.mivaro.smarthome.topicmodule.bean.TopicItemBean
                    && topicId.equals(((com.mivaro.smarthome.topicmodule.bean.TopicItemBean) t).getTopicId())) {
                return true;
            }
        }
        return false;
    }
}
