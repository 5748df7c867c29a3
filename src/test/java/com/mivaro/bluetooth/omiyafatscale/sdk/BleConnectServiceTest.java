/*
 * Drives the scale and thermometer BLE service under Robolectric, with a shadow GATT standing in
 * for the device, and checks what it broadcasts and writes back. Each test follows the same order:
 * enable the adapter, build and bind the service, pick a protocol, initialize and connect, then
 * give the shadow GATT its services and report the connection so discovery and subscription can
 * run. Device data is injected by setting a characteristic's value and calling the GATT callback
 * directly. Results are read from broadcasts caught by receivers registered before the service
 * starts, or from the last bytes the service wrote.
 */
package com.mivaro.bluetooth.omiyafatscale.sdk;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattDescriptor;
import android.bluetooth.BluetoothGattService;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import com.mivaro.bluetooth.omiyafatscale.bean.DrarebexUser;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

/** The omiya scale's and the Kuda thermometer's BLE service: subscribe, read what the device sends. */
@RunWith(RobolectricTestRunner.class)
public class BleConnectServiceTest {

    /**
     * Expands a 16-bit short id into the Bluetooth base UUID, so "fff0" becomes
     * 0000fff0-0000-1000-8000-00805f9b34fb.
     */
    private static UUID uuid(String s) {
        return UUID.fromString("0000" + s + "-0000-1000-8000-00805f9b34fb");
    }

