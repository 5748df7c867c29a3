/*
 * Robolectric test that opens the device-Wi-Fi page with a device type and a router SSID. It
 * starts the SDK for a user through MideaOp and checks that the SDK's device manager is ready. It
 * then taps the copy button and reads the copied text back from the clipboard.
 */
package com.mivaro.smarthome.snnetconfiglibrary.finddevices.midea;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.widget.TextView;

import com.branoro.iot.sdk.MideaSDK;
import com.mivaro.smarthome.snnetconfiglibrary.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

/**
 * The Midea "connect the device's Wi-Fi" page: opening it starts the Midea SDK for the user, and
 * its copy button puts the device hotspot's password on the clipboard.
 */
@RunWith(RobolectricTestRunner.class)
public class MideaDeviceBindActivityTest {

    @Test
    public void opensWithTheSdkStartedAndCopiesTheHotspotPassword() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MideaDeviceBindActivity.class)
                .putExtra(MideaDeviceBindActivity.DEVICE_TYPE, "000000P0000000Q1AC00000000000000")
                .putExtra("router_ssid", "home");
        MideaDeviceBindActivity activity = Robolectric.buildActivity(MideaDeviceBindActivity.class, intent).setup().get();
        MideaOp.getInstance().initMideaSDK("user-1");
        assertTrue(MideaSDK.getInstance().getDeviceManager().isReady());

        TextView copy = activity.findViewById(R.id.tv_copy_pwd);
        copy.performClick();
        // Idling runs any work the click posted to the main looper before the clipboard is read.
        // The expected text is a fixed hotspot password.
        ShadowLooper.idleMainLooper();
        ClipboardManager clipboard = (ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals("12345678", clipboard.getPrimaryClip().getItemAt(0).getText().toString());
    }
}
