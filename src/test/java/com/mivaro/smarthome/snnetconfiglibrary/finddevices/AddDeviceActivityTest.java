/*
 * Runs the one-key configuration page under Robolectric on one live activity in two Wi-Fi states.
 * The shadowed connectivity service first reports Wi-Fi disconnected and then connected. Each
 * state is checked by clicking the start button and reading the no-Wi-Fi layout's visibility. The
 * started-activity queue then shows that the second click opened nothing.
 */
package com.mivaro.smarthome.snnetconfiglibrary.finddevices;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.view.View;

import com.mivaro.smarthome.MyBaseActivity;
import com.mivaro.smarthome.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNetworkInfo;

/** One-key (smart-link) configuration: without Wi-Fi the page says so; on Wi-Fi an empty password is refused. */
@RunWith(RobolectricTestRunner.class)
public class AddDeviceActivityTest {

    @Test
    public void startNeedsWifiAndPassword() {
        MyBaseActivity.APP_STATUS = MyBaseActivity.APP_STATUS_NORMAL;
        ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        // A disconnected TYPE_WIFI entry, so the first click is made while the phone has no usable
        // Wi-Fi and the no-Wi-Fi layout is expected to appear.
        shadowOf(cm).setNetworkInfo(ConnectivityManager.TYPE_WIFI, ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.DISCONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.DISCONNECTED));
        Intent open = new Intent(RuntimeEnvironment.getApplication(), AddDeviceActivity.class).putExtra("bind", "smartlink");
        AddDeviceActivity screen = Robolectric.buildActivity(AddDeviceActivity.class, open).setup().get();
        screen.findViewById(R.id.config_start_button_2).performClick();
        assertEquals(View.VISIBLE, screen.findViewById(R.id.add_device_no_wifi_layout).getVisibility());

        // The same shadow is switched to connected without rebuilding the activity, so the second
        // click sees Wi-Fi on the page that is already open.
        shadowOf(cm).setNetworkInfo(ConnectivityManager.TYPE_WIFI, ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
        // Emptied so that the null check at the end only covers what the second click might start,
        // not anything queued while the page was set up.
        shadowOf(RuntimeEnvironment.getApplication()).clearNextStartedActivities();
        screen.findViewById(R.id.config_start_button_2).performClick();
        assertEquals(View.GONE, screen.findViewById(R.id.add_device_no_wifi_layout).getVisibility());
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
    }
}
