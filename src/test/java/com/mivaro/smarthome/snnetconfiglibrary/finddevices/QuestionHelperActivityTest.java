package com.mivaro.smarthome.snnetconfiglibrary.finddevices;

import static org.junit.Assert.assertEquals;

import android.view.View;

import com.mivaro.behaviorutil.httplib.app.Env;
import com.mivaro.smarthome.R;
import com.mivaro.smarthome.start.StartEnvironment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

/**
 * The bind help screen (from a failed bind's "common problems"): its tutorial player is the served video player; when
 * the cloud has neither a tutorial nor questions for it, the player is hidden.
 */
@RunWith(RobolectricTestRunner.class)
public class QuestionHelperActivityTest {

    @Test
    public void hidesThePlayerWhenTheCloudHasNoHelp() throws Exception {
        StartEnvironment.begin();
        // what the Application's start does for the page-behaviour records
        com.mivaro.behaviorutil.utils.ApplicationUtils.getInstance().init(RuntimeEnvironment.getApplication(), "1.0", Env.SIT);
        com.mivaro.behaviorutil.utils.CommonUtils.mContext = RuntimeEnvironment.getApplication();
        QuestionHelperActivity screen = Robolectric.buildActivity(QuestionHelperActivity.class).setup().get();
        View player = screen.findViewById(R.id.net_help_player);
        for (long end = System.currentTimeMillis() + 20000; player.getVisibility() != View.GONE && System.currentTimeMillis() < end; ) {
            Thread.sleep(25);
            ShadowLooper.idleMainLooper();
        }
        assertEquals(View.GONE, player.getVisibility());
    }
}
