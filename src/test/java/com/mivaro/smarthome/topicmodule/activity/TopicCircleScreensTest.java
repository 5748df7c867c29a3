package com.mivaro.smarthome.topicmodule.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import androidx.fragment.app.FragmentActivity;

import com.mivaro.smarthome.MyBaseActivity;
import com.mivaro.smarthome.R;
import com.mivaro.smarthome.topicmodule.fragment.TopicCircleFragment;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

/** The circle screens of the topic module, each opened as the module opens it. */
@RunWith(RobolectricTestRunner.class)
public class TopicCircleScreensTest {

    @Before
    public void setUp() {
        MyBaseActivity.APP_STATUS = MyBaseActivity.APP_STATUS_NORMAL;
    }

    @Test
    public void userPageOpensForAUserAndClosesWithoutOne() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), CirclePeopleDetailActivity.class);
        intent.putExtra("userId", "u-7");
        assertFalse(Robolectric.buildActivity(CirclePeopleDetailActivity.class, intent).setup().get().isFinishing());
        Intent none = new Intent(RuntimeEnvironment.getApplication(), CirclePeopleDetailActivity.class);
        assertTrue(Robolectric.buildActivity(CirclePeopleDetailActivity.class, none).setup().get().isFinishing());
    }

    @Test
    public void circleTopicClosesOnBack() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), TopicCircleDetailActivity.class);
        intent.putExtra("topicId", "t-3");
        TopicCircleDetailActivity activity = Robolectric.buildActivity(TopicCircleDetailActivity.class, intent).setup().get();
        assertFalse(activity.isFinishing());
        activity.findViewById(R.id.btn_left).performClick();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void editorAsksForTheCircleNameFirst() {
        TopicEditActivity activity = Robolectric.buildActivity(TopicEditActivity.class).setup().get();
        activity.findViewById(R.id.btn_right_tv).performClick();
        ShadowLooper.idleMainLooper();
        assertEquals("请输入圈子名称", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void circleTabShowsItsLists() {
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        TopicCircleFragment fragment = TopicCircleFragment.newInstance();
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();
        assertNotNull(fragment.getView().findViewById(R.id.all_circle_list_rv));
        assertNotNull(fragment.getView().findViewById(R.id.tuijian_rv));
    }
}
