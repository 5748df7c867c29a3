package com.mivaro.smarthome.ui.midea;

import static org.junit.Assert.assertEquals;

import com.mivaro.smarthome.config.SmartHomeConfig;
import com.mivaro.standin.CloudServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

/**
 * The Midea add-device screen first asks the cloud for the vendor's access token; the cloud stand-in
 * issues none, so the user is told and the screen offers to leave.
 */
@RunWith(RobolectricTestRunner.class)
public class MideaAddDeviceActivityTest {

    @Test
    public void withoutAnAccessTokenTheUserIsTold() throws Exception {
        SmartHomeConfig.setServer(CloudServer.start());
        com.mivaro.smarthome.MyBaseActivity.APP_STATUS = com.mivaro.smarthome.MyBaseActivity.APP_STATUS_NORMAL; // as the launcher sets it
        MideaAddDeviceActivity activity = Robolectric.buildActivity(MideaAddDeviceActivity.class).setup().get();
        for (long end = System.currentTimeMillis() + 20000; ShadowToast.getLatestToast() == null && System.currentTimeMillis() < end; ) {
            Thread.sleep(50);
            ShadowLooper.idleMainLooper();
        }
        assertEquals(activity.getString(com.mivaro.smarthome.R.string.get_accesstoken_fail_txt), ShadowToast.getTextOfLatestToast());
    }
}
