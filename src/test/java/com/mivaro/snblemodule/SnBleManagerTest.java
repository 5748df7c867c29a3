/*
 * Drives the BLE manager singleton through a shadowed adapter and GATT. It covers scanning with
 * de-duplication and a timeout, refusing to scan with Bluetooth off, and connecting, enabling
 * notifications, writing a frame in packets and disconnecting. It also covers a connection that is
 * never answered and times out. Each test enables the adapter, initialises the manager and sets a
 * scan rule through startBle. Callbacks are recorded as strings, and the main looper is idled
 * before asserting, since the callbacks arrive through it. The manager is destroyed after each
 * test so the shared instance starts the next one fresh.
 */
package com.mivaro.snblemodule;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattService;

import com.mivaro.snblemodule.bean.BleDevice;
import com.mivaro.snblemodule.bean.BleScanRuleConfig;
import com.mivaro.snblemodule.callback.BleGattCallback;
import com.mivaro.snblemodule.callback.BleNotifyCallback;
import com.mivaro.snblemodule.callback.BleScanCallback;
import com.mivaro.snblemodule.callback.BleWriteCallback;
import com.mivaro.snblemodule.exception.BleException;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowBluetoothDevice;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
public class SnBleManagerTest {

    /**
     * The service and its two characteristics that the fake GATT offers: NOTIFY may notify, and
     * WRITE may only be written.
     */
    static final String SERVICE = "0000ffb0-0000-1000-8000-00805f9b34fb";
    static final String NOTIFY = "0000ffb2-0000-1000-8000-00805f9b34fb";
    static final String WRITE = "0000ffb1-0000-1000-8000-00805f9b34fb";

    final List<String> events = new ArrayList<>();
    /**
     * A single instance shared by every test, which is why tearDown destroys it.
     */
    final SnBleManager ble = SnBleManager.getInstance();

    @After
    public void tearDown() {
        ble.destroy();
    }

    private void startBle() {
        // Bluetooth is switched on before init. The scan rule turns auto-connect off and ends each
        // scan after 3000 ms, the time idled in the first test.
        shadowOf(BluetoothAdapter.getDefaultAdapter()).setEnabled(true);
        ble.initSnBle(RuntimeEnvironment.getApplication());
        ble.initScanRule(new BleScanRuleConfig.Builder().setAutoConnect(false).setScanTimeOut(3000).build());
    }

    @Test
    public void scanReportsEachDeviceOnceAndFinishesAtTimeout() {
        startBle();
        final List<BleDevice> finished = new ArrayList<>();
        ble.scan(new BleScanCallback() {
            public void onScanStarted(boolean success) { events.add("started " + success); }
            public void onLeScan(BleDevice d) { events.add("le " + d.getMac()); }
            public void onScanning(BleDevice d) { events.add("new " + d.getMac() + " " + d.getRssi()); }
            public void onScanFinished(List<BleDevice> list) { finished.addAll(list); }
        });
        BluetoothDevice scale = ShadowBluetoothDevice.newInstance("11:22:33:44:55:66");
        // The manager's scan registers one LE callback with the adapter, and calling it directly
        // delivers scan results as the radio would.
        BluetoothAdapter.LeScanCallback radio = shadowOf(BluetoothAdapter.getDefaultAdapter()).getSingleLeScanCallback();
        radio.onLeScan(scale, -60, new byte[] {2, 1, 6});
        // The same address is heard twice with different signal strengths. onLeScan fires for
        // both, onScanning only for the first with -60, and the finished list holds the device
        // once.
        radio.onLeScan(scale, -58, new byte[] {2, 1, 6});
        ShadowLooper.idleMainLooper();
        assertEquals(List.of("started true", "le 11:22:33:44:55:66", "new 11:22:33:44:55:66 -60", "le 11:22:33:44:55:66"), events);

        // Running 3000 ms reaches the scan timeout, which delivers the finished list and removes
        // the LE callback from the adapter.
        ShadowLooper.idleMainLooper(3000, java.util.concurrent.TimeUnit.MILLISECONDS);
        assertEquals(1, finished.size());
        assertArrayEquals(new byte[] {2, 1, 6}, finished.get(0).getScanRecord());
        assertTrue(shadowOf(BluetoothAdapter.getDefaultAdapter()).getLeScanCallbacks().isEmpty());
    }

    @Test
    public void scanWithBluetoothOffDoesNotStart() {
        startBle();
        // Bluetooth is switched off after init, so scan reports started false and never reports a
        // finish.
        shadowOf(BluetoothAdapter.getDefaultAdapter()).setEnabled(false);
        ble.scan(new BleScanCallback() {
            public void onScanStarted(boolean success) { events.add("started " + success); }
            public void onScanning(BleDevice d) { }
            public void onScanFinished(List<BleDevice> list) { events.add("finished"); }
        });
        assertEquals(List.of("started false"), events);
    }

