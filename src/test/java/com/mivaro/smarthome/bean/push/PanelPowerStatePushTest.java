package com.mivaro.smarthome.bean.push;

import static com.mivaro.smarthome.start.SignedIn.await;
import static com.mivaro.smarthome.start.SignedIn.shown;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Intent;

import com.mivaro.base.hometabmodule.ui.HomePageDeviceFragment;
import com.mivaro.shlinepush.manage.ShPushLineManager;
import com.mivaro.smarthome.config.SmartHomeConfig;
import com.mivaro.smarthome.db.manager.SmartDeviceManager;
import com.mivaro.smarthome.shpushbusinessmodule.manager.ShPushMessageListenerImpl;
import com.mivaro.smarthome.start.SignedIn;
import com.mivaro.smarthome.ui.SmartHomeTabActivity;
import com.mivaro.standin.CloudServer;
import com.mivaro.standin.PushLineServer;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.net.Socket;
import java.nio.charset.StandardCharsets;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

/**
 * An air conditioner bound after joining the router lists as switched off, the state it reported; its panel's power
 * command reaches the cloud, whose state report comes back on the push line and the device list shows it on.
 */
@RunWith(RobolectricTestRunner.class)
public class PanelPowerStatePushTest {

    @Test
    public void thePowerCommandsStateComesBackToTheDeviceList() throws Exception {
        SignedIn.user("statepush" + System.nanoTime());
        SignedIn.post(SmartHomeConfig.getInstance().itApigUrl + "api/trade/shpush/sub", "{\"token\":\"tok-state\"}", "application/json");
        String family = SignedIn.family("状态之家");
        CloudServer.get().report("AC-7", "{\"SN_POWER\":\"0\"}"); // it joined the router, switched off
        SignedIn.trade("bind", "{\"deviceId\":\"AC-7\",\"deviceName\":\"客厅空调\",\"modelId\":\"0099000100010000\",\"familyId\":\"" + family + "\"}");
        HomePageDeviceFragment.deviceList = null; // clear of what earlier tests leave
        HomePageDeviceFragment.deviceProductList = null;
        SmartDeviceManager.getSingleton().clearAllDevices();
        SmartHomeTabActivity tabs = Robolectric.buildActivity(SmartHomeTabActivity.class).setup().get();
        await(() -> shown(tabs).contains("客厅空调|") && shown(tabs).contains("已关机|") && SmartDeviceManager.getSingleton().getSmartDeviceInfoByDeviceId("AC-7") != null);
        assertTrue(shown(tabs), shown(tabs).contains("已关机|"));

        Application app = RuntimeEnvironment.getApplication();
        PushLineServer server = new PushLineServer(0);
        CloudServer.get().pushLine(server);
        try (Socket line = new Socket("127.0.0.1", server.port())) { // the app's push line under its token
            line.setSoTimeout(20000);
            byte[] auth = "{\"head\":{\"id\":\"1\",\"biz\":\"0001\",\"type\":\"1\"},\"body\":{\"deviceToken\":\"tok-state\"}}".getBytes(StandardCharsets.UTF_8);
            DataOutputStream out = new DataOutputStream(line.getOutputStream());
            out.writeInt(auth.length);
            out.write(auth);
            DataInputStream in = new DataInputStream(line.getInputStream());
            read(in); // the line's answer to the connection

            // the panel's power key, as PanelCmdUtils hands it to the host
            app.sendBroadcast(new Intent("com.mivaro.smarthome.client.panel").putExtra("smartDeviceId", "AC-7")
                    .putExtra("device_cmd_set", "{\"SN_POWER\":\"1\"}"));
            ShadowLooper.idleMainLooper();
            JSONObject pushed = read(in).getJSONObject("body");
            assertFalse(pushed.getBoolean("needOfflinePush")); // the line's reader drops a message without it
            ShPushLineManager.getInstance().setmContext(app); // what the line's service hands the app's listener
            new ShPushMessageListenerImpl().onMessageReceive(pushed.toString());
            await(() -> !shown(tabs).contains("已关机"));
            assertFalse(shown(tabs), shown(tabs).contains("已关机"));
        } finally {
            server.stop();
        }
    }

    private static JSONObject read(DataInputStream in) throws Exception {
        byte[] frame = new byte[in.readInt()];
        in.readFully(frame);
        return new JSONObject(new String(frame, StandardCharsets.UTF_8));
    }
}
