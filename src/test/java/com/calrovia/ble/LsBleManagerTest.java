/*
 * Drives LsBleManager against Robolectric's Bluetooth shadows. Each test enables the adapter and
 * lists the devices to measure. It then starts the data service with a callback and idles the main
 * looper so the manager opens its GATT connections. The device side is then played through the
 * shadow GATT: discoverable services, connection and disconnection notices, and characteristic
 * changes passed to the manager's own GATT callback. One test checks that an A3 weight is held
 * until its body composition arrives and is delivered merged. The other checks the order in which
 * connection states reach the app.
 */
package com.calrovia.ble;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattService;

import com.calrovia.ble.bean.LsDeviceInfo;
import com.calrovia.ble.bean.WeightData_A3;
import com.calrovia.ble.bean.constant.DeviceConnectState;
import com.calrovia.ble.protocol.BleUuids;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

/** The data service (the SDK's DeviceDataManager): a fat scale's notifications go through the SDK's DeviceDataHandler to the app's callback. */
@RunWith(RobolectricTestRunner.class)
public class LsBleManagerTest {

    @Test
    public void anA3WeightWaitsForItsBodyCompositionAndArrivesAsOneReading() {
        BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
        // The adapter has to be enabled before the service starts, or no connection is opened.
        shadowOf(adapter).setEnabled(true);
        String mac = "C8:FD:19:00:00:09";
        LsDeviceInfo scale = new LsDeviceInfo();
        scale.setMacAddress(mac);
        LsBleManager manager = LsBleManager.getInstance();
        manager.initialize(RuntimeEnvironment.getApplication());
        manager.setMeasureDevice(Collections.singletonList(scale));
        final List<WeightData_A3> got = new ArrayList<>();
        // startDataReceiveService must return true; the callback only handles A3 weights.
        assertTrue(manager.startDataReceiveService(new ReceiveDataCallback() {
            @Override
            public void onReceiveWeightData_A3(WeightData_A3 data) {
                got.add(data);
            }
        }));

        // Idling runs the posted connect, which creates the GATT that is fetched next, at index 0
        // as the first one for this device.
        ShadowLooper.idleMainLooper();
        // the scale: fat-scale service with the A3 weight (0x8a24) and body composition (0x8a22)
        BluetoothGatt gatt = shadowOf(adapter.getRemoteDevice(mac)).getBluetoothGatts().get(0);
        BluetoothGattService service = new BluetoothGattService(BleUuids.fatScaleService, BluetoothGattService.SERVICE_TYPE_PRIMARY);
        BluetoothGattCharacteristic weight = new BluetoothGattCharacteristic(BleUuids.vendorCharacteristic8a24,
                BluetoothGattCharacteristic.PROPERTY_INDICATE, BluetoothGattCharacteristic.PERMISSION_READ);
        BluetoothGattCharacteristic body = new BluetoothGattCharacteristic(BleUuids.vendorCharacteristic8a22,
                BluetoothGattCharacteristic.PROPERTY_INDICATE, BluetoothGattCharacteristic.PERMISSION_READ);
        service.addCharacteristic(weight);
        service.addCharacteristic(body);
        // Allowing notification on both characteristics lets the manager enable indications on
        // them once services are discovered.
        shadowOf(gatt).addDiscoverableService(service);
        shadowOf(gatt).allowCharacteristicNotification(weight);
        shadowOf(gatt).allowCharacteristicNotification(body);
        // After connection and discovery, the manager classifies the scale from the service it
        // found: device type "02", protocol "A3".
        shadowOf(gatt).notifyConnection(mac);
        ShadowLooper.idleMainLooper();
        assertEquals("02", scale.getDeviceType());
        assertEquals("A3", scale.getProtocolType());

        // a packet too short for a weight gives no reading
        weight.setValue(new byte[] {0x0C, 0x01, 0x02});
        // A 3-byte packet must be dropped without a reading or an exception.
        shadowOf(gatt).getGattCallback().onCharacteristicChanged(gatt, weight);
        // 65.40 kg, utc 1700000000, resistances 480 and 500 ohm (flag 0x04), body composition follows (0x08)
        weight.setValue(new byte[] {0x0C, (byte) 0x8C, 0x19, 0x00, (byte) 0xFE, 0x00, (byte) 0xF1, 0x53, 0x65,
                (byte) 0xE0, 0x01, 0x00, 0x00, (byte) 0xF4, 0x01, 0x00, 0x00});
        // The weight is FLOAT 00198C with exponent FE, 6540 × 10^-2 = 65.40. The utc is 0x6553F100
        // = 1700000000, and the resistances are 0x1E0 = 480 and 0x1F4 = 500.
        shadowOf(gatt).getGattCallback().onCharacteristicChanged(gatt, weight);
        ShadowLooper.idleMainLooper();
        // Flag 0x08 holds the weight back until the body composition arrives.
        assertTrue(got.isEmpty());

        // fat 22.5 %, water 55.0 %, muscle 40.0 %, bone 2.9 kg, 1450 kcal
        body.setValue(new byte[] {(byte) 0xE1, (byte) 0xF0, 0x26, (byte) 0xF2, (byte) 0x90, (byte) 0xF1, 0x1D, (byte) 0xF0, (byte) 0xAA, 0x05});
        shadowOf(gatt).getGattCallback().onCharacteristicChanged(gatt, body);
        ShadowLooper.idleMainLooper();
        manager.stopDataReceiveService();
        assertEquals(1, got.size());
        WeightData_A3 reading = got.get(0);
        assertEquals(65.4, reading.getWeight(), 0.001);
        // The impedance is the second resistance, 500, not the first, 480.
        assertEquals(500, reading.getImpedance(), 0.001);
        assertEquals(1700000000L, reading.getUtc());
        assertEquals(22.5f, reading.getBodyFatRatio(), 0.001f);
        assertEquals(1450f, reading.basalMetabolism, 0.01f);
    }

