/*
 * Signs a fresh user into a new family, binds a device there through the trade call, and opens its
 * details screen the way a panel would. The test waits for the device name to appear and checks
 * the id row. It then taps delete and confirms in the dialog. Finally it asks the cloud for the
 * family's devices and expects none.
 */
package com.mivaro.smarthome.manager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import com.mivaro.smarthome.MyBaseActivity;
import com.mivaro.smarthome.start.SignedIn;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** A bound device's details, as a panel opens them: its name and room shown, and 删除设备 unbinds it at the cloud. */
@RunWith(RobolectricTestRunner.class)
public class DeviceManageFromPanelTest {

    @Test
    public void detailsShowTheDeviceAndDeleteUnbindsIt() throws Exception {
        // The nanoTime suffix gives each run its own user.
        SignedIn.user("manage-" + System.nanoTime());
        String familyId = SignedIn.family("Manage home");
        SignedIn.trade("bind", "{\"deviceId\":\"AC-M\",\"deviceName\":\"Study AC\",\"modelId\":\"0099000100010000\",\"familyId\":\"" + familyId + "\"}");
        MyBaseActivity.APP_STATUS = MyBaseActivity.APP_STATUS_NORMAL;
        Intent open = new Intent(RuntimeEnvironment.getApplication(), DeviceManageDetialsActivity.class).putExtra("deviceId", "AC-M");
        DeviceManageDetialsActivity details = Robolectric.buildActivity(DeviceManageDetialsActivity.class, open).setup().get();
        SignedIn.await(() -> SignedIn.shown(details).contains("Study AC|"));
        assertTrue(SignedIn.shown(details), SignedIn.shown(details).contains("设备编号|AC-M|"));

        SignedIn.tap(details, "删除设备");
        SignedIn.tapDialog("删除");
        SignedIn.await(details::isFinishing);
        assertTrue(details.isFinishing());
        // A count of zero shows that the unbind reached the cloud, not just that the screen
        // closed.
        assertEquals(0, SignedIn.trade("all", "{\"familyId\":\"" + familyId + "\"}").getJSONObject("responseData").getJSONArray("devices").length());
    }
}
