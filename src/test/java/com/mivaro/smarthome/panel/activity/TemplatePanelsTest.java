/*
 * Runs whole flows against the cloud reached through SignedIn and CloudServer. Each test creates a
 * user named with System.nanoTime(), creates a family, has the device report a starting status (or
 * join over its Bluetooth link), binds it, opens its panel as a device-list tap does, and then
 * awaits a status change in the cloud listing. The panel helper saves a connected SmartDeviceInfo
 * and fetches the product record. It then calls DeviceClickUtils.progressClick on a bare
 * MyBaseActivity and builds PanelActivity from the intent that call starts. device and status read
 * back what the cloud lists for the family, and each assertion after an await checks the same
 * condition again.
 */
package com.mivaro.smarthome.panel.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.mivaro.base.hometabmodule.ui.HomePageDeviceFragment;
import com.mivaro.smarthome.MyBaseActivity;
import com.mivaro.smarthome.R;
import com.mivaro.smarthome.config.SmartHomeConfig;
import com.mivaro.smarthome.db.manager.SmartDeviceManager;
import com.mivaro.smarthome.db.model.SmartDeviceInfo;
import com.mivaro.smarthome.snnetconfiglibrary.finddevices.ConnectingBleActivity;
import com.mivaro.smarthome.snnetconfiglibrary.selectroom.ChooseRoomActivity;
import com.mivaro.smarthome.start.BleModuleStandIn;
import com.mivaro.smarthome.start.SignedIn;
import com.mivaro.smarthome.ui.DeviceClickUtils;
import com.mivaro.smarthome.ui.SmartHomeTabActivity;
import com.mivaro.snblemodule.SnBleManager;
import com.mivaro.snblemodule.bean.BleDevice;
import com.mivaro.standin.CloudServer;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Collections;

/** The catalogue's plugs (one-key and Bluetooth) and air conditioner, bound, open their template panels from the device list; what they set the cloud keeps; the plug's home row reads the power it reported. */
@RunWith(RobolectricTestRunner.class)
public class TemplatePanelsTest {

    /** The device's panel, opened as a tap on its row in the device list opens it (its device and product from the cloud). */
    private static PanelActivity panel(String familyId, String deviceId, String modelId) throws Exception {
        // The device is looked up first, so an unlisted id fails the test before anything is saved
        // locally.
        JSONObject device = device(familyId, deviceId);
        SmartDeviceInfo info = new SmartDeviceInfo(); // as the device list keeps it, which the host's commands look up
        info.setDeviceId(deviceId);
        info.setIsConnected(true);
        info.setDeviceCategory(modelId);
        SmartDeviceManager.getSingleton().saveSmartDeviceInfoList(Collections.singletonList(info));
        // Takes the first entry of the product query's data array for this one model id.
        JSONObject product = SignedIn.post(SmartHomeConfig.getInstance().httpBaseShCssWeb + "product/queryProductPro.do",
                "{\"modelIdList\":[\"" + modelId + "\"]}", "application/json").getJSONArray("data").getJSONObject(0);
        // A plain MyBaseActivity serves as the activity from which progressClick starts the panel.
        MyBaseActivity list = Robolectric.buildActivity(MyBaseActivity.class).setup().get();
        DeviceClickUtils.getInstance().progressClick(list, device.toString(), product.toString());
        // The started intent is peeked, without consuming it, until one appears; it is then taken
        // and checked to name PanelActivity.
        SignedIn.await(() -> shadowOf(list).peekNextStartedActivity() != null);
        Intent panel = shadowOf(list).getNextStartedActivity();
        assertEquals(PanelActivity.class.getName(), panel.getComponent().getClassName());
        return Robolectric.buildActivity(PanelActivity.class, panel).setup().get();
    }

    /** The user's device of that id, as the cloud lists the family's devices. */
    private static JSONObject device(String familyId, String deviceId) throws Exception {
        // Lists the family's devices through the trade all call and scans responseData.devices for
        // a matching id; a missing device fails with the whole list in the message.
        JSONArray devices = SignedIn.trade("all", "{\"familyId\":\"" + familyId + "\"}").getJSONObject("responseData").getJSONArray("devices");
        for (int i = 0; i < devices.length(); i++) {
            if (deviceId.equals(devices.getJSONObject(i).getString("id"))) {
                return devices.getJSONObject(i);
            }
        }
        throw new AssertionError(deviceId + " not listed: " + devices);
    }

    /**
     * optString returns a default instead of throwing when the key is absent, so a device that has
     * not reported that key yet does not end an await early.
     */
    private static String status(String familyId, String deviceId, String key) throws Exception {
        return device(familyId, deviceId).getJSONObject("status").optString(key);
    }