    @Test
    public void weighingInTwoPacketsIsBroadcastAndHistoryRequested() {
        // Without an enabled default adapter, initialize and connect below would have no radio to
        // use.
        shadowOf(BluetoothAdapter.getDefaultAdapter()).setEnabled(true);
        final List<BodyMeasure> measures = new ArrayList<>();
        // Registered before the service exists so no broadcast is missed; the list collects one
        // BodyMeasure per broadcast.
        RuntimeEnvironment.getApplication().registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                measures.add((BodyMeasure) intent.getSerializableExtra(BleConnectService.Measure_DATA));
            }
        }, new IntentFilter(BleConnectService.ACTION_Measure_DATA), Context.RECEIVER_NOT_EXPORTED);

        // The service is built with create only and bound by hand, so its lifecycle matches a
        // bound service without a real binder client.
        BleConnectService service = Robolectric.buildService(BleConnectService.class).create().get();
        service.onBind(new Intent());
        service.setProtocal(BleConnectService.PROTOCAL.OMIYA);
        assertTrue(service.initialize());
        // connect creates the GATT that getBtGatt returns below, so the shadow setup has to come
        // after this call.
        assertTrue(service.connect("C8:FD:19:00:00:03"));

        // the scale: service fff0 with fff1 (notify) and fff2 (write)
        BluetoothGattService scale = new BluetoothGattService(uuid("fff0"), BluetoothGattService.SERVICE_TYPE_PRIMARY);
        // Only this notify characteristic carries the scale's frames; its descriptor is where the
        // service writes the subscription.
        BluetoothGattCharacteristic notify = new BluetoothGattCharacteristic(uuid("fff1"),
                BluetoothGattCharacteristic.PROPERTY_NOTIFY, BluetoothGattCharacteristic.PERMISSION_READ);
        BluetoothGattDescriptor ccc = new BluetoothGattDescriptor(GattInfo.CLIENT_CHARACTERISTIC_CONFIG, BluetoothGattDescriptor.PERMISSION_WRITE);
        notify.addDescriptor(ccc);
        scale.addCharacteristic(notify);
        scale.addCharacteristic(new BluetoothGattCharacteristic(uuid("fff2"),
                BluetoothGattCharacteristic.PROPERTY_WRITE, BluetoothGattCharacteristic.PERMISSION_WRITE));
        // Services and notification permission are set on the shadow before the connection is
        // reported, so discovery finds them.
        BluetoothGatt gatt = BleConnectService.getBtGatt();
        shadowOf(gatt).addDiscoverableService(scale);
        shadowOf(gatt).allowCharacteristicNotification(notify);
        shadowOf(gatt).notifyConnection("C8:FD:19:00:00:03");
        // Runs the callbacks posted on the main looper: connection, discovery and the descriptor
        // write that turns notifications on.
        ShadowLooper.idleMainLooper();
        assertTrue(service.ismConnect());
        assertArrayEquals(BluetoothGattDescriptor.ENABLE_NOTIFICATION_VALUE, ccc.getValue());
        // Reports the subscription write as accepted, as the device would, before any data is
        // sent.
        shadowOf(gatt).getGattCallback().onDescriptorWrite(gatt, ccc, BluetoothGatt.GATT_SUCCESS);

        // live weighing (command 0x12), 23 bytes in packets 1/2 and 2/2: time, member 3, 70.0 kg,
        // fat 22.0 %, water 55.0 %, muscle 42.0 %, BMR 1536 kcal, visceral fat 8, bone 3.0 kg
        byte[] payload = {25, 1, 2, 3, 4, 5, 0, 0, 0, 3, 0x02, (byte) 0xBC, 0x00, (byte) 0xDC, 0x02, 0x26,
                0x01, (byte) 0xA4, 0x06, 0x00, 0x00, 0x08, 0x1E};
        // Packet header from packet: CA 11, length 14+2=16, command 0x12, then 0x21 for part 1 of
        // 2. It carries payload bytes 0 to 13: six time bytes, member 3 as four bytes, weight
        // 0x02BC=700 and fat 0x00DC=220.
        send(gatt, notify, packet(0x21, payload, 0, 14));
        // One part of two is not a full measure, so nothing may be broadcast yet.
        assertTrue(measures.isEmpty()); // waits for the second packet
        // Part 2 of 2 (0x22) carries bytes 14 to 22: water 0x0226=550, muscle 0x01A4=420, BMR
        // 0x0600=1536, visceral 0x0008=8 and bone 0x1E=30.
        send(gatt, notify, packet(0x22, payload, 14, 9));
        assertEquals(1, measures.size());
        BodyMeasure m = measures.get(0);
        // Data that arrives as it is weighed is marked live, not history, and that marking is what
        // makes the service request history afterwards.
        assertFalse(m.isHistoryData());
        assertEquals(3, m.getNumber());
        // Values come in tenths, so 700 is the 70.0 kg in the payload comment.
        assertEquals(700, m.getWeightKg());
        assertEquals(220, m.getFat());
        assertEquals(550, m.getWater());
        assertEquals(420, m.getMuscle());
        assertEquals(1536, m.getBMR());
        assertEquals(8, m.getVisceralFat());
        assertEquals(30, m.getBone());

        // after a live weighing the service asks for the stored history: CA 11 02 11 01 + XOR
        assertArrayEquals(new byte[] {(byte) 0xCA, 0x11, 0x02, 0x11, 0x01, 0x03}, shadowOf(gatt).getLatestWrittenBytes());
    }

    @Test
    public void twoMembersReachTheScaleInBothPackets() {
        // Same setup as the first test, but the scale here has only the write characteristic,
        // because only what the service sends is checked.
        shadowOf(BluetoothAdapter.getDefaultAdapter()).setEnabled(true);
        BleConnectService service = Robolectric.buildService(BleConnectService.class).create().get();
        service.onBind(new Intent());
        service.setProtocal(BleConnectService.PROTOCAL.OMIYA);
        assertTrue(service.initialize());
        assertTrue(service.connect("C8:FD:19:00:00:05"));
        BluetoothGattService scale = new BluetoothGattService(uuid("fff0"), BluetoothGattService.SERVICE_TYPE_PRIMARY);
        scale.addCharacteristic(new BluetoothGattCharacteristic(uuid("fff2"),
                BluetoothGattCharacteristic.PROPERTY_WRITE, BluetoothGattCharacteristic.PERMISSION_WRITE));
        BluetoothGatt gatt = BleConnectService.getBtGatt();
        shadowOf(gatt).addDiscoverableService(scale);
        shadowOf(gatt).notifyConnection("C8:FD:19:00:00:05");
        ShadowLooper.idleMainLooper();

        List<DrarebexUser> members = new ArrayList<>();
        // Two members with serials 1 and 2, each with a height set.
        for (int serial = 1; serial <= 2; serial++) {
            DrarebexUser member = new DrarebexUser();
            member.setSerialNum(serial);
            member.setHeight(170);
            members.add(member);
        }
        // 6 time bytes and 8 per member: 14 in packet 1/2, member 2's 8 in packet 2/2
        service.synchronizeUser(members);
        // Only the latest write is kept by the shadow, so this is the second packet.
        byte[] last = shadowOf(gatt).getLatestWrittenBytes();
        // Byte 4 is the packet info: 0x22, part 2 of 2.
        assertEquals(0x22, last[4]);
        // The second packet's data begins with member 2's serial as four big-endian bytes.
        assertArrayEquals(new byte[] {0, 0, 0, 2}, java.util.Arrays.copyOfRange(last, 5, 9));
    }

    @Test
    public void kudaThermometerReadingIsBroadcastInDegrees() {
        shadowOf(BluetoothAdapter.getDefaultAdapter()).setEnabled(true);
        // Collects the float extra; -1 stands for a broadcast that carried no temperature.
        final List<Float> temps = new ArrayList<>();
        RuntimeEnvironment.getApplication().registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                temps.add(intent.getFloatExtra(BleConnectService.EXTRA_KUDA_DATA, -1));
            }
        }, new IntentFilter(BleConnectService.ACTION_KUDA_MESURE_DATA), Context.RECEIVER_NOT_EXPORTED);

        BleConnectService service = Robolectric.buildService(BleConnectService.class).create().get();
        service.onBind(new Intent());
        // KUDA selects the thermometer handling instead of the scale's packet protocol.
        service.setProtocal(BleConnectService.PROTOCAL.KUDA);
        assertTrue(service.initialize());
        assertTrue(service.connect("C8:FD:19:00:00:04"));
        // the thermometer: health thermometer service 1809, intermediate temperature 2a1c (indicate)
        BluetoothGattService thermo = new BluetoothGattService(uuid("1809"), BluetoothGattService.SERVICE_TYPE_PRIMARY);
        // The characteristic indicates rather than notifies, which is why the service is expected
        // to write the indication value to its descriptor.
        BluetoothGattCharacteristic temp = new BluetoothGattCharacteristic(uuid("2a1c"),
                BluetoothGattCharacteristic.PROPERTY_INDICATE, BluetoothGattCharacteristic.PERMISSION_READ);
        BluetoothGattDescriptor ccc = new BluetoothGattDescriptor(GattInfo.CLIENT_CHARACTERISTIC_CONFIG, BluetoothGattDescriptor.PERMISSION_WRITE);
        temp.addDescriptor(ccc);
        thermo.addCharacteristic(temp);
        BluetoothGatt gatt = BleConnectService.getBtGatt();
        shadowOf(gatt).addDiscoverableService(thermo);
        shadowOf(gatt).allowCharacteristicNotification(temp);
        shadowOf(gatt).notifyConnection("C8:FD:19:00:00:04");
        ShadowLooper.idleMainLooper();
        // No onDescriptorWrite is reported here, unlike the scale test; the reading below is still
        // expected to arrive.
        assertArrayEquals(BluetoothGattDescriptor.ENABLE_INDICATION_VALUE, ccc.getValue());

        // 0x0E8A = 3722 hundredths of a degree, low byte first after the flags byte
        send(gatt, temp, new byte[] {0x06, (byte) 0x8A, 0x0E, 0x00});
        // A single indication yields exactly one broadcast.
        assertEquals(1, temps.size());
        assertEquals(37.22f, temps.get(0), 0.001f);
    }

    /**
     * Wraps one slice of payload in a scale frame: CA, 11, length+2, command 0x12, packet info,
     * then the slice. The array is 5 bytes longer than the slice, with no trailing check byte.
     */
    private static byte[] packet(int bagInfo, byte[] payload, int from, int length) {
        byte[] b = new byte[5 + length];
        b[0] = (byte) 0xCA;
        b[1] = 0x11;
        b[2] = (byte) (length + 2);
        b[3] = 0x12;
        b[4] = (byte) bagInfo;
        System.arraycopy(payload, from, b, 5, length);
        return b;
    }

    /**
     * Stands in for the device sending a value; idling the looper lets the service's posted work
     * and its broadcast run before the caller asserts.
     */
    private static void send(BluetoothGatt gatt, BluetoothGattCharacteristic c, byte[] value) {
        c.setValue(value);
        shadowOf(gatt).getGattCallback().onCharacteristicChanged(gatt, c);
        ShadowLooper.idleMainLooper();
    }
}