    @Test
    public void eachMeasuredDeviceIsLinkedOnceAndItsStatesReachTheApp() {
        BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
        shadowOf(adapter).setEnabled(true);
        List<LsDeviceInfo> devices = new ArrayList<>();
        for (String mac : new String[] {"C8:FD:19:00:00:11", "C8:FD:19:00:00:12"}) {
            LsDeviceInfo d = new LsDeviceInfo();
            d.setMacAddress(mac);
            d.setDeviceId(mac.replace(":", ""));
            devices.add(d);
        }
        LsBleManager manager = LsBleManager.getInstance();
        manager.initialize(RuntimeEnvironment.getApplication());
        manager.setMeasureDevice(devices);
        final List<String> states = new ArrayList<>();
        manager.startDataReceiveService(new ReceiveDataCallback() {
            @Override
            public void onDeviceConnectStateChange(DeviceConnectState state, String mac) {
                states.add(mac + " " + state);
            }
        });
        // This idle starts linking both listed devices.
        ShadowLooper.idleMainLooper();
        BluetoothGatt first = shadowOf(adapter.getRemoteDevice("C8:FD:19:00:00:11")).getBluetoothGatts().get(0);
        // The first device connects and then drops, with no data in between.
        shadowOf(first).notifyConnection("C8:FD:19:00:00:11");
        shadowOf(first).notifyDisconnection("C8:FD:19:00:00:11");
        ShadowLooper.idleMainLooper();
        manager.stopDataReceiveService();
        // a state change asks for the next idle device: a device already linked is not linked again
        assertEquals(1, shadowOf(adapter.getRemoteDevice("C8:FD:19:00:00:11")).getBluetoothGatts().size());
        assertEquals(1, shadowOf(adapter.getRemoteDevice("C8:FD:19:00:00:12")).getBluetoothGatts().size());
        // Both CONNECTING states are reported before the first device's success, so linking of the
        // second device does not wait for the first to connect.
        assertEquals(Arrays.asList("C8:FD:19:00:00:11 CONNECTING", "C8:FD:19:00:00:12 CONNECTING",
                "C8:FD:19:00:00:11 CONNECTED_SUCCESS", "C8:FD:19:00:00:11 DISCONNECTED"), states);
    }
}
