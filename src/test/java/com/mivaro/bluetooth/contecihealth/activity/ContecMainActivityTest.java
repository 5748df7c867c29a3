package com.mivaro.bluetooth.contecihealth.activity;

import static org.junit.Assert.assertArrayEquals;
import static org.robolectric.Shadows.shadowOf;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothSocket;
import android.content.Intent;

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
 * The blood-pressure meter's screen connects to its paired meter over classic Bluetooth and walks the
 * meter's steps: the first handshake answer gets the clock notice, the second the readings request,
 * and a readings packet is acknowledged.
 */
@RunWith(RobolectricTestRunner.class)
public class ContecMainActivityTest {

    @Test
    public void walksTheMetersHandshakeAndAcknowledgesItsReadings() throws Exception {
        ApplicationUtils.getInstance().setContext(RuntimeEnvironment.getApplication());
        SmartHomeConfig.setServer(CloudServer.start());
        UserBean user = new UserBean();
        user.userId = "u1";
        ApplicationUtils.getInstance().putUserBean(user);
        BluetoothDevice meter = ShadowBluetoothDevice.newInstance("00:11:22:33:44:88");
        shadowOf(meter).setName("CONTEC08A");
        shadowOf(BluetoothAdapter.getDefaultAdapter()).setBondedDevices(Collections.singleton(meter));
        BluetoothSocket socket = meter.createRfcommSocketToServiceRecord(UUID.fromString("00001101-0000-1000-8000-00805F9B34FB"));
        OutputStream toApp = shadowOf(socket).getInputStreamFeeder();
        InputStream fromApp = shadowOf(socket).getOutputStreamSink();

        Robolectric.buildActivity(ContecMainActivity.class, new Intent()
                .putExtra("mc_name", "血压计").putExtra("mac_id", "CONTEC08A").putExtra("device_category", "0041002300010000"))
                .setup();

        toApp.write(new byte[]{0x48, 0});
        assertArrayEquals(new byte[]{0x31, 0}, read(fromApp, 2));
        toApp.write(new byte[]{0x48, 0});
        assertArrayEquals(new byte[]{0x43, 0}, read(fromApp, 2));
        toApp.write(new byte[]{0x46, 11, 0, 120, 80, 70, 93, 24, 5, 6, 7, 8, 9});
        assertArrayEquals(new byte[]{0x45, 0}, read(fromApp, 2));
    }

    private static byte[] read(InputStream in, int n) throws Exception {
        byte[] b = new byte[n];
        for (int got = 0; got < n; ) {
            got += in.read(b, got, n - got);
        }
        return b;
    }
}
