/*
 * Starts the health knowledge list with a type extra, then feeds it one parsed page through the
 * activity's own message path. It then taps a row and checks the intent the activity starts. The
 * cloud server is started and registered before the build, so any request the activity sends on
 * creation reaches it. The page is parsed by Gson from JSON, so it has the same shape as a server
 * answer.
 */
package com.mivaro.bluetooth.commonfatscale.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.ListView;

import com.google.gson.Gson;
import com.mivaro.bluetooth.commonfatscale.bean.HealthInfoBean;
import com.mivaro.smarthome.R;
import com.mivaro.smarthome.bean.community.Topic;
import com.mivaro.smarthome.config.SmartHomeConfig;
import com.mivaro.smarthome.utils.ApplicationUtils;
import com.mivaro.smarthome.view.pulltorefresh.PullToRefreshListView;
import com.mivaro.standin.CloudServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

/** The health news list shows the articles of a page, and a tapped article opens with its topic. */
@RunWith(RobolectricTestRunner.class)
public class HealthKnowledgeActivityTest {

    @Test
    public void listsArticlesAndOpensTheTappedOne() {
        ApplicationUtils.getInstance().setContext(RuntimeEnvironment.getApplication());
        // SmartHomeConfig must point at the server before buildActivity, because setup runs
        // onCreate at once.
        SmartHomeConfig.setServer(CloudServer.start());
        HealthKnowledgeActivity screen = Robolectric.buildActivity(HealthKnowledgeActivity.class,
                new Intent().putExtra("knownledgeType", "1")).setup().get();

        HealthInfoBean page = new Gson().fromJson("{\"code\":\"0\",\"data\":{\"totalCount\":\"2\",\"informationList\":["
                + "{\"topicId\":\"1\",\"topicTiltle\":\"早餐\",\"readCount\":3},"
                + "{\"topicId\":\"2\",\"topicTiltle\":\"慢跑\",\"readCount\":9}]}}", HealthInfoBean.class);
        // sendMsg hands the page to the activity under the message code 500. The activity handles
        // it on the main looper, so idleMainLooper has to run before the list is read.
        screen.sendMsg(page, 500);
        ShadowLooper.idleMainLooper();

        ListView list = ((PullToRefreshListView) screen.findViewById(R.id.topic_listview)).getRefreshableView();
        // the list's first row is the pull-to-refresh header
        list.performItemClick(null, 2, 0);
        Intent open = shadowOf(screen).getNextStartedActivity();
        assertEquals(HealthKnowledgeDetailActivity.class.getName(), open.getComponent().getClassName());
        assertEquals("慢跑", ((Topic) open.getSerializableExtra("topic")).getTopicTiltle());
    }
}
