/*
 * Two tests for the Bluetooth search screen, both on the CloudServer server with BLE declared or
 * location granted. With the adapter disabled, building the screen leaves a dialog showing. With
 * the adapter enabled and coarse location granted, the test feeds a hand-built advertisement to
 * every LE scan callback the screen registered. It then waits for the product name to appear in
 * SignedIn.shown.
 */
package com.mivaro.bluetooth;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.bluetooth.BluetoothAdapter;
import android.content.pm.PackageManager;

import com.mivaro.smarthome.MyBaseActivity;
import com.mivaro.smarthome.config.SmartHomeConfig;
import com.mivaro.smarthome.utils.ApplicationUtils;
import com.mivaro.smarthome.start.SignedIn;
import com.mivaro.standin.CloudServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/** The Bluetooth device search asks for Bluetooth to be turned on before it scans; a module near the phone shows as its product. */
@RunWith(RobolectricTestRunner.class)
public class BluetoothSearchActivityTest {

    @Test
    public void withBluetoothOffItAsksToTurnItOn() {
        ApplicationUtils.getInstance().setContext(RuntimeEnvironment.getApplication());
        SmartHomeConfig.setServer(CloudServer.start());
        MyBaseActivity.APP_STATUS = MyBaseActivity.APP_STATUS_NORMAL;
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).setSystemFeature(PackageManager.FEATURE_BLUETOOTH_LE, true);
        // Disables the shadow default adapter before the screen is built, so the Bluetooth check
        // fails when the screen starts.
        shadowOf(BluetoothAdapter.getDefaultAdapter()).setEnabled(false);
        Robolectric.buildActivity(BluetoothSearchActivity.class).setup();
        // The latest dialog is the one asking for Bluetooth to be turned on.
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void aModuleNearbyShowsAsItsProduct() throws Exception {
        ApplicationUtils.getInstance().setContext(RuntimeEnvironment.getApplication());
        SmartHomeConfig.setServer(CloudServer.start());
        MyBaseActivity.APP_STATUS = MyBaseActivity.APP_STATUS_NORMAL;
        // Location is granted up front; the scan callbacks used below exist only if the screen
        // started scanning.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(android.Manifest.permission.ACCESS_COARSE_LOCATION);
        BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
        shadowOf(adapter).setEnabled(true);
        BluetoothSearchActivity screen = Robolectric.buildActivity(BluetoothSearchActivity.class).setup().get();
        // the Bluetooth plug module: a blank name, its manufacturer data (0x534E, version, config flag 1, flags, model, MAC)
        android.bluetooth.BluetoothDevice module = adapter.getRemoteDevice("0A:1B:2C:3D:4E:5F");
        shadowOf(module).setName(" ");
        // The length byte 20 counts the bytes after it: type 1, company id 2, three single bytes,
        // an 8-byte long and a 6-byte MAC, so 1+1+2+1+1+1+8+6 = 21 in all. ByteBuffer writes these
        // big-endian.
        java.nio.ByteBuffer record = java.nio.ByteBuffer.allocate(21).put((byte) 20).put((byte) 0xFF).putShort((short) 0x534E)
                .put((byte) 1).put((byte) 1).put((byte) 0).putLong(0x0099000300020000L).put(new byte[] {0x0A, 0x1B, 0x2C, 0x3D, 0x4E, 0x5F});
        // Each registered LE scan callback receives the module at RSSI -50 with the record bytes;
        // if none were registered, the loop does nothing and the wait below times out.
        for (BluetoothAdapter.LeScanCallback callback : shadowOf(adapter).getLeScanCallbacks()) {
            callback.onLeScan(module, -50, record.array());
        }
        // Parsing and list updates happen asynchronously, so await polls the screen's shown text
        // until it contains the product name.
        SignedIn.await(() -> SignedIn.shown(screen).contains("蓝牙插座"));
        // The shown text is passed as the failure message, so a mismatch prints what the screen
        // actually held.
        assertTrue(SignedIn.shown(screen), SignedIn.shown(screen).contains("蓝牙插座"));
    }
}
