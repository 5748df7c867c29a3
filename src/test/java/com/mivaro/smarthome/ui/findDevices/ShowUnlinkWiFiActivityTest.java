package com.mivaro.smarthome.ui.findDevices;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.provider.Settings;

import com.mivaro.smarthome.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The "no Wi-Fi" screen of finding devices sends the user to the system settings and stays open. */
@RunWith(RobolectricTestRunner.class)
public class ShowUnlinkWiFiActivityTest {

    @Test
    public void settingsButtonOpensTheSystemSettings() {
        com.mivaro.smarthome.MyBaseActivity.APP_STATUS = com.mivaro.smarthome.MyBaseActivity.APP_STATUS_NORMAL; // as the launcher sets it
        ShowUnlinkWiFiActivity activity = Robolectric.buildActivity(ShowUnlinkWiFiActivity.class).setup().get();
        activity.findViewById(R.id.wifi_setting_btn).performClick();
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(Settings.ACTION_SETTINGS, next.getAction());
        assertFalse(activity.isFinishing());
    }
}
