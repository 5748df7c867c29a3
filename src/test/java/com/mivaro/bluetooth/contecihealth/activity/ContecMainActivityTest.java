/*
 * Drives the blood-pressure screen under Robolectric and checks what it writes back and which
 * screens it opens. The first test plays the meter's side of a serial link. It pushes bytes into
 * the socket's input feeder, then blocks on the output sink for each two-byte reply, so every step
 * waits for the screen's answer before the next is sent. The second test seeds the home tab's
 * static device lists and stores them through the save service. It then opens the screen's 更多 menu
 * and checks the intents its items start.
 */
package com.mivaro.bluetooth.contecihealth.activity;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothSocket;
import android.content.Intent;
import android.widget.ListView;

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
import java.util.List;
import java.util.UUID;

/**
 * The blood-pressure meter's screen connects to its paired meter over classic Bluetooth and walks the
 * meter's steps: the first handshake answer gets the clock notice, the second the readings request,
 * and a readings packet is acknowledged. Its 更多 shares and details the meter the home tab listed.
 */
@RunWith(RobolectricTestRunner.class)
public class ContecMainActivityTest {

    @Test
    public void walksTheMetersHandshakeAndAcknowledgesItsReadings() throws Exception {
        // Set before the activity is built: the application context, the server the config points
        // at (a CloudServer started for this test), and a user bean with id u1.
        ApplicationUtils.getInstance().setContext(RuntimeEnvironment.getApplication());
        SmartHomeConfig.setServer(CloudServer.start());
        UserBean user = new UserBean();
        user.userId = "u1";
        ApplicationUtils.getInstance().putUserBean(user);
        // This is the only bonded device, and its name is the same as the mac_id extra given
        // below, CONTEC08A.
        BluetoothDevice meter = ShadowBluetoothDevice.newInstance("00:11:22:33:44:88");
        shadowOf(meter).setName("CONTEC08A");
        shadowOf(BluetoothAdapter.getDefaultAdapter()).setBondedDevices(Collections.singleton(meter));
        // 00001101-0000-1000-8000-00805F9B34FB is the standard Serial Port Profile UUID. The
        // feeder carries bytes to the screen, and the sink collects what the screen writes.
        BluetoothSocket socket = meter.createRfcommSocketToServiceRecord(UUID.fromString("00001101-0000-1000-8000-00805F9B34FB"));
        OutputStream toApp = shadowOf(socket).getInputStreamFeeder();
        InputStream fromApp = shadowOf(socket).getOutputStreamSink();

        Robolectric.buildActivity(ContecMainActivity.class, new Intent()
                .putExtra("mc_name", "血压计").putExtra("mac_id", "CONTEC08A").putExtra("device_category", "0041002300010000"))
                .setup();

        // Each write is paired with a read that blocks until the screen has written two bytes,
        // which keeps the steps in order.
        toApp.write(new byte[]{0x48, 0});
        assertArrayEquals(new byte[]{0x31, 0}, read(fromApp, 2));
        toApp.write(new byte[]{0x48, 0});
        assertArrayEquals(new byte[]{0x43, 0}, read(fromApp, 2));
        // The packet is sent as given; only the two-byte reply is checked, not how its readings
        // are parsed.
        toApp.write(new byte[]{0x46, 11, 0, 120, 80, 70, 93, 24, 5, 6, 7, 8, 9});
        assertArrayEquals(new byte[]{0x45, 0}, read(fromApp, 2));
    }

    @Test
    public void moreSharesControlAndShowsTheDetailsOfTheMeterTheHomeTabListed() {
        ApplicationUtils.getInstance().setContext(RuntimeEnvironment.getApplication());
        SmartHomeConfig.setServer(CloudServer.start());
        UserBean user = new UserBean();
        user.userId = "u1";
        ApplicationUtils.getInstance().putUserBean(user);
        ApplicationUtils.getInstance().savePreferencesString("usrId", "u1");
        com.google.gson.Gson gson = new com.google.gson.Gson(); // the home tab's list, as the cloud answers it, into the device store
        // Assigned straight to the fragment's static fields. The device's model, the product's
        // modelId and the device_category extra are the same string.
        com.mivaro.base.hometabmodule.ui.HomePageDeviceFragment.deviceList = List.of(gson.fromJson(
                "{\"id\":\"BP08A\",\"model\":\"0041002300010000\",\"name\":\"电子血压计\",\"modelIconUrl\":\"\",\"status\":{}}", com.mivaro.smarthome.bean.devicemodel.Device.class));
        com.mivaro.base.hometabmodule.ui.HomePageDeviceFragment.deviceProductList = List.of(gson.fromJson(
                "{\"modelId\":\"0041002300010000\",\"modelName\":\"电子血压计\"}", com.mivaro.smarthome.bean.devicemodel.DeviceProduct.class));
        // onHandleIntent is called directly with a null intent, so the store is written on the
        // test thread before the screen is built.
        new com.mivaro.base.hometabmodule.service.SaveDeviceToDBService().onHandleIntent(null);
        ContecMainActivity screen = Robolectric.buildActivity(ContecMainActivity.class, new Intent()
                .putExtra("mc_name", "电子血压计").putExtra("mac_id", "BP08A").putExtra("device_category", "0041002300010000")).setup().get();
        // Tapping contec_btn_more opens a popup window, and its list is taken from the latest
        // popup Robolectric recorded.
        screen.findViewById(com.mivaro.smarthome.R.id.contec_btn_more).performClick();
        ListView more = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(com.mivaro.smarthome.R.id.air_pop_more_listview);
        // performItemClick takes the position twice, as position and as id.
        more.performItemClick(more, 1, 1); // 分享控制权
        Intent share = shadowOf(screen).getNextStartedActivity();
        assertEquals("com.mivaro.smarthome.ui.fragment.ShareControlActivity", share.getComponent().getClassName());
        // The share intent carries the mac_id extra, BP08A, back as macId.
        assertEquals("BP08A", share.getStringExtra("macId"));
        more.performItemClick(more, 2, 2); // 设备详情
        Intent details = shadowOf(screen).getNextStartedActivity();
        assertEquals("com.mivaro.smarthome.ui.deviceinfo.DeviceInfoActivity", details.getComponent().getClassName());
        // The details intent's name is 电子血压计, which is both the stored device's name and the
        // mc_name extra.
        assertEquals("电子血压计", details.getStringExtra("name"));
    }

    /**
     * Fills exactly n bytes. InputStream.read may return fewer than asked, so each count is added
     * to the offset until n are in. For example, with n = 2, a read of 1 and then another read of
     * 1 ends the loop.
     */
    private static byte[] read(InputStream in, int n) throws Exception {
        byte[] b = new byte[n];
        for (int got = 0; got < n; ) {
            got += in.read(b, got, n - got);
        }
        return b;
    }
}
