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
 * The bind help screen (from a failed bind's "common problems"): it lists the cloud's questions for a failed bind; with
 * no tutorial video the player's box is hidden.
 */
@RunWith(RobolectricTestRunner.class)
public class QuestionHelperActivityTest {

    @Test
    public void listsTheCloudsQuestionsForAFailedBind() throws Exception {
        StartEnvironment.begin();
        // what the Application's start does for the page-behaviour records
        com.mivaro.behaviorutil.utils.ApplicationUtils.getInstance().init(RuntimeEnvironment.getApplication(), "1.0", Env.SIT);
        com.mivaro.behaviorutil.utils.CommonUtils.mContext = RuntimeEnvironment.getApplication();
        QuestionHelperActivity screen = Robolectric.buildActivity(QuestionHelperActivity.class).setup().get();
        androidx.recyclerview.widget.RecyclerView list = screen.findViewById(R.id.help_recycler);
        for (long end = System.currentTimeMillis() + 20000; list.getAdapter() == null && System.currentTimeMillis() < end; ) {
            Thread.sleep(25);
            ShadowLooper.idleMainLooper();
        }
        assertEquals(3, list.getAdapter().getItemCount());
        assertEquals(View.GONE, screen.findViewById(R.id.player_container).getVisibility());
    }
}
