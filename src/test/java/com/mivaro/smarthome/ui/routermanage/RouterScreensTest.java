/*
 * Tests a gateway bound in @Before for a unique user. The first test taps the gateway through
 * DeviceClickUtils from the home tab and follows it into its details and its add-sub-device page.
 * It then builds the bind tips page and sends it the gateway's state broadcasts. The room choice
 * opens only after a broadcast with bindFlag "1". The second test builds the gateway search page
 * directly and checks its title text.
 */
package com.mivaro.smarthome.ui.routermanage;

import static com.mivaro.smarthome.start.SignedIn.await;
import static com.mivaro.smarthome.start.SignedIn.next;
import static com.mivaro.smarthome.start.SignedIn.shown;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.mivaro.smarthome.MyBaseActivity;
import com.mivaro.smarthome.R;
import com.mivaro.smarthome.bean.devicemodel.Device;
import com.mivaro.smarthome.start.SignedIn;
import com.mivaro.smarthome.ui.DeviceClickUtils;
import com.mivaro.smarthome.ui.SmartHomeTabActivity;
import com.mivaro.smarthome.ui.routerbind.activity.SubRouterDeviceActivity;
import com.mivaro.smarthome.ui.routerbind.activity.SubRouterDeviceBindTipsActivity;
import com.mivaro.smarthome.utils.GsonUtils;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

/** A gateway from the device list: its details from the cloud, adding a sub-device, the gateway search page. */
@RunWith(RobolectricTestRunner.class)
public class RouterScreensTest {

    @Before
    public void aUserWithAGateway() throws Exception {
        // A unique user name keeps this user's bound devices apart from those of other tests.
        SignedIn.user("gateways-" + System.nanoTime());
        SignedIn.trade("bind", "{\"deviceId\":\"GW-7\",\"name\":\"客厅网关\",\"modelId\":\"M-GW-01\"}");
        // Set after signing in, so the screens built below see the normal app status.
        MyBaseActivity.APP_STATUS = MyBaseActivity.APP_STATUS_NORMAL;
    }

    @Test
    public void aGatewayOpensItsDetailsAndItsSubDeviceBinding() throws Exception {
        ActivityController<SmartHomeTabActivity> home = Robolectric.buildActivity(SmartHomeTabActivity.class).setup();
        Device gateway = new Device();
        gateway.setId("GW-7");
        gateway.setModel("0099000200010000");
        gateway.setName("客厅网关");
        gateway.setOnline("1");
        gateway.setType("3"); // a router
        // progressClick picks the screen from the device's fields. Type "3" leads to the gateway
        // details, and the empty product JSON is enough for that route.
        DeviceClickUtils.getInstance().progressClick(home.get(), GsonUtils.toJson(gateway), "{}");
        RouterDetailActivity details = next(home.get());
        await(() -> shown(details).contains("客厅网关|"));
        assertTrue(shown(details), shown(details).contains("客厅网关|"));
        details.findViewById(R.id.device_add_ll).performClick();
        Intent add = shadowOf(details).getNextStartedActivity();
        assertEquals(SubRouterDeviceActivity.class.getName(), add.getComponent().getClassName());
        // The gateway id travels under the key "getewayDeviceId", spelled exactly as the receiving
        // screen reads it. Renaming either side breaks this hand-off.
        assertEquals("GW-7", add.getStringExtra("getewayDeviceId"));
        home.destroy();

        // a sub-device row of that page hands on what the bind tips need; the gateway's push that it joined opens the room choice
        Intent tips = new Intent(RuntimeEnvironment.getApplication(), SubRouterDeviceBindTipsActivity.class)
                .putExtra("getewayModelId", "M-GW-01").putExtra("getewayDeviceId", "GW-7").putExtra("bindExpireTime", 60)
                .putExtra("modelId", "0099000100010000").putExtra("deviceName", "挂式空调").putExtra("deviceIconUrl", "");
        ActivityController<SubRouterDeviceBindTipsActivity> binding = Robolectric.buildActivity(SubRouterDeviceBindTipsActivity.class, tips).setup();
        RuntimeEnvironment.getApplication().sendBroadcast(new Intent("com.mivaro.smarthome.router.device.state")
                .putExtra("content", "{\"bindFlag\":\"0\"}").putExtra("MAC_ID", "AC-9"));
        // Idling the main looper lets the page's receiver handle the broadcast before the test
        // checks for a started activity.
        org.robolectric.shadows.ShadowLooper.idleMainLooper();
        // roomChoice drains every started intent, so this call also clears anything the page
        // started earlier. The next call sees only intents started after the second broadcast.
        assertEquals(null, roomChoice(binding.get())); // not bound yet
        RuntimeEnvironment.getApplication().sendBroadcast(new Intent("com.mivaro.smarthome.router.device.state")
                .putExtra("content", "{\"bindFlag\":\"1\"}").putExtra("MAC_ID", "AC-9"));
        org.robolectric.shadows.ShadowLooper.idleMainLooper();
        // The room choice takes the new device's id from the broadcast's MAC_ID extra.
        assertEquals("AC-9", roomChoice(binding.get()).getStringExtra("deviceId"));
        binding.destroy();
    }

    /**
     * Drains the activity's started intents and returns the first one whose target class name ends
     * in ".ChooseRoomActivity". It returns null when none is found, and any other intents it
     * passes over are lost.
     */
    private static Intent roomChoice(android.app.Activity from) {
        for (Intent i; (i = shadowOf(from).getNextStartedActivity()) != null; ) {
            if (i.getComponent() != null && i.getComponent().getClassName().endsWith(".ChooseRoomActivity")) {
                return i;
            }
        }
        return null;
    }

    @Test
    public void theGatewaySearchPageOpensSearching() {
        // nothing in the app opens this page (manifest only): started as the system does
        ActivityController<RouterAddActivity> search = Robolectric.buildActivity(RouterAddActivity.class).setup();
        assertTrue(shown(search.get()).contains("添加网关|"));
        search.destroy();
    }
}
