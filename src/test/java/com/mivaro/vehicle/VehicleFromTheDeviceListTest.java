/*
 * Signs in a fresh user, creates a family, binds CAR-7 to it, and reads back the device JSON from
 * the "all" trade and the product JSON from queryProductPro.do. Both go as strings to
 * DeviceClickUtils.progressClick on a bare MyBaseActivity. The test then waits for the activity
 * that gets started and checks that it is the vehicle set-up page for CAR-7.
 */
package com.mivaro.vehicle;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.mivaro.smarthome.MyBaseActivity;
import com.mivaro.smarthome.config.SmartHomeConfig;
import com.mivaro.smarthome.start.SignedIn;
import com.mivaro.smarthome.ui.DeviceClickUtils;
import com.mivaro.vehicle.activity.VehicleInfoConfigActivity;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** A bound vehicle device (a model of category 0059), tapped in the device list, opens its set-up page for that device. */
@RunWith(RobolectricTestRunner.class)
public class VehicleFromTheDeviceListTest {

    @Test
    public void aBoundVehicleOpensItsSetupPage() throws Exception {
        // The nanoTime suffix gives each run a new account, so the family created below holds only
        // CAR-7.
        SignedIn.user("car-list-" + System.nanoTime());
        String familyId = SignedIn.family("Road");
        SignedIn.trade("bind", "{\"deviceId\":\"CAR-7\",\"deviceName\":\"车载净化器\",\"modelId\":\"0099005900010000\",\"familyId\":\"" + familyId + "\"}");
        // Index 0 is taken to be CAR-7, since the family was just created and holds only that
        // device.
        JSONObject device = SignedIn.trade("all", "{\"familyId\":\"" + familyId + "\"}").getJSONObject("responseData").getJSONArray("devices").getJSONObject(0);
        JSONObject product = SignedIn.post(SmartHomeConfig.getInstance().httpBaseShCssWeb + "product/queryProductPro.do",
                "{\"modelIdList\":[\"0099005900010000\"]}", "application/json").getJSONArray("data").getJSONObject(0);
        MyBaseActivity list = Robolectric.buildActivity(MyBaseActivity.class).setup().get();

        DeviceClickUtils.getInstance().progressClick(list, device.toString(), product.toString());
        // progressClick starts the page asynchronously, so the test polls for it. peek leaves the
        // intent queued for the get on the next line.
        SignedIn.await(() -> shadowOf(list).peekNextStartedActivity() != null);
        Intent page = shadowOf(list).getNextStartedActivity();
        assertEquals(VehicleInfoConfigActivity.class.getName(), page.getComponent().getClassName());
        // The url doubles as the failure message, so a mismatch prints the whole address.
        assertTrue(page.getStringExtra("url"), page.getStringExtra("url").contains("/cdn/device/setup.html?deviceId=CAR-7&"));
    }
}
