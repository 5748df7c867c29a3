/*
 * Opens the discovery page through TopicModuleManager's route. The test reads the started intent
 * from the application's shadow, builds the activity from it, and checks that pressing back
 * finishes it.
 */
package com.mivaro.smarthome.topicmodule.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import com.alibaba.android.arouter.launcher.ARouter;
import com.mivaro.smarthome.modulelibrary.TopicModuleManager;

import com.mivaro.smarthome.MyBaseActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;

/** The discovery page opens through its route and closes on back. */
@RunWith(RobolectricTestRunner.class)
public class DiscoveryMainActivityTest {

    @Test
    public void routeOpensDiscoveryAndBackCloses() {
        MyBaseActivity.APP_STATUS = MyBaseActivity.APP_STATUS_NORMAL;
        // ARouter must be initialized with this Robolectric application before the route call can
        // build its intent.
        ARouter.init(RuntimeEnvironment.getApplication());
        TopicModuleManager.gotoDiscoveryActivity();
        // A route navigated without an activity is recorded on the application's shadow.
        Intent next = Shadows.shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(DiscoveryMainActivity.class.getName(), next.getComponent().getClassName());

        DiscoveryMainActivity activity = Robolectric.buildActivity(DiscoveryMainActivity.class, next).setup().get();
        activity.onBackPressed();
        assertTrue(activity.isFinishing());
    }
}
