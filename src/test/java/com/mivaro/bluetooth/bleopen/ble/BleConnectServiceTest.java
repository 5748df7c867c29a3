/*
 * The test makes Bluetooth LE present and enabled, starts BleConnectService and registers its
 * binder, so that binding from BleSDK reaches that same instance. It gives the SDK a GATT
 * description as JSON and records the connection, write-readiness and measurement callbacks in one
 * list. It then connects to an address. The service's private BluetoothGatt is read by reflection,
 * so the test can add the described service, allow notifications and report the connection. A
 * notified value must come back as spaced hex, and a comma-separated hex write must reach the GATT
 * as the same bytes.
 */
package com.mivaro.bluetooth.bleopen.ble;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattService;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.PackageManager;

import com.mivaro.smarthome.utils.ApplicationUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

/**
 * The open BLE panel's link, as its page drives it through BleSDK: the page's GATT description picks the
 * device's notify and write characteristics; the device stand-in (Robolectric's GATT) connects, notifies
 * a reading, which comes back as hex, and receives what the page writes.
 */
@RunWith(RobolectricTestRunner.class)
public class BleConnectServiceTest {

    /**
     * The same three UUIDs go into the page's JSON and into the service built below, so the SDK
     * can match the description to the device.
     */
    private static final UUID SERVICE = UUID.fromString("0000fff0-0000-1000-8000-00805f9b34fb");
    private static final UUID NOTIFY = UUID.fromString("0000fff1-0000-1000-8000-00805f9b34fb");
    private static final UUID WRITE = UUID.fromString("0000fff2-0000-1000-8000-00805f9b34fb");

    @Test
    public void connectsNotifiesAndWritesAsThePageDescribes() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // The app code takes its context from ApplicationUtils, so it is set before the service or
        // the SDK is made.
        ApplicationUtils.getInstance().setContext(app);
        // Without the LE feature and an enabled adapter, the shadows would report Bluetooth as
        // absent or off, and isSupport below depends on both.
        shadowOf(app.getPackageManager()).setSystemFeature(PackageManager.FEATURE_BLUETOOTH_LE, true);
        shadowOf(BluetoothAdapter.getDefaultAdapter()).setEnabled(true);
        BleConnectService service = Robolectric.setupService(BleConnectService.class);
        // This maps the service's component to its binder, so bindService from the SDK reaches
        // this instance, the one whose mBluetoothGatt the test reads later.
        shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, BleConnectService.class), service.onBind(new Intent()));

        BleSDK sdk = new BleSDK(app);
        assertTrue(sdk.isSupport());
        // The description has one primary service with one notify characteristic whose state is
        // Yes and one write characteristic.
        sdk.setSNBleGatt("{\"bluetoothGatt\":[{\"serviceUuid\":\"" + SERVICE + "\",\"notifyCharacteristics\":[{\"notifyUuid\":\"" + NOTIFY
                + "\",\"notifyState\":\"Yes\"}],\"writeCharacteristics\":[{\"writeUuid\":\"" + WRITE + "\"}]}]}");
        List<String> events = new ArrayList<>();
        // Each callback appends to events, so the connection record can be checked at index 0 and
        // the readiness call by its presence.
        sdk.setOnConnectState(new BleSDK.OnConnectState() {
            @Override
            public void OnConnectState(boolean connected, String address, String name) {
                events.add(connected + " " + name);
            }

            @Override
            public boolean isCanRead() {
                return false;
            }

            @Override
            public boolean isCanWrite() {
                events.add("can write");
                return false;
            }
        });
        // Readings land in the same list, so after a notification the last element is that
        // reading.
        sdk.setOnMeasure(events::add);
        sdk.initSDK();
        // Idling the main looper lets the work initSDK posted, including the service connection
        // callback, run before connect is called.
        ShadowLooper.idleMainLooper();
        assertTrue(sdk.connect("C8:FD:19:00:00:05"));

        BluetoothGattService device = new BluetoothGattService(SERVICE, BluetoothGattService.SERVICE_TYPE_PRIMARY);
        BluetoothGattCharacteristic notify = new BluetoothGattCharacteristic(NOTIFY,
                BluetoothGattCharacteristic.PROPERTY_NOTIFY, BluetoothGattCharacteristic.PERMISSION_READ);
        device.addCharacteristic(notify);
        device.addCharacteristic(new BluetoothGattCharacteristic(WRITE,
                BluetoothGattCharacteristic.PROPERTY_WRITE, BluetoothGattCharacteristic.PERMISSION_WRITE));
        // mBluetoothGatt is private; connect above must have set it for the shadow calls below to
        // work.
        Field link = BleConnectService.class.getDeclaredField("mBluetoothGatt");
        link.setAccessible(true);
        BluetoothGatt gatt = (BluetoothGatt) link.get(service);
        shadowOf(gatt).addDiscoverableService(device);
        shadowOf(gatt).allowCharacteristicNotification(notify);
        // After the shadow reports the connection, idling the looper lets the service react, which
        // leads to the connection record and the write-readiness call checked next.
        shadowOf(gatt).notifyConnection("C8:FD:19:00:00:05");
        ShadowLooper.idleMainLooper();
        // The name reported is the address bytes in reverse order, each followed by a space:
        // C8:FD:19:00:00:05 becomes 05 00 00 19 FD C8 with a trailing space.
        assertEquals("true 05 00 00 19 FD C8 ", events.get(0)); // the address as the page's filter reads it
        assertTrue(events.contains("can write"));

        // Bytes 0x0A and 0xFF must come out as upper-case hex pairs, each followed by a space.
        notify.setValue(new byte[] {0x0A, (byte) 0xFF});
        // The GATT callback is called by hand, as the link would call it on a notification.
        shadowOf(gatt).getGattCallback().onCharacteristicChanged(gatt, notify);
        ShadowLooper.idleMainLooper();
        assertEquals("0A FF ", events.get(events.size() - 1));

        // The write value is comma-separated hex without prefix, and lower case is accepted: 01,a2
        // becomes the bytes 0x01 and 0xA2.
        sdk.writeValue(WRITE.toString(), "01,a2");
        assertArrayEquals(new byte[] {0x01, (byte) 0xA2}, shadowOf(gatt).getLatestWrittenBytes());
    }
}
