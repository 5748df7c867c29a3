/*
 * Builds a plain MyBaseActivity as the host. For each of three scale model strings, it serialises
 * a bound, online Device to JSON and passes it to DeviceClickUtils.progressClick. Each pass checks
 * that the next started intent names that model's activity. It also checks that the intent carries
 * the device's id, name and model as mac_id, mc_name and device_category.
 */
package com.mivaro.bluetooth;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.pm.PackageManager;

import com.mivaro.bluetooth.hethweighingscale.activity.HethMainActivity;
import com.mivaro.bluetooth.icomeonfatscale.activity.IcomeonMainActivity;
import com.mivaro.bluetooth.senssunfatscale2.activity.DrarebexMainActivity;
import com.mivaro.smarthome.MyBaseActivity;
import com.mivaro.smarthome.bean.devicemodel.Device;
import com.mivaro.smarthome.config.SmartHomeConfig;
import com.mivaro.smarthome.ui.DeviceClickUtils;
import com.mivaro.smarthome.utils.ApplicationUtils;
import com.mivaro.smarthome.utils.GsonUtils;
import com.mivaro.standin.CloudServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** A tap on a bound Bluetooth scale in the device list opens that scale's own screen with its name and address. */
@RunWith(RobolectricTestRunner.class)
public class BleScalesFromTheDeviceListTest {

    @Test
    public void eachScaleModelOpensItsScreen() {
        ApplicationUtils.getInstance().setContext(RuntimeEnvironment.getApplication());
        SmartHomeConfig.setServer(CloudServer.start());
        MyBaseActivity.APP_STATUS = MyBaseActivity.APP_STATUS_NORMAL;
        // Declares BLE support on the shadow package manager before any scale is clicked.
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).setSystemFeature(PackageManager.FEATURE_BLUETOOTH_LE, true);
        MyBaseActivity home = Robolectric.buildActivity(MyBaseActivity.class).setup().get();
        // Each row pairs a model string with the activity it is expected to open.
        Object[][] scales = {{"0026003600010000", DrarebexMainActivity.class}, {"0044003600010000", IcomeonMainActivity.class},
                {"0057003600010000", HethMainActivity.class}};
        for (Object[] scale : scales) {
            Device device = new Device();
            // The id's last digit is the model's fourth character, so each scale gets its own MAC;
            // "0026003600010000" gives C8:FD:19:00:00:06.
            device.setId("C8:FD:19:00:00:0" + scale[0].toString().charAt(3));
            device.setModel((String) scale[0]);
            device.setName("体脂秤");
            device.setOnline("1");
            // The second argument is the device as JSON, and the third is an empty JSON object.
            DeviceClickUtils.getInstance().progressClick(home, GsonUtils.toJson(device), "{}");
            // getNextStartedActivity consumes the intent, so each loop pass reads only its own
            // scale's start.
            Intent opened = shadowOf(home).getNextStartedActivity();
            assertEquals(((Class<?>) scale[1]).getName(), opened.getComponent().getClassName());
            assertEquals(device.getId(), opened.getStringExtra("mac_id"));
            assertEquals("体脂秤", opened.getStringExtra("mc_name"));
            assertEquals(scale[0], opened.getStringExtra("device_category"));
        }
    }
}
