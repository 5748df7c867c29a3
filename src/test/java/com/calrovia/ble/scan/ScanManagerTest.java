/*
 * Checks ScanManager's single-device scan against Robolectric's Bluetooth shadows.
 * startScanForDevice registers one ScanCallback with the adapter's LE scanner, and results from
 * other addresses leave it running. A result with the wanted address stops the scan and
 * unregisters the callback.
 */
package com.calrovia.ble.scan;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.le.BluetoothLeScanner;
import android.bluetooth.le.ScanCallback;
import android.bluetooth.le.ScanResult;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowBluetoothLeScanner;
import org.robolectric.shadows.ShadowLooper;

/** The SDK's scan for one device: it keeps scanning past other devices and stops when that device is seen. */
@RunWith(RobolectricTestRunner.class)
public class ScanManagerTest {

    @Test
    public void aScanForOneDeviceEndsWhenThatDeviceIsSeen() {
        BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
        // The adapter is reported as enabled so that getBluetoothLeScanner returns a scanner; on a
        // disabled adapter it gives null.
        shadowOf(adapter).setEnabled(true);
        BluetoothLeScanner scanner = adapter.getBluetoothLeScanner();
        ShadowBluetoothLeScanner shadowScanner = shadowOf(scanner);
        ScanManager manager = ScanManager.getInstance();

        manager.startScanForDevice("C8:FD:19:00:00:0A");
        // Runs whatever the manager has posted to the main looper before the state is checked.
        ShadowLooper.idleMainLooper();
        assertTrue(manager.isScanActive());
        assertEquals(1, shadowScanner.getScanCallbacks().size());
        ScanCallback callback = shadowScanner.getScanCallbacks().iterator().next();

        // This result is for an address that differs from the wanted one in its last byte and has
        // no scan record. The scan keeps its one callback.
        callback.onScanResult(0, new ScanResult(adapter.getRemoteDevice("C8:FD:19:00:00:0B"), null, -60, 0));
        ShadowLooper.idleMainLooper();
        assertTrue(manager.isScanActive());
        assertEquals(1, shadowScanner.getScanCallbacks().size());

        // The matching address ends the scan: isScanActive turns false and the shadow scanner
        // holds no callbacks.
        callback.onScanResult(0, new ScanResult(adapter.getRemoteDevice("C8:FD:19:00:00:0A"), null, -55, 0));
        ShadowLooper.idleMainLooper();
        assertFalse(manager.isScanActive());
        assertTrue(shadowScanner.getScanCallbacks().isEmpty());
    }
}
