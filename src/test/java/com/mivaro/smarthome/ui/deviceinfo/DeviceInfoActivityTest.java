/*
 * Opens the device detail screen with mcId, nickName and deviceCategoryName extras and checks that
 * each lands in its text view, while the absent name extra leaves the name view empty.
 */
package com.mivaro.smarthome.ui.deviceinfo;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.widget.TextView;

import com.mivaro.smarthome.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** A device's detail screen shows what its opener hands it; a missing name shows as empty. */
@RunWith(RobolectricTestRunner.class)
public class DeviceInfoActivityTest {

    @Test
    public void showsTheDeviceItWasOpenedFor() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), DeviceInfoActivity.class)
                .putExtra("mcId", "A1B2C3D4E5F6").putExtra("nickName", "客厅空调")
                .putExtra("deviceCategoryName", "空调");
        // Set before the activity is built, because setup runs onCreate straight away.
        com.mivaro.smarthome.MyBaseActivity.APP_STATUS = com.mivaro.smarthome.MyBaseActivity.APP_STATUS_NORMAL; // as the launcher sets it
        DeviceInfoActivity activity = Robolectric.buildActivity(DeviceInfoActivity.class, intent).setup().get();
        assertEquals("A1B2C3D4E5F6", ((TextView) activity.findViewById(R.id.device_mac_tv)).getText().toString());
        assertEquals("客厅空调", ((TextView) activity.findViewById(R.id.device_nickname_tv)).getText().toString());
        assertEquals("空调", ((TextView) activity.findViewById(R.id.device_model_tv)).getText().toString());
        // No name extra is passed, so the name view must be empty rather than show a placeholder.
        assertEquals("", ((TextView) activity.findViewById(R.id.device_name_tv)).getText().toString());
    }
}
