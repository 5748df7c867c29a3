/*
 * Opens PPTVHomeActivity and follows its title text through three states. It reads "首页" at start,
 * "电视剧" after switchCategory(1), and "首页" again after the back key. onKeyDown must return true for
 * that key press.
 */
package com.mivaro.pptv.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.KeyEvent;
import android.widget.TextView;

import com.mivaro.smarthome.MyBaseActivity;
import com.mivaro.smarthome.R;
import com.mivaro.smarthome.config.SmartHomeConfig;
import com.mivaro.standin.CloudServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

/** The video home switches from home to a category and the back key brings it back to home. */
@RunWith(RobolectricTestRunner.class)
public class PPTVHomeActivityTest {

    @Test
    public void categoryAndBackToHome() {
        MyBaseActivity.APP_STATUS = MyBaseActivity.APP_STATUS_NORMAL;
        SmartHomeConfig.setServer(CloudServer.start());
        PPTVHomeActivity activity = Robolectric.buildActivity(PPTVHomeActivity.class).setup().get();
        TextView title = activity.findViewById(R.id.title);
        assertEquals("首页", title.getText().toString());

        // Category index 1 leads to the title "电视剧", as the assertion checks. The main looper is
        // idled so queued work runs before the title is read.
        activity.switchCategory(1);
        ShadowLooper.idleMainLooper();
        assertEquals("电视剧", title.getText().toString());

        // A true result means the activity consumed the back key and returned to home instead of
        // the key being passed on.
        assertTrue(activity.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK)));
        ShadowLooper.idleMainLooper();
        assertEquals("首页", title.getText().toString());
    }
}
