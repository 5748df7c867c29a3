/*
 * Runs CommonBluetoothLeService in body-fat-scale mode under Robolectric's Bluetooth shadows. The
 * first test listens for the service's broadcasts, connects, and adds the scale's body composition
 * and time services to the shadow GATT. It then walks through connection, discovery, the
 * indication subscription, the clock write that follows, and a forwarded reading. The second test
 * shifts the default time zone so that local time is evening, then checks that the clock frame's
 * hour field holds the 24-hour hour. Order matters in both: initialize comes before connect, and
 * the discoverable services are added before notifyConnection.
 */
package com.mivaro.bluetooth.hethweighingscale;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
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

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.TimeZone;
import java.util.UUID;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

/** The body-fat scale's service: connect, subscribe to indications, set the scale's clock, pass readings on. */
@RunWith(RobolectricTestRunner.class)
public class CommonBluetoothLeServiceTest {

    /**
     * Expands a 16-bit short UUID onto the Bluetooth base UUID, so 181b becomes
     * 0000181b-0000-1000-8000-00805f9b34fb.
     */
    private static UUID uuid(String s) {
        return UUID.fromString("0000" + s + "-0000-1000-8000-00805f9b34fb");
    }

    @Test
    public void fatScaleIsSubscribedClockedAndItsReadingsBroadcast() {
        shadowOf(BluetoothAdapter.getDefaultAdapter()).setEnabled(true);
        // Broadcasts are collected in the order received, which the index-based assertions below
        // rely on.
        final List<Intent> got = new ArrayList<>();
        IntentFilter filter = new IntentFilter(CommonBluetoothLeService.ACTION_GATT_CONNECTED);
        filter.addAction(CommonBluetoothLeService.ACTION_GATT_SERVICES_DISCOVERED);
        filter.addAction(CommonBluetoothLeService.ACTION_DATA_AVAILABLE);
        RuntimeEnvironment.getApplication().registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                got.add(intent);
            }
        }, filter, Context.RECEIVER_NOT_EXPORTED);

        CommonBluetoothLeService service = Robolectric.buildService(CommonBluetoothLeService.class).create().get();
        // Fat-scale mode is switched on before connecting, and every assertion below is made in
        // this mode.
        service.setHethFatScale(true);
        assertFalse(service.connect("C8:FD:19:00:00:02")); // not initialized yet
        assertTrue(service.initialize());
        // connect creates the GATT object that the test later takes from the remote device's
        // shadow.
        assertTrue(service.connect("C8:FD:19:00:00:02"));

        // the scale: body composition service 181b (measurement 2a9c, indicate) and time service 1805 (2a08, write)
        BluetoothGattService data = new BluetoothGattService(uuid("181b"), BluetoothGattService.SERVICE_TYPE_PRIMARY);
        BluetoothGattCharacteristic measure = new BluetoothGattCharacteristic(uuid("2a9c"),
                BluetoothGattCharacteristic.PROPERTY_INDICATE, BluetoothGattCharacteristic.PERMISSION_READ);
        BluetoothGattDescriptor ccc = new BluetoothGattDescriptor(uuid("2902"), BluetoothGattDescriptor.PERMISSION_WRITE);
        measure.addDescriptor(ccc);
        data.addCharacteristic(measure);
        BluetoothGattService time = new BluetoothGattService(uuid("1805"), BluetoothGattService.SERVICE_TYPE_PRIMARY);
        BluetoothGattCharacteristic clock = new BluetoothGattCharacteristic(uuid("2a08"),
                BluetoothGattCharacteristic.PROPERTY_WRITE, BluetoothGattCharacteristic.PERMISSION_WRITE);
        time.addCharacteristic(clock);

        // get(0) is the GATT that service.connect opened for this address.
        BluetoothGatt gatt = shadowOf(BluetoothAdapter.getDefaultAdapter().getRemoteDevice("C8:FD:19:00:00:02"))
                .getBluetoothGatts().get(0);
        shadowOf(gatt).addDiscoverableService(data);
        shadowOf(gatt).addDiscoverableService(time);
        // notifyConnection fires the connection callback. Idling the main looper then delivers the
        // broadcasts that were queued.
        shadowOf(gatt).notifyConnection("C8:FD:19:00:00:02");
        ShadowLooper.idleMainLooper();
        // discovery runs inside the connect callback, so its broadcast goes out first
        assertEquals(CommonBluetoothLeService.ACTION_GATT_SERVICES_DISCOVERED, got.get(0).getAction());
        assertEquals(CommonBluetoothLeService.ACTION_GATT_CONNECTED, got.get(1).getAction());
        // hasHethUUID is true once discovery has found these services.
        assertTrue(service.hasHethUUID());
        // the fat scale is asked for indications, not notifications
        assertArrayEquals(BluetoothGattDescriptor.ENABLE_INDICATION_VALUE, ccc.getValue());

        // the scale confirms the subscription; the service then sets the scale's clock
        Calendar now = Calendar.getInstance();
        // The descriptor write callback is called by hand as the scale's confirmation, and the
        // clock frame is read only after it.
        shadowOf(gatt).getGattCallback().onDescriptorWrite(gatt, ccc, BluetoothGatt.GATT_SUCCESS);
        // getLatestWrittenBytes returns the most recent characteristic write, here the 2a08 clock
        // frame.
        byte[] clockFrame = shadowOf(gatt).getLatestWrittenBytes();
        assertNotNull(clockFrame);
        assertEquals(8, clockFrame.length);
        // The year is sent low byte first, so year = b0 + 256 × b1. Masking with 0xff stops a low
        // byte of 0x80 or more from turning negative.
        int year = (clockFrame[0] & 0xff) | (clockFrame[1] & 0xff) << 8;
        Calendar after = Calendar.getInstance(); // the month may turn while the frame is made
        assertTrue(now.get(Calendar.YEAR) == year || after.get(Calendar.YEAR) == year);
        // Calendar.MONTH counts from 0, so the frame's month is one higher: 1 for January through
        // 12 for December.
        assertTrue(now.get(Calendar.MONTH) + 1 == clockFrame[2] || after.get(Calendar.MONTH) + 1 == clockFrame[2]);
        assertEquals(0, clockFrame[7]);

        // a weighing arrives as an indication and is passed on unchanged
        byte[] reading = {0x02, 0x00, (byte) 0xA0, 0x0F};
        // Setting the value and then calling the changed callback by hand stands for an incoming
        // indication.
        measure.setValue(reading);
        shadowOf(gatt).getGattCallback().onCharacteristicChanged(gatt, measure);
        ShadowLooper.idleMainLooper();
        // The newest broadcast is the data one, and its EXTRA_DATA equals the sent bytes exactly.
        Intent last = got.get(got.size() - 1);
        assertEquals(CommonBluetoothLeService.ACTION_DATA_AVAILABLE, last.getAction());
        assertArrayEquals(reading, last.getByteArrayExtra(CommonBluetoothLeService.EXTRA_DATA));
    }

    @Test
    public void fatScaleClockIsSetWithTheHourOfTheDay() {
        // The default zone is JVM-wide, so it is saved here and restored in finally for the tests
        // that follow.
        TimeZone zone = TimeZone.getDefault();
        int utcHour = Calendar.getInstance(TimeZone.getTimeZone("UTC")).get(Calendar.HOUR_OF_DAY);
        // Picks a whole-hour offset that puts local time at 18. At 03 UTC, 18 − 3 = 15 exceeds 14,
        // so the offset is −9; at 22 UTC it is −4. Offsets stay within −9 to +14. At 18,
        // Calendar.HOUR is 6 and HOUR_OF_DAY is 18, so the hour check tells them apart.
        int offset = 18 - utcHour > 14 ? 18 - utcHour - 24 : 18 - utcHour; // an evening here
        // %+d always prints a sign, giving names such as GMT+14 or GMT-9.
        TimeZone.setDefault(TimeZone.getTimeZone(String.format("GMT%+d", offset)));
        try {
            shadowOf(BluetoothAdapter.getDefaultAdapter()).setEnabled(true);
            CommonBluetoothLeService service = Robolectric.buildService(CommonBluetoothLeService.class).create().get();
            service.setHethFatScale(true);
            service.initialize();
            service.connect("C8:FD:19:00:00:03");
            BluetoothGattService time = new BluetoothGattService(uuid("1805"), BluetoothGattService.SERVICE_TYPE_PRIMARY);
            time.addCharacteristic(new BluetoothGattCharacteristic(uuid("2a08"),
                    BluetoothGattCharacteristic.PROPERTY_WRITE, BluetoothGattCharacteristic.PERMISSION_WRITE));
            BluetoothGatt gatt = shadowOf(BluetoothAdapter.getDefaultAdapter().getRemoteDevice("C8:FD:19:00:00:03"))
                    .getBluetoothGatts().get(0);
            shadowOf(gatt).addDiscoverableService(time);
            shadowOf(gatt).notifyConnection("C8:FD:19:00:00:03");
            // Connection and discovery are driven as in the first test, but only the time service
            // exists here.
            ShadowLooper.idleMainLooper();

            int before = Calendar.getInstance().get(Calendar.HOUR_OF_DAY);
            // The clock write is triggered directly here, not through the descriptor callback.
            service.synHethFatScaleTime();
            // Byte 4 holds the hour. It is compared with the hour read before and after the call,
            // so an hour turning over in between still passes.
            int hour = shadowOf(gatt).getLatestWrittenBytes()[4];
            assertTrue(hour == before || hour == Calendar.getInstance().get(Calendar.HOUR_OF_DAY));
        } finally {
            TimeZone.setDefault(zone);
        }
    }
}
