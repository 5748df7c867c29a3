/*
 * Builds HelpAndFeedbackActivity after StartEnvironment.begin and with a normal app status. It
 * then waits, running the main looper, for the help centre's labels to be added as tabs after the
 * screen's own first tab, and checks the tab count and the first label.
 */
package com.mivaro.smarthome.mytabmodule.activity;

import static org.junit.Assert.assertEquals;

import com.androidkun.xtablayout.XTabLayout;
import com.mivaro.smarthome.MyBaseActivity;
import com.mivaro.smarthome.R;
import com.mivaro.smarthome.start.StartEnvironment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.TimeUnit;

/** Help and feedback shows the help centre's question labels as its tabs, after its own "all". */
@RunWith(RobolectricTestRunner.class)
public class HelpAndFeedbackActivityTest {

    @Test
    public void showsTheQuestionLabels() throws Exception {
        StartEnvironment.begin();
        MyBaseActivity.APP_STATUS = MyBaseActivity.APP_STATUS_NORMAL;
        HelpAndFeedbackActivity screen = Robolectric.buildActivity(HelpAndFeedbackActivity.class).setup().get();
        XTabLayout tabs = screen.findViewById(R.id.help_feedback_tab);
        // Stops once there are at least two tabs, meaning the labels have arrived after the single
        // local tab, or after 20 s. Each pass sleeps 25 ms and runs 25 ms of main-looper tasks.
        for (long end = System.currentTimeMillis() + 20000; tabs.getTabCount() < 2 && System.currentTimeMillis() < end; ) {
            Thread.sleep(25);
            ShadowLooper.idleMainLooper(25, TimeUnit.MILLISECONDS);
        }
        assertEquals(6, tabs.getTabCount()); // 全部, then the labels
        // Index 1 is the first label, since index 0 is the screen's own 全部 tab.
        assertEquals("账号与登录", tabs.getTabAt(1).getText().toString());
    }
}
