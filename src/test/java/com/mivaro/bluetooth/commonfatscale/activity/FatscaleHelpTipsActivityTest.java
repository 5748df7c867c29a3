/*
 * Builds the tips activity through Robolectric's full lifecycle, reads its title, taps the first
 * tip's row twice and then the back area. It checks the content view's visibility after each tip
 * tap and the finishing state after the back tap. The shared application context has to be set
 * before the activity is built, which setUp does.
 */
package com.mivaro.bluetooth.commonfatscale.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.TextView;

import com.mivaro.smarthome.R;
import com.mivaro.smarthome.utils.ApplicationUtils;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The fat scale's tips: the scale's title bar names the page, a tip opens and closes on a tap, back closes the page. */
@RunWith(RobolectricTestRunner.class)
public class FatscaleHelpTipsActivityTest {

    /**
     * Runs before each test so ApplicationUtils holds the Robolectric application as its context
     * before any activity is created.
     */
    @Before
    public void setUp() {
        ApplicationUtils.getInstance().setContext(RuntimeEnvironment.getApplication());
    }

    @Test
    public void tipsOpenAndCloseAndBackCloses() {
        FatscaleHelpTipsActivity a = Robolectric.buildActivity(FatscaleHelpTipsActivity.class).setup().get();
        assertEquals("小贴士", ((TextView) a.findViewById(R.id.title)).getText().toString());
        View content = a.findViewById(R.id.txt_content_1);
        // The starting visibility is recorded rather than assumed, so the test holds whether the
        // first tip starts open or closed; for example VISIBLE turns GONE after one tap and back
        // to VISIBLE after the second.
        int before = content.getVisibility();
        a.findViewById(R.id.rlayout_tip_1).performClick();
        assertEquals(before == View.VISIBLE ? View.GONE : View.VISIBLE, content.getVisibility());
        a.findViewById(R.id.rlayout_tip_1).performClick();
        assertEquals(before == View.VISIBLE ? View.VISIBLE : View.GONE, content.getVisibility());

        a.findViewById(R.id.back_root).performClick();
        // isFinishing is true once finish has been called, which the back tap is expected to
        // trigger.
        assertTrue(a.isFinishing());
    }
}
