/*
 * Checks WjaPlayBackActivity's two tabs under Robolectric. Opened with a mac, the screen puts
 * WjaCloudFragment in flContent and hands the mac to the fragments through the static
 * WjaBasePlayBackFragment.mMacId. Tapping the second tab adds WjaSdCardFragment and hides the
 * cloud fragment instead of removing it, so both stay in the fragment manager in the order they
 * were added.
 */
package com.mivaro.wjacamera.ui.playback;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

import com.mivaro.smarthome.MyBaseActivity;
import com.mivaro.wjacamera.R;
import com.mivaro.wjacamera.ui.playback.fragment.WjaCloudFragment;
import com.mivaro.wjacamera.ui.playback.fragment.WjaSdCardFragment;
import com.mivaro.wjacamera.ui.playback.fragment.base.WjaBasePlayBackFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** A Wja camera's playback opens on the cloud recordings of that camera; its card tab shows the card's. */
@RunWith(RobolectricTestRunner.class)
public class WjaPlayBackActivityTest {

    @Test
    public void opensOnTheCamerasCloudRecordings() {
        // APP_STATUS is static and shared by every activity built, so each test sets it before
        // building the screen.
        MyBaseActivity.APP_STATUS = MyBaseActivity.APP_STATUS_NORMAL;
        Intent open = new Intent(RuntimeEnvironment.getApplication(), WjaPlayBackActivity.class).putExtra("deviceMac", "A1B2C3D4E5F6");
        WjaPlayBackActivity screen = Robolectric.buildActivity(WjaPlayBackActivity.class, open).setup().get();
        assertTrue(screen.getSupportFragmentManager().findFragmentById(R.id.flContent) instanceof WjaCloudFragment);
        // The mac reaches the fragments through a static field on their base class, not through
        // fragment arguments.
        assertEquals("A1B2C3D4E5F6", WjaBasePlayBackFragment.mMacId);
    }

    @Test
    public void theCardTabSwitchesToTheCard() {
        MyBaseActivity.APP_STATUS = MyBaseActivity.APP_STATUS_NORMAL;
        Intent open = new Intent(RuntimeEnvironment.getApplication(), WjaPlayBackActivity.class).putExtra("deviceMac", "A1B2C3D4E5F6");
        WjaPlayBackActivity screen = Robolectric.buildActivity(WjaPlayBackActivity.class, open).setup().get();
        // The tab view's first child holds one view per tab; index 1 is the card tab clicked next.
        ViewGroup tabs = (ViewGroup) ((ViewGroup) screen.findViewById(R.id.tab)).getChildAt(0);
        tabs.getChildAt(1).performClick();
        // Fragment transactions run on the main looper, so it is idled before the fragment list is
        // read.
        shadowOf(Looper.getMainLooper()).idle();
        java.util.List<Fragment> shown = screen.getSupportFragmentManager().getFragments();
        // Index 1 is the card fragment added by the tap; the cloud fragment added first stays at
        // index 0.
        assertTrue(shown.get(1) instanceof WjaSdCardFragment);
        assertTrue(shown.get(1).isVisible());
        // The cloud fragment is hidden, not removed, so switching back can reuse it.
        assertTrue(screen.getSupportFragmentManager().getFragments().get(0).isHidden());
    }
}
