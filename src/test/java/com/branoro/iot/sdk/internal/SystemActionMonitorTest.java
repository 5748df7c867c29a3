/*
 * Starting the Midea SDK through MideaOp must also start the SystemActionMonitor singleton. The
 * test then sends local network-state broadcasts and reads the monitor's networkConnected flag
 * after each one. Only the networkState extra and the network type differ between sends.
 */
package com.branoro.iot.sdk.internal;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.mivaro.smarthome.snnetconfiglibrary.finddevices.midea.MideaOp;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowNetworkInfo;

/**
 * The Midea SDK's network receiver, started with the SDK: a connected Wi-Fi makes the LAN count as
 * reachable, a lost connection makes it unreachable; a connected mobile network does not count.
 */
@RunWith(RobolectricTestRunner.class)
public class SystemActionMonitorTest {

    private static void send(boolean connected, int type) {
        // The NetworkInfo reports CONNECTED every time, so only the boolean extra and the type can
        // change the monitor's result.
        NetworkInfo info = ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED, type, 0, true,
                NetworkInfo.State.CONNECTED);
        Intent intent = new Intent("com.seagle.android.net.monitor.ACTION_NETWORK_STATE_CHANGED")
                .putExtra("networkState", connected)
                .putExtra("networkInfo", info);
        // Local broadcasts are delivered through a main-looper handler, so the looper is idled
        // before the flags are read.
        LocalBroadcastManager.getInstance(RuntimeEnvironment.getApplication()).sendBroadcast(intent);
        ShadowLooper.idleMainLooper();
    }

    @Test
    public void followsTheWifiState() {
        MideaOp.getInstance().initMideaSDK("user-1");
        SystemActionMonitor monitor = SystemActionMonitor.getInstance(RuntimeEnvironment.getApplication());
        // The monitor has to be started by the SDK initialisation alone, before any broadcast is
        // sent.
        assertTrue(monitor.started);

        send(true, ConnectivityManager.TYPE_WIFI);
        assertTrue(monitor.networkConnected);
        send(false, ConnectivityManager.TYPE_WIFI);
        assertFalse(monitor.networkConnected);
        // A mobile network with networkState true still leaves the flag false.
        send(true, ConnectivityManager.TYPE_MOBILE);
        assertFalse(monitor.networkConnected);
    }
}
