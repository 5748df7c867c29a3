package com.mivaro.smarthome.snnetconfiglibrary.finddevices;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.bluetooth.BluetoothAdapter;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.location.LocationManager;
import android.os.Looper;

import com.mivaro.smarthome.start.HostPermissions;
import com.mivaro.smarthome.start.SignedIn;
import com.mivaro.smarthome.start.StartEnvironment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;

/** The Bluetooth search asks for location; the user's 允许 in the system's dialog grants it and the search runs. */
@RunWith(RobolectricTestRunner.class)
public class ScanBlePermissionAnswerTest {

    @Test
    public void allowingLocationStartsTheSearch() {
        Context app = RuntimeEnvironment.getApplication();
        shadowOf((LocationManager) app.getSystemService(Context.LOCATION_SERVICE)).setProviderEnabled(LocationManager.NETWORK_PROVIDER, true);
        shadowOf(app.getPackageManager()).setSystemFeature(PackageManager.FEATURE_BLUETOOTH_LE, true);
        StartEnvironment.bluetoothOn();
        Intent intent = new Intent(app, ScanBleActivity.class).putExtra("modelId", "0001000200030004").putExtra("bind", "47");
        ScanBleActivity screen = Robolectric.buildActivity(ScanBleActivity.class, intent).setup().get();
        SignedIn.tapDialog("允许"); // the app's own explanation first
        assertNotNull("the system's request is shown", HostPermissions.ask(screen));
        SignedIn.tapDialog("允许");
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertEquals(PackageManager.PERMISSION_GRANTED, app.checkSelfPermission(Manifest.permission.ACCESS_COARSE_LOCATION));
        assertFalse("the search scans", shadowOf(BluetoothAdapter.getDefaultAdapter()).getLeScanCallbacks().isEmpty());
    }
}
