/*
 * Wires BleManager to a real BleService under Robolectric: the service is created directly and its
 * binder registered so BleManager's bindService receives it, then the test completes the GATT
 * connection by hand and pushes one notification. The receiver given to setGattUpdateReceiver must
 * get the connected broadcast first and a data broadcast with the notified bytes second. Finally
 * it checks that connect refuses an empty address and releases the receiver and binding.
 */
package com.mivaro.smarthome.bluetooth.ble;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattService;
import android.content.ComponentName;
import android.content.Intent;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
public class BleManagerTest {

    /**
     * UUIDs handed to setData as service and read characteristic; the fake GATT service below is
     * built from the same two, so the service can find the characteristic to listen on.
     */
    static final String SERVICE = "0000fee0-0000-1000-8000-00805f9b34fb";
    static final String READ = "0000fee1-0000-1000-8000-00805f9b34fb";

    @Test
    public void boundServiceConnectsAndForwardsTheDevicesData() {
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(BluetoothAdapter.getDefaultAdapter()).setEnabled(true);
        BleService service = Robolectric.buildService(BleService.class).create().get();
        // Robolectric does not create services on bindService by itself; this mapping makes the
        // bind deliver the created service's binder.
        shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, BleService.class),
                service.onBind(new Intent()));

        final List<Intent> got = new ArrayList<>();
        BleManager manager = BleManager.getInstance(app);
        manager.setData(SERVICE, READ, "");
        manager.setGattUpdateReceiver((context, intent) -> got.add(intent));
        manager.bindService("A4:C1:38:00:00:02");
        // Idling delivers the service connection and lets the service begin connecting, so the
        // remote device has a GATT at index 0.
        ShadowLooper.idleMainLooper();

        BluetoothGatt gatt = shadowOf(BluetoothAdapter.getDefaultAdapter()
                .getRemoteDevice("A4:C1:38:00:00:02")).getBluetoothGatts().get(0);
        BluetoothGattService svc = new BluetoothGattService(UUID.fromString(SERVICE), BluetoothGattService.SERVICE_TYPE_PRIMARY);
        BluetoothGattCharacteristic read = new BluetoothGattCharacteristic(UUID.fromString(READ),
                BluetoothGattCharacteristic.PROPERTY_NOTIFY, BluetoothGattCharacteristic.PERMISSION_READ);
        svc.addCharacteristic(read);
        shadowOf(gatt).addDiscoverableService(svc);
        shadowOf(gatt).allowCharacteristicNotification(read);
        shadowOf(gatt).notifyConnection("A4:C1:38:00:00:02");
        read.setValue(new byte[] {1, 2, 3});
        // The callback is called directly with the value set on the characteristic just before,
        // standing in for a notification from the device.
        shadowOf(gatt).getGattCallback().onCharacteristicChanged(gatt, read);
        ShadowLooper.idleMainLooper();

        // Order matters: the connection broadcast must be the first intent received and the data
        // broadcast the second.
        assertEquals("com.mivaro.smarthome.bluetooth.le.ACTION_GATT_CONNECTED", got.get(0).getAction());
        assertEquals("com.mivaro.smarthome.bluetooth.le.ACTION_DATA_AVAILABLE", got.get(1).getAction());
        assertArrayEquals(new byte[] {1, 2, 3}, got.get(1).getByteArrayExtra(BleService.EXTRA_DATA));
        // the web panel binds with an empty address: nothing to connect to
        assertFalse(service.connect(""));
        // Releases the receiver and the binding set up above.
        manager.cancelGattUpdateReceiver();
        manager.unbindService();
    }
}
