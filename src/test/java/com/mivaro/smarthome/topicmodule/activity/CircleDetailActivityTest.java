package com.mivaro.smarthome.topicmodule.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.TextView;

import com.mivaro.smarthome.MyBaseActivity;
import com.mivaro.smarthome.R;
import com.mivaro.smarthome.start.SignedIn;
import com.mivaro.smarthome.start.StartEnvironment;
import com.mivaro.smarthome.topicmodule.bean.CategoryBean;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** A circle's page: opened with the circle it shows, and closed when no circle is handed in. */
@RunWith(RobolectricTestRunner.class)
public class CircleDetailActivityTest {

    @Before
    public void setUp() {
        // These screens are built directly, with no launcher run, so each test sets the app status
        // itself.
        MyBaseActivity.APP_STATUS = MyBaseActivity.APP_STATUS_NORMAL;
    }

    @Test
    public void showsTheCircleItWasOpenedWith() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), CircleDetailActivity.class);
        // The second argument, "Bakers", is the text the title must show.
        intent.putExtra("model", new CategoryBean("12", "Bakers"));
        CircleDetailActivity activity = Robolectric.buildActivity(CircleDetailActivity.class, intent).setup().get();
        assertFalse(activity.isFinishing());
        assertEquals("Bakers", ((TextView) activity.findViewById(R.id.title_tv)).getText().toString());
    }

    @Test
    public void closesWithoutACircle() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), CircleDetailActivity.class);
        // The intent has no extras at all, and the screen must already be finishing once setup
        // returns.
        CircleDetailActivity activity = Robolectric.buildActivity(CircleDetailActivity.class, intent).setup().get();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void aPullUpPastTheLastTopicSaysAllIsLoaded() throws Exception {
        StartEnvironment.begin();
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), CircleDetailActivity.class).putExtra("categoryId", "a1");
        CircleDetailActivity activity = Robolectric.buildActivity(CircleDetailActivity.class, intent).setup().get();
        // Waits for the first page's text before loading more, so the load-more request comes
        // after that page.
        SignedIn.await(() -> SignedIn.shown(activity).contains("智能生活"));
        // Calls the load-more callback directly, as a pull-up on the refresh layout would.
        activity.onLoadmore((SmartRefreshLayout) activity.findViewById(R.id.refreshLayout));
        SignedIn.await(() -> SignedIn.shown(activity).contains("全部加载完成"));
        // The shown text is the failure message, so a failing run prints what the screen held.
        assertTrue(SignedIn.shown(activity), SignedIn.shown(activity).contains("全部加载完成"));
    }
}
