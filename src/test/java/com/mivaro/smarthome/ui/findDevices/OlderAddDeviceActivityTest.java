/*
 * Clicks the start button of the older AddDeviceActivity under two network states, which the test
 * sets through ConnectivityManager and WifiManager shadows. With Wi-Fi reported disconnected, the
 * click shows the no-Wi-Fi layout. The same network is then reported connected, and a second click
 * hides that layout. No password was typed for this smartlink bind, so that click raises the
 * need-password toast instead of going on.
 */
package com.mivaro.smarthome.ui.findDevices;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.DhcpInfo;
import android.net.NetworkInfo;
import android.net.wifi.WifiManager;
import android.view.View;

import com.mivaro.smarthome.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowToast;

/**
 * The older Wi-Fi setup page of the add-device flow: without Wi-Fi it shows the no-Wi-Fi notice; on Wi-Fi a
 * smartlink device needs the router's password before it goes on.
 */
@RunWith(RobolectricTestRunner.class)
public class OlderAddDeviceActivityTest {

    @Test
    public void startNeedsWifiAndThenThePassword() {
        com.mivaro.smarthome.MyBaseActivity.APP_STATUS = com.mivaro.smarthome.MyBaseActivity.APP_STATUS_NORMAL; // as the launcher sets it
        Context app = RuntimeEnvironment.getApplication();
        ConnectivityManager cm = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        // The Wi-Fi network info exists but is in the DISCONNECTED state, so the page treats the
        // phone as off Wi-Fi.
        shadowOf(cm).setNetworkInfo(ConnectivityManager.TYPE_WIFI, ShadowNetworkInfo.newInstance(
                NetworkInfo.DetailedState.DISCONNECTED, ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.DISCONNECTED));
        shadowOf((WifiManager) app.getSystemService(Context.WIFI_SERVICE)).setDhcpInfo(new DhcpInfo()); // a phone on a router
        // The smartlink bind type is the case in which the page requires the router password.
        Intent open = new Intent(app, AddDeviceActivity.class).putExtra("bind", "smartlink");
        AddDeviceActivity page = Robolectric.buildActivity(AddDeviceActivity.class, open).setup().get();
        page.findViewById(R.id.config_start_button_2).performClick();
        assertEquals(View.VISIBLE, page.findViewById(R.id.add_device_no_wifi_layout).getVisibility());

        // Replacing the Wi-Fi info with CONNECTED flips the page's check without rebuilding the
        // activity.
        shadowOf(cm).setNetworkInfo(ConnectivityManager.TYPE_WIFI, ShadowNetworkInfo.newInstance(
                NetworkInfo.DetailedState.CONNECTED, ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
        page.findViewById(R.id.config_start_button_2).performClick();
        assertEquals(View.GONE, page.findViewById(R.id.add_device_no_wifi_layout).getVisibility());
        // The password field is still empty, so the flow stops at this toast.
        assertEquals(page.getString(R.string.need_wifi_psw), ShadowToast.getTextOfLatestToast());
    }
}
