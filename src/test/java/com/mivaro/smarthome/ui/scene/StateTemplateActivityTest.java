/*
 * Opens the state template screen for a device built in the test, with a CloudServer started. It
 * checks that the title shows the device's nickname at once, and that the screen finishes itself
 * once the server answers with no template for its category.
 */
package com.mivaro.smarthome.ui.scene;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.TextView;

import com.mivaro.smarthome.MyBaseActivity;
import com.mivaro.smarthome.R;
import com.mivaro.smarthome.config.SmartHomeConfig;
import com.mivaro.smarthome.sqlite.dao.SmartDeviceInfo;
import com.mivaro.standin.CloudServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

/** A device's scene-state template: titled by the device; a model the cloud has no template for closes the screen. */
@RunWith(RobolectricTestRunner.class)
public class StateTemplateActivityTest {

    @Test
    public void aModelWithoutTemplateClosesTheScreen() throws Exception {
        SmartHomeConfig.setServer(CloudServer.start());
        MyBaseActivity.APP_STATUS = MyBaseActivity.APP_STATUS_NORMAL; // as the launcher sets it
        SmartDeviceInfo device = new SmartDeviceInfo();
        device.setNickName("客厅空调");
        device.setDeviceCategory("00000000");
        StateTemplateActivity a = Robolectric.buildActivity(StateTemplateActivity.class, new Intent().putExtra("device_info", device)).setup().get();
        // The title is set during setup, before any server answer.
        assertEquals("客厅空调", ((TextView) a.findViewById(R.id.title)).getText().toString());
        // The server answer arrives asynchronously, so the main looper is idled every 50 ms for up
        // to 20 seconds until the screen is finishing.
        for (long end = System.currentTimeMillis() + 20000; !a.isFinishing() && System.currentTimeMillis() < end; ) {
            Thread.sleep(50);
            ShadowLooper.idleMainLooper();
        }
        assertTrue(a.isFinishing());
    }
}
