/*
 * Robolectric test that grants location, and turns on the network provider, BLE support and the
 * adapter. It then opens the BLE search page for a 16-hex-digit model id and feeds a hand-built
 * advertisement to every registered LE scan callback. The advertisement carries the same model id
 * as a long, and the test checks that the page then opens the add-device page with that model id.
 */
package com.mivaro.smarthome.snnetconfiglibrary.finddevices;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.bluetooth.BluetoothAdapter;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.location.LocationManager;
import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.nio.ByteBuffer;
import java.time.Duration;

/**
 * The BLE search page: it scans for the model's module and, once a module of that model
 * advertises that it waits for configuration, opens the add-device page for it.
 */
@RunWith(RobolectricTestRunner.class)
public class ScanBleActivityTest {

    @Test
    public void theModelsModuleWaitingForConfigurationIsOpened() {
        Context app = RuntimeEnvironment.getApplication();
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_COARSE_LOCATION,
                Manifest.permission.ACCESS_FINE_LOCATION);
        shadowOf((LocationManager) app.getSystemService(Context.LOCATION_SERVICE)).setProviderEnabled(LocationManager.NETWORK_PROVIDER, true);
        shadowOf(app.getPackageManager()).setSystemFeature(PackageManager.FEATURE_BLUETOOTH_LE, true);
        BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
        shadowOf(adapter).setEnabled(true);
        Intent intent = new Intent(app, ScanBleActivity.class).putExtra("modelId", "0001000200030004").putExtra("bind", "47");
        ScanBleActivity activity = Robolectric.buildActivity(ScanBleActivity.class, intent).setup().get();
        // Two seconds of main-looper time let the page start its scan, so its callbacks are
        // registered before the loop below reads them.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));

        // manufacturer data: id 0x534E, version, config flag 1 (waits for configuration), flags, model id, MAC
        ByteBuffer record = ByteBuffer.allocate(21);
        // The record is 21 bytes: a length byte of 20 covering the rest, type 0xFF, then 2 + 1 + 1
        // + 1 + 8 + 6 = 19 bytes of payload. ByteBuffer writes the long big-endian, so its bytes
        // spell the extra's hex string 0001000200030004.
        record.put((byte) 20).put((byte) 0xFF).putShort((short) 0x534E).put((byte) 1).put((byte) 1).put((byte) 0)
                .putLong(0x0001000200030004L).put(new byte[]{1, 2, 3, 4, 5, 6});
        for (BluetoothAdapter.LeScanCallback callback : shadowOf(adapter).getLeScanCallbacks()) {
            callback.onLeScan(adapter.getRemoteDevice("01:02:03:04:05:06"), -50, record.array());
        }
        shadowOf(Looper.getMainLooper()).idle();

        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(AddDeviceActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("0001000200030004", next.getStringExtra("modelId"));
    }
}
