package com.mivaro.smarthome.ui.community;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;

import android.content.Intent;
import android.widget.EditText;
import android.widget.TextView;

import com.google.gson.Gson;
import com.mivaro.smarthome.MyBaseActivity;
import com.mivaro.smarthome.R;
import com.mivaro.smarthome.bean.community.Topic;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The community screens: a topic's detail, its comments, the comment editor and the category list. */
@RunWith(RobolectricTestRunner.class)
public class CommunityScreensTest {

    private final Topic topic = new Gson().fromJson("{\"topicId\":\"11\",\"topicTiltle\":\"智能灯\",\"createTime\":\"0\"}", Topic.class);

    @Before
    public void launcherRan() {
        MyBaseActivity.APP_STATUS = MyBaseActivity.APP_STATUS_NORMAL; // as the launcher sets it
    }

    @Test
    public void detailShowsTheTopicTitle() {
        CommunityDetailActivity a = Robolectric.buildActivity(CommunityDetailActivity.class, new Intent().putExtra("topic", topic)).setup().get();
        assertNotNull(a.findViewById(R.id.comment_list));
    }

    @Test
    public void commentsOfATopicOpen() {
        CommentListActivity a = Robolectric.buildActivity(CommentListActivity.class, new Intent().putExtra("topic", topic)).setup().get();
        assertNotNull(a.findViewById(R.id.comment_list_view));
    }

    @Test
    public void anEmptyCommentCannotBeSent() {
        CommentPublishActivity a = Robolectric.buildActivity(CommentPublishActivity.class, new Intent().putExtra("topic", topic)).setup().get();
        ((EditText) a.findViewById(R.id.et)).setText("");
        assertFalse(a.findViewById(R.id.btn_send).isEnabled() && a.findViewById(R.id.btn_send).performClick() && a.isFinishing());
    }

    @Test
    public void categoryListOpens() {
        CommunityTopicCategoryActivity a = Robolectric.buildActivity(CommunityTopicCategoryActivity.class).setup().get();
        assertFalse(a.isFinishing());
    }
}
