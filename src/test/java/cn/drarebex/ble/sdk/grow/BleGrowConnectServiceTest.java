/*
 * Drives the scale service against Robolectric's Bluetooth shadows and checks what it broadcasts.
 * A receiver collects, in order, every intent for the measure and display actions. The service is
 * created, bound, initialised and connected, and the shadow GATT is given a service with one
 * notify-and-write characteristic before the connection is reported. After the main looper runs,
 * the test reads the last bytes the service wrote. It then feeds two notification frames through
 * the service's GATT callback and checks the decoded measure in the newest broadcast each time.
 */
package cn.drarebex.ble.sdk.grow;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattService;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import cn.drarebex.ble.sdk.GrowMeasure;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

/** The growth scale's service: connect, set the scale's date, take a live weighing. */
@RunWith(RobolectricTestRunner.class)
public class BleGrowConnectServiceTest {

    @Test
    public void weighingFromTheScaleIsBroadcastAsAMeasure() {
        // The shadow of the default adapter is turned on before the service is built.
        shadowOf(BluetoothAdapter.getDefaultAdapter()).setEnabled(true);
        final List<Intent> got = new ArrayList<>();
        IntentFilter filter = new IntentFilter("cn.drarebex.ble.sdk.ACTION_Measure_DATA");
        filter.addAction("cn.drarebex.ble.sdk.ACTION_Display_DATA");
        // Not exported, so only broadcasts from inside the app reach it, which covers the service
        // under test.
        RuntimeEnvironment.getApplication().registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                got.add(intent);
            }
        }, filter, Context.RECEIVER_NOT_EXPORTED);

        BleGrowConnectService service = Robolectric.buildService(BleGrowConnectService.class).create().get();
        service.onBind(new Intent());
        assertTrue(service.initialize());
        // A null address is rejected with false before the real connect.
        assertFalse(service.connect(null));
        assertTrue(service.connect("C8:FD:19:00:00:01"));
        BluetoothGatt gatt = BleGrowConnectService.getBtGatt();
        assertNotNull(gatt);

        // the scale: service ffb0 with characteristic ffb2 (notify + write)
        BluetoothGattService scale = new BluetoothGattService(UUID.fromString("0000ffb0-0000-1000-8000-00805f9b34fb"),
                BluetoothGattService.SERVICE_TYPE_PRIMARY);
        BluetoothGattCharacteristic ch = new BluetoothGattCharacteristic(UUID.fromString("0000ffb2-0000-1000-8000-00805f9b34fb"),
                BluetoothGattCharacteristic.PROPERTY_NOTIFY | BluetoothGattCharacteristic.PROPERTY_WRITE,
                BluetoothGattCharacteristic.PERMISSION_WRITE);
        scale.addCharacteristic(ch);
        // The service is made discoverable before the connection is reported, so the discovery
        // that follows finds it and its notifying characteristic.
        shadowOf(gatt).addDiscoverableService(scale);
        shadowOf(gatt).allowCharacteristicNotification(ch);
        shadowOf(gatt).notifyConnection("C8:FD:19:00:00:01");
        // Broadcasts and posted work run only when the main looper is idled; without this, got
        // would still be empty.
        ShadowLooper.idleMainLooper();
        assertTrue(service.ismConnect());
        // The status arrives as a display-action broadcast with its text in the display extra, and
        // it is the first one received.
        assertEquals("result-status-connect", got.get(0).getStringExtra("cn.drarebex.ble.sdk.Display_DATA"));

        // once the services are known the service sends the date frame: command 0x60, checksum last
        byte[] date = shadowOf(gatt).getLatestWrittenBytes();
        assertNotNull(date);
        // The byte compares directly with 0x60 because that value is below 0x80 and so is positive
        // as a signed byte.
        assertEquals(0x60, date[1]);
        int sum = 0x60;
        // The checksum is 0x60 plus bytes 2 to 7 read unsigned, kept to the low 8 bits by the byte
        // cast: a sum of 0x1a3 must leave 0xa3 in the last byte.
        for (int i = 2; i <= 7; i++) sum += date[i] & 0xff;
        assertEquals((byte) sum, date[8]);

        // live weighing: 0x01F4 = 500 (kg x 10), 0x044C lb, 0x0064 cm, unit kg, settled
        ch.setValue(new byte[] {(byte) 0xFF, (byte) 0xA5, 0x01, (byte) 0xF4, 0x04, 0x4C, 0x00, 0x64, 0x01, 0x00, 0x01});
        // The characteristic's value is set first, then the callback is invoked directly, as a
        // notification from the scale would invoke it.
        shadowOf(gatt).getGattCallback().onCharacteristicChanged(gatt, ch);
        ShadowLooper.idleMainLooper();
        // The last intent collected must be the measure for this frame.
        Intent measure = got.get(got.size() - 1);
        assertEquals("cn.drarebex.ble.sdk.ACTION_Measure_DATA", measure.getAction());
        GrowMeasure m = (GrowMeasure) measure.getSerializableExtra("cn.drarebex.ble.sdk.Measure_DATA");
        assertEquals(GrowMeasure.DataTypeEnum.DataTypeWeigh, m.getDataType());
        assertEquals(500, m.getWeightKg());
        assertEquals(100, m.getHeightCm());
        assertEquals(GrowMeasure.UnitTypeEnum.kgUnit, m.getUnitType());
        assertTrue(m.isIfStable());

        // a frame still settling (A0) is marked unstable
        ch.setValue(new byte[] {(byte) 0xFF, (byte) 0xA5, 0x01, (byte) 0xF0, 0x04, 0x40, 0x00, 0x64, 0x02, 0x00, (byte) 0xA0});
        shadowOf(gatt).getGattCallback().onCharacteristicChanged(gatt, ch);
        ShadowLooper.idleMainLooper();
        // Only the newest broadcast is read, and it must come from this second frame.
        m = (GrowMeasure) got.get(got.size() - 1).getSerializableExtra("cn.drarebex.ble.sdk.Measure_DATA");
        assertFalse(m.isIfStable());
        assertEquals(GrowMeasure.UnitTypeEnum.lbUnit, m.getUnitType());
    }
}
