/*
 * Plays an oximeter over Robolectric's Bluetooth socket against the oximeter screen, once with an
 * ordinary record and once with a pulse above 127. It then checks the values the screen shows.
 * Each test bonds one device named CMS50D-BT, takes the serial socket's feeder and sink, and
 * builds the screen. It then answers the screen's steps in order, reading each reply before the
 * next write. The test thread blocks on those reads while the screen writes, so the screen's link
 * runs on another thread. Its results reach the views through the main looper, which the tests run
 * by hand while polling.
 */
package com.mivaro.bluetooth.contecoximeter.activity;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothSocket;
import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import com.mivaro.smarthome.R;
import com.mivaro.smarthome.bean.UserBean;
import com.mivaro.smarthome.config.SmartHomeConfig;
import com.mivaro.smarthome.utils.ApplicationUtils;
import com.mivaro.standin.CloudServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowBluetoothDevice;

import java.io.InputStream;
import java.io.OutputStream;
import java.util.Collections;
import java.util.UUID;

/**
 * The oximeter's screen connects to its paired meter over classic Bluetooth; the meter (a stand-in on
 * Robolectric's socket) answers the device-number and clock steps, then sends one SpO2 record, which
 * the screen shows.
 */
@RunWith(RobolectricTestRunner.class)
public class OximeterMainActivityTest {

    @Test
    public void readsARecordFromThePairedMeter() throws Exception {
        ApplicationUtils.getInstance().setContext(RuntimeEnvironment.getApplication());
        SmartHomeConfig.setServer(CloudServer.start());
        UserBean user = new UserBean();
        user.userId = "u1";
        ApplicationUtils.getInstance().putUserBean(user);
        // The device's name matches the mac_id extra, and each test uses its own address.
        BluetoothDevice meter = ShadowBluetoothDevice.newInstance("00:11:22:33:44:99");
        shadowOf(meter).setName("CMS50D-BT");
        shadowOf(BluetoothAdapter.getDefaultAdapter()).setBondedDevices(Collections.singleton(meter));
        BluetoothSocket socket = meter.createRfcommSocketToServiceRecord(UUID.fromString("00001101-0000-1000-8000-00805F9B34FB"));
        OutputStream toApp = shadowOf(socket).getInputStreamFeeder();
        InputStream fromApp = shadowOf(socket).getOutputStreamSink();

        OximeterMainActivity screen = Robolectric.buildActivity(OximeterMainActivity.class, new Intent()
                .putExtra("mc_name", "血氧仪").putExtra("mac_id", "CMS50D-BT").putExtra("device_category", "0041004400010000"))
                .setup().get();

        // Only the first byte of the eight-byte reply is checked. The read still drains all eight,
        // so the next reply starts at a fresh offset.
        toApp.write(new byte[]{1, 0});
        assertEquals(0x11, read(fromApp, 8)[0]);
        toApp.write(new byte[]{2, 0});
        assertArrayEquals(new byte[]{0x10, 0}, read(fromApp, 2));
        // The last two bytes of this record, 97 and 72, are what the screen later shows as SpO2
        // and pulse.
        toApp.write(new byte[]{6, 8, 24, 5, 6, 7, 8, 9, 97, 72});
        // The two-byte reply to the record is read and left unchecked, only to keep the stream in
        // step.
        read(fromApp, 2);
        toApp.write(new byte[]{5, 0});
        TextView spo = screen.findViewById(R.id.txt_spo);
        // Polls for up to 20 seconds of wall-clock time, sleeping 20 ms and running the main
        // looper's queue each round, and stops once the text reads 97. On timeout, the assertion
        // after the loop reports the mismatch.
        for (long end = System.currentTimeMillis() + 20000; !"97".equals(spo.getText().toString()) && System.currentTimeMillis() < end; ) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertEquals("97", spo.getText().toString());
        // The pulse is checked once SpO2 has shown, without a wait of its own.
        assertEquals("72", ((TextView) screen.findViewById(R.id.txt_pulse)).getText().toString());
    }

    @Test
    public void showsAPulseAbove127AsItIs() throws Exception {
        ApplicationUtils.getInstance().setContext(RuntimeEnvironment.getApplication());
        SmartHomeConfig.setServer(CloudServer.start());
        UserBean user = new UserBean();
        user.userId = "u1";
        ApplicationUtils.getInstance().putUserBean(user);
        BluetoothDevice meter = ShadowBluetoothDevice.newInstance("00:11:22:33:44:98");
        shadowOf(meter).setName("CMS50D-BT");
        shadowOf(BluetoothAdapter.getDefaultAdapter()).setBondedDevices(Collections.singleton(meter));
        BluetoothSocket socket = meter.createRfcommSocketToServiceRecord(UUID.fromString("00001101-0000-1000-8000-00805F9B34FB"));
        OutputStream toApp = shadowOf(socket).getInputStreamFeeder();
        InputStream fromApp = shadowOf(socket).getOutputStreamSink();
        OximeterMainActivity screen = Robolectric.buildActivity(OximeterMainActivity.class, new Intent()
                .putExtra("mc_name", "血氧仪").putExtra("mac_id", "CMS50D-BT").putExtra("device_category", "0041004400010000"))
                .setup().get();

        toApp.write(new byte[]{1, 0});
        read(fromApp, 8);
        toApp.write(new byte[]{2, 0});
        read(fromApp, 2);
        // (byte) 140 is -116 in Java's signed byte. The screen shows 140 only if it reads this
        // byte as unsigned, as -116 & 0xff = 140.
        toApp.write(new byte[]{6, 8, 24, 5, 6, 7, 8, 9, 95, (byte) 140}); // a fast pulse: 140 beats a minute
        read(fromApp, 2);
        toApp.write(new byte[]{5, 0});
        TextView pulse = screen.findViewById(R.id.txt_pulse);
        // Same polling as in the first test, here waiting on the pulse text.
        for (long end = System.currentTimeMillis() + 20000; !"140".equals(pulse.getText().toString()) && System.currentTimeMillis() < end; ) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertEquals("140", pulse.getText().toString());
    }

    /**
     * Loops because one read may return fewer bytes than asked, and returns once exactly n bytes
     * are in.
     */
    private static byte[] read(InputStream in, int n) throws Exception {
        byte[] b = new byte[n];
        for (int got = 0; got < n; ) {
            got += in.read(b, got, n - got);
        }
        return b;
    }
}