    @Test
    public void thePlugsPowerKeySwitchesItOn() throws Exception {
        // A fresh user per run means the new family holds only the devices this test binds.
        SignedIn.user("plug-" + System.nanoTime());
        String familyId = SignedIn.family("Riverside");
        CloudServer.get().report("PLUG-3", "{\"SN_POWER\":\"0\"}"); // what the plug reports on joining the network
        // Binds PLUG-3 with the same model id that the panel helper is later given.
        SignedIn.trade("bind", "{\"deviceId\":\"PLUG-3\",\"deviceName\":\"Desk plug\",\"modelId\":\"0099000300010000\",\"familyId\":\"" + familyId + "\"}");
        HomePageDeviceFragment.deviceList = null; // clear of what earlier tests leave
        HomePageDeviceFragment.deviceProductList = null;
        SmartDeviceManager.getSingleton().clearAllDevices();
        SmartHomeTabActivity home = Robolectric.buildActivity(SmartHomeTabActivity.class).setup().get();
        // Runs of '|' in the shown text are collapsed to one, so name, room and power state match
        // as one sequence whatever empty cells lie between them.
        SignedIn.await(() -> SignedIn.shown(home).replaceAll("\\|+", "|").contains("Desk plug|默认房间|已关机|"));
        assertTrue(SignedIn.shown(home), SignedIn.shown(home).replaceAll("\\|+", "|").contains("Desk plug|默认房间|已关机|")); // its home row reads off, as it reported
        while (shadowOf(home).getNextStartedActivity() != null) { // what the home tab started as it opened
        }

        PanelActivity screen = panel(familyId, "PLUG-3", "0099000300010000");
        pressPowerAndSeeItOn(screen, familyId, "PLUG-3");
    }

    @Test
    public void theBluetoothPlugJoinedOverItsLinkIsOffAndItsPanelSwitchesItOn() throws Exception {
        SignedIn.user("ble-plug-" + System.nanoTime());
        String familyId = SignedIn.family("Lakeside");
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_COARSE_LOCATION);
        SnBleManager.getInstance().initSnBle(RuntimeEnvironment.getApplication());
        // The link screen receives the router's ssid and password, the bind and modelId extras,
        // and the BleDevice to link; the device it joins is listed later as PLUG0A1B2C3D4E5F.
        ConnectingBleActivity link = Robolectric.buildActivity(ConnectingBleActivity.class, new Intent(RuntimeEnvironment.getApplication(), ConnectingBleActivity.class)
                .putExtra("ssid", "home").putExtra("password", "secret").putExtra("bind", "47").putExtra("modelId", "0099000300020000")
                .putExtra("bleDevice", new BleDevice(BleModuleStandIn.linkable()))).setup().get();
        SignedIn.await(() -> shadowOf(link).peekNextStartedActivity() != null); // bound, its room is asked
        assertEquals(ChooseRoomActivity.class.getName(), shadowOf(link).getNextStartedActivity().getComponent().getClassName());
        assertEquals("0", status(familyId, "PLUG0A1B2C3D4E5F", "SN_POWER")); // off, as it reported on joining the router

        PanelActivity screen = panel(familyId, "PLUG0A1B2C3D4E5F", "0099000300020000");
        pressPowerAndSeeItOn(screen, familyId, "PLUG0A1B2C3D4E5F");
    }

    /** The panel's power button (around its image) pressed: the cloud comes to hold the device on. */
    private static void pressPowerAndSeeItOn(PanelActivity screen, String familyId, String deviceId) throws Exception {
        ((View) screen.findViewById(R.id.powerbg).getParent().getParent()).performClick();
        // The power button is two levels above the powerbg view, so the click goes to that
        // ancestor. The await then polls the listing until SN_POWER is 1, wrapping any listing
        // failure in IllegalStateException.
        SignedIn.await(() -> {
            try {
                return "1".equals(status(familyId, deviceId, "SN_POWER"));
            } catch (Exception e) {
                throw new IllegalStateException(e);
            }
        });
        assertEquals("1", status(familyId, deviceId, "SN_POWER"));
    }

    @Test
    public void theAirConditionersTemperatureIsKeptAndStopsAtItsTop() throws Exception {
        SignedIn.user("ac-temp-" + System.nanoTime());
        String familyId = SignedIn.family("Hillside");
        // The reported set temperature 29 is what the panel must show on opening.
        CloudServer.get().report("AC-9", "{\"SN_POWER\":\"1\",\"SN_TEMPERATURE\":\"29\",\"SN_INDOORTEMP\":\"25\"}");
        SignedIn.trade("bind", "{\"deviceId\":\"AC-9\",\"deviceName\":\"Bedroom AC\",\"modelId\":\"0099000100010000\",\"familyId\":\"" + familyId + "\"}");

        PanelActivity screen = panel(familyId, "AC-9", "0099000100010000");
        assertEquals("29", ((TextView) screen.findViewById(R.id.temp)).getText().toString());
        // The first press takes the set temperature from 29 to 30.
        screen.findViewById(R.id.up_root).performClick();
        screen.findViewById(R.id.up_root).performClick(); // past the top, 30: refused
        // Awaits 30 at the cloud; the second press must not have moved it further.
        SignedIn.await(() -> {
            try {
                return "30".equals(status(familyId, "AC-9", "SN_TEMPERATURE"));
            } catch (Exception e) {
                throw new IllegalStateException(e);
            }
        });
        assertEquals("30", status(familyId, "AC-9", "SN_TEMPERATURE"));

        // A second panel, opened the same way, must read 30 from the cloud, so the value was kept
        // and not only drawn on the first screen.
        PanelActivity again = panel(familyId, "AC-9", "0099000100010000");
        assertEquals("30", ((TextView) again.findViewById(R.id.temp)).getText().toString());
    }
}
