/*
 * Seeds the local topic store with a one-topic JSON page and removes the active network. It then
 * adds CommuityTabFragment to a SmartHomeBaseActivity and reads the list it shows. With no
 * connection, the list should show only the seeded topic, after any header rows.
 */
package com.mivaro.smarthome.ui;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.ConnectivityManager;
import android.widget.ListView;

import com.mivaro.smarthome.MyBaseActivity;
import com.mivaro.smarthome.R;
import com.mivaro.smarthome.SmartHomeBaseActivity;
import com.mivaro.smarthome.bean.community.Topic;
import com.mivaro.smarthome.sqlite.DbSingleton;
import com.mivaro.smarthome.utils.ApplicationUtils;
import com.mivaro.smarthome.view.pulltorefresh.PullToRefreshListView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

/** The community tab offline: the topic page kept from the last load is listed. */
@RunWith(RobolectricTestRunner.class)
public class CommuityTabFragmentTest {

    @Test
    public void offlineTabListsTheKeptTopics() {
        // APP_STATUS is static, so it is set here rather than relying on whatever an earlier test
        // left in it.
        MyBaseActivity.APP_STATUS = MyBaseActivity.APP_STATUS_NORMAL;
        // The context is given before the database singleton and the activity are used below.
        ApplicationUtils.getInstance().setContext(RuntimeEnvironment.getApplication());
        DbSingleton.getSingleton().addToTopicList(
                "{\"totalCount\":\"1\",\"informationList\":[{\"topicId\":\"7\",\"topicTiltle\":\"冬季空调保养\"}]}");
        // A null active network makes ConnectivityManager.getActiveNetworkInfo report no
        // connection to the fragment.
        shadowOf((ConnectivityManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);

        SmartHomeBaseActivity host = Robolectric.buildActivity(SmartHomeBaseActivity.class).setup().get();
        // This goes through the platform fragment manager, not the support one. commit is
        // asynchronous, so the pending transaction is executed and the looper idled before any
        // view is read.
        host.getFragmentManager().beginTransaction().add(android.R.id.content, CommuityTabFragment.newInstance()).commit();
        host.getFragmentManager().executePendingTransactions();
        ShadowLooper.idleMainLooper();

        ListView list = ((PullToRefreshListView) host.findViewById(R.id.topic_listview)).getRefreshableView();
        // The ListView adapter counts header rows as well. With one header, one topic gives a
        // count of 2.
        assertEquals(list.getHeaderViewsCount() + 1, list.getAdapter().getCount());
        // The first data row sits at index getHeaderViewsCount, just after the headers.
        assertEquals("冬季空调保养", ((Topic) list.getAdapter().getItem(list.getHeaderViewsCount())).getTopicTiltle());
    }
}