    @Test
    public void connectNotifyAndSplitWrite() {
        startBle();
        final BluetoothGatt[] linked = new BluetoothGatt[1];
        BleGattCallback gattCallback = new BleGattCallback() {
            public void onStartConnect() { events.add("start"); }
            public void onConnectFail(BleDevice d, BleException e) { events.add("fail " + e.getCode()); }
            public void onConnectSuccess(BleDevice d, BluetoothGatt gatt, int status) { events.add("ok"); linked[0] = gatt; }
            public void onDisConnected(boolean active, BleDevice d, BluetoothGatt gatt, int status) { events.add("gone " + active); }
        };
        // connect hands back the GATT at once, and the connection is reported only after the
        // shadow announces it below.
        BluetoothGatt gatt = ble.connect("11:22:33:44:55:66", gattCallback);
        assertNotNull(gatt);
        BluetoothGattService service = new BluetoothGattService(UUID.fromString(SERVICE), BluetoothGattService.SERVICE_TYPE_PRIMARY);
        BluetoothGattCharacteristic notify = new BluetoothGattCharacteristic(UUID.fromString(NOTIFY),
                BluetoothGattCharacteristic.PROPERTY_NOTIFY, BluetoothGattCharacteristic.PERMISSION_READ);
        BluetoothGattCharacteristic write = new BluetoothGattCharacteristic(UUID.fromString(WRITE),
                BluetoothGattCharacteristic.PROPERTY_WRITE, BluetoothGattCharacteristic.PERMISSION_WRITE);
        service.addCharacteristic(notify);
        service.addCharacteristic(write);
        // The fake GATT is given the service and allowed to notify on NOTIFY before the connection
        // is announced.
        shadowOf(gatt).addDiscoverableService(service);
        shadowOf(gatt).allowCharacteristicNotification(notify);
        shadowOf(gatt).notifyConnection("11:22:33:44:55:66");
        ShadowLooper.idleMainLooper();
        assertEquals(List.of("start", "ok"), events);
        BleDevice device = new BleDevice(gatt.getDevice());
        assertTrue(ble.isConnected(device));

        final List<String> data = new ArrayList<>();
        ble.notify(device, SERVICE, NOTIFY, new BleNotifyCallback() {
            public void onNotifySuccess() { data.add("notifying"); }
            public void onNotifyFailure(BleException e) { data.add("notify fail"); }
            public void onCharacteristicChanged(byte[] value) { data.add("got " + value.length); }
        });
        // notifying on the write-only characteristic is refused
        ble.notify(device, SERVICE, WRITE, new BleNotifyCallback() {
            public void onNotifySuccess() { data.add("wrong"); }
            public void onNotifyFailure(BleException e) { data.add("refused " + e.getCode()); }
            public void onCharacteristicChanged(byte[] value) { }
        });
        // The notify request on WRITE has already been refused with code 102 before this change is
        // delivered, which fixes the expected order.
        notify.setValue(new byte[] {(byte) 0xAC, 2, 0x10});
        // Calling the GATT callback by hand delivers a three-byte change, which reaches only the
        // callback registered on NOTIFY.
        shadowOf(gatt).getGattCallback().onCharacteristicChanged(gatt, notify, notify.getValue());
        ShadowLooper.idleMainLooper();
        assertEquals(List.of("notifying", "refused 102", "got 3"), data);

        // The 45 bytes numbered 0 to 44 are written in packets of at most 20 bytes: 20, 20 and 5.
        // Each packet's first byte in hex is 00, 14 and 28, that is 0, 20 and 40.
        byte[] frame = new byte[45];
        for (int i = 0; i < frame.length; i++) frame[i] = (byte) i;
        final List<String> writes = new ArrayList<>();
        ble.write(device, SERVICE, WRITE, frame, new BleWriteCallback() {
            public void onWriteSuccess(int current, int total, byte[] justWrite, String hex) {
                writes.add(current + "/" + total + ":" + justWrite.length + ":" + hex.substring(0, 2));
            }
            public void onWriteFailure(BleException e) { writes.add("fail " + e); }
        });
        ShadowLooper.idleMainLooper();
        assertEquals(List.of("1/3:20:00", "2/3:20:14", "3/3:5:28"), writes);

        // A disconnect the app asks for is reported as active, hence gone true.
        ble.disconnect(device);
        ShadowLooper.idleMainLooper();
        assertFalse(ble.isConnected(device));
        assertEquals(List.of("start", "ok", "gone true"), events);
    }

    @Test
    public void connectTimesOutWhenTheDeviceNeverAnswers() {
        startBle();
        // With no reconnect attempts and a 2000 ms limit, one idle of 2000 ms ends the attempt
        // with failure code 100.
        ble.setReConnectCount(0, 0).setConnectOverTime(2000);
        ble.connect("11:22:33:44:55:77", new BleGattCallback() {
            public void onStartConnect() { events.add("start"); }
            public void onConnectFail(BleDevice d, BleException e) { events.add("fail " + e.getCode()); }
            public void onConnectSuccess(BleDevice d, BluetoothGatt gatt, int status) { events.add("ok"); }
            public void onDisConnected(boolean active, BleDevice d, BluetoothGatt gatt, int status) { events.add("gone"); }
        });
        ShadowLooper.idleMainLooper(2000, java.util.concurrent.TimeUnit.MILLISECONDS);
        assertEquals(List.of("start", "fail 100"), events);
    }
}
