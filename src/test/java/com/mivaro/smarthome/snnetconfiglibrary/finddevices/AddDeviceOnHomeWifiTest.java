/*
 * Puts the phone on the home network with one module hotspot in its scan, then builds the Wi-Fi
 * page. It checks, in order, the ssid the page filled in, the toast for an empty password and the
 * hotspot in the scanned list.
 */
package com.mivaro.smarthome.snnetconfiglibrary.finddevices;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;

import com.mivaro.smarthome.R;
import com.mivaro.smarthome.start.StartEnvironment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

/** The phone on the home Wi-Fi: the add-device page reads its network, refuses an empty password, and a scan lists a module's hotspot. */
@RunWith(RobolectricTestRunner.class)
public class AddDeviceOnHomeWifiTest {

    @Test
    public void theWifiPageReadsTheHomeNetworkAndWantsAPassword() {
        StartEnvironment.phoneOnWifi();
        StartEnvironment.addHotspot("SNLINK_AP_01", "[ESS]");
        Intent open = new Intent(RuntimeEnvironment.getApplication(), AddDeviceActivity.class).putExtra("bind", "smartlink");
        AddDeviceActivity screen = Robolectric.buildActivity(AddDeviceActivity.class, open).setup().get();
        // Runs the queued main-thread work so the page has filled the ssid field before it is
        // read.
        ShadowLooper.idleMainLooper();
        assertEquals(StartEnvironment.HOME_WIFI, ((EditText) screen.findViewById(R.id.config_ssid_input)).getText().toString());
        ((EditText) screen.findViewById(R.id.config_passwd_input)).setText("");
        screen.findViewById(R.id.config_start_button_2).performClick();
        // The no-Wi-Fi layout stays hidden because the phone is on Wi-Fi.
        assertEquals(View.GONE, screen.findViewById(R.id.add_device_no_wifi_layout).getVisibility());
        assertEquals(screen.getString(R.string.need_wifi_psw), ShadowToast.getTextOfLatestToast());
        // The page's own Wi-Fi manager lists the hotspot added above.
        assertTrue(screen.getWiFiManagerInstance().getWifiList().stream().anyMatch(hotspot -> "SNLINK_AP_01".equals(hotspot.SSID)));
    }
}
