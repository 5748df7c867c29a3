package com.mivaro.smarthome.sntvmodule.view.activity.adddevice;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import com.mivaro.smarthome.sntvmodule.R;
import com.mivaro.smarthome.sntvmodule.view.activity.adddevice.setting.SnTVDeviceSetActivity;

import com.mivaro.smarthome.MyBaseActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;

/** After the TV is added, "set again" leads on to the device settings and closes this page. */
@RunWith(RobolectricTestRunner.class)
public class SnTVAddDeviceFinishActivityTest {

    @Test
    public void setAgainOpensDeviceSettings() throws Exception {
        MyBaseActivity.APP_STATUS = MyBaseActivity.APP_STATUS_NORMAL;
        Intent intent = new Intent().putExtra("pid", "TV01").putExtra("deviceId", "AA:BB");
        SnTVAddDeviceFinishActivity activity = Robolectric.buildActivity(SnTVAddDeviceFinishActivity.class, intent).setup().get();
        Thread.sleep(600); // ClickUtils drops a tap within 500 ms of the last one, another test's included
        activity.findViewById(R.id.btn_set_again).performClick();
        Intent next = Shadows.shadowOf(activity).getNextStartedActivity();
        assertEquals(SnTVDeviceSetActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(activity.isFinishing());
    }
}
