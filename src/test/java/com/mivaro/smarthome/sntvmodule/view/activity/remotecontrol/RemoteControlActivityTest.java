/*
 * Opens the remote control page with no extras, clicks its right-hand button, and checks through
 * the application shadow that the latest popup window is showing.
 */
package com.mivaro.smarthome.sntvmodule.view.activity.remotecontrol;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import com.mivaro.smarthome.MyBaseActivity;
import com.mivaro.smarthome.sntvmodule.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The TV remote's more button opens the device menu. */
@RunWith(RobolectricTestRunner.class)
public class RemoteControlActivityTest {

    @Test
    public void moreOpensTheDeviceMenu() {
        // A static, so it is set before the page is built.
        MyBaseActivity.APP_STATUS = MyBaseActivity.APP_STATUS_NORMAL;
        RemoteControlActivity remote = Robolectric.buildActivity(RemoteControlActivity.class).setup().get();
        remote.findViewById(R.id.btn_right).performClick();
        // getLatestPopupWindow is null if nothing popped up, so a missing menu fails here with a
        // NullPointerException.
        assertTrue(shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().isShowing());
    }
}
