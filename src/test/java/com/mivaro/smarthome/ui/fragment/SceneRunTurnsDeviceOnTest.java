/*
 * Runs a scene end to end. The test signs in, registers the push token "tok-scene", binds air
 * conditioner AC-9 as off, and creates a scene with one step for AC-9 and one for the unbound
 * AC-0. After the tab activity shows the device as off, the test opens a push line on a local
 * socket, authenticates with that token, and taps run. It then hands the pushed state report to
 * ShPushMessageListenerImpl itself. Finally it checks that the home list no longer shows the
 * device as off, and that the scene record lists AC-9's step as sent and AC-0's as failed.
 */
package com.mivaro.smarthome.ui.fragment;

import static com.mivaro.smarthome.start.SignedIn.await;
import static com.mivaro.smarthome.start.SignedIn.post;
import static com.mivaro.smarthome.start.SignedIn.shown;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import androidx.fragment.app.Fragment;

import com.mivaro.base.hometabmodule.ui.HomePageDeviceFragment;
import com.mivaro.shlinepush.manage.ShPushLineManager;
import com.mivaro.smarthome.R;
import com.mivaro.smarthome.config.SmartHomeConfig;
import com.mivaro.smarthome.db.manager.SmartDeviceManager;
import com.mivaro.smarthome.shpushbusinessmodule.manager.ShPushMessageListenerImpl;
import com.mivaro.smarthome.start.SignedIn;
import com.mivaro.smarthome.ui.HomePageTabFragment;
import com.mivaro.smarthome.ui.SmartHomeTabActivity;
import com.mivaro.standin.CloudServer;
import com.mivaro.standin.PushLineServer;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.net.Socket;
import java.nio.charset.StandardCharsets;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** 执行 of a scene whose step is the air conditioner's 开关 开 sends it to the device: the home list shows it on, the log the step's result. */
@RunWith(RobolectricTestRunner.class)
public class SceneRunTurnsDeviceOnTest {

    @Test
    public void runningTheSceneTurnsTheAirConditionerOn() throws Exception {
        // The nanoTime suffix gives each run a new account, so scenes and devices left by earlier
        // runs don't appear in this one.
        SignedIn.user("scene-run" + System.nanoTime());
        // The token registered here is the one the auth frame below presents, which lets the
        // server route this user's pushes to the test's socket.
        post(SmartHomeConfig.getInstance().itApigUrl + "api/trade/shpush/sub", "{\"token\":\"tok-scene\"}", "application/json");
        String family = SignedIn.family("我的家");
        // The off state is reported before binding, so the first device list already shows AC-9 as
        // off.
        CloudServer.get().report("AC-9", "{\"SN_POWER\":\"0\"}");
        SignedIn.trade("bind", "{\"deviceId\":\"AC-9\",\"deviceName\":\"挂式空调\",\"modelId\":\"0099000100010000\",\"familyId\":\"" + family + "\"}");
        // The second step names AC-0, which is never bound. Its record entry therefore fails, and
        // index 1 of recordDetailDataList is checked for that.
        post(SmartHomeConfig.getInstance().httpBaseShCssWeb + "scene/createScene.do", "{\"sceneName\":\"回家\",\"familyId\":\"" + family
                + "\",\"sceneContentList\":[{\"mcId\":\"AC-9\",\"mcName\":\"挂式空调\",\"actionType\":\"2\",\"cmd\":\"{\\\"SN_POWER\\\":\\\"1\\\"}\",\"cmdDesc\":\"开\"},"
                + "{\"mcId\":\"AC-0\",\"mcName\":\"卧室空调\",\"actionType\":\"2\",\"cmd\":\"{\\\"SN_POWER\\\":\\\"1\\\"}\",\"cmdDesc\":\"开\"}]}", "application/json");
        HomePageDeviceFragment.deviceList = null; // clear of what earlier tests leave
        HomePageDeviceFragment.deviceProductList = null;
        // With the manager emptied, the wait below only ends after the new activity has loaded
        // AC-9 again.
        SmartDeviceManager.getSingleton().clearAllDevices();
        SmartHomeTabActivity tabs = Robolectric.buildActivity(SmartHomeTabActivity.class).setup().get();
        await(() -> shown(tabs).contains("已关机|") && SmartDeviceManager.getSingleton().getSmartDeviceInfoByDeviceId("AC-9") != null);
        HomePageTabFragment home = null;
        for (Fragment f : tabs.getSupportFragmentManager().getFragments()) {
            // The loop keeps the last HomePageTabFragment it finds. If there is none, home stays
            // null and the click below throws.
            home = f instanceof HomePageTabFragment ? (HomePageTabFragment) f : home;
        }
        home.getView().findViewById(R.id.select_scene_tv).performClick();
        await(() -> shown(tabs).contains("回家|"));

        // Port 0 lets the system pick a free port, and server.port() reports which one it chose.
        PushLineServer server = new PushLineServer(0);
        CloudServer.get().pushLine(server);
        try (Socket line = new Socket("127.0.0.1", server.port())) { // the app's push line under its token
            // The 20-second read timeout makes a push that never comes fail the test instead of
            // hanging it.
            line.setSoTimeout(20000);
            byte[] auth = "{\"head\":{\"id\":\"1\",\"biz\":\"0001\",\"type\":\"1\"},\"body\":{\"deviceToken\":\"tok-scene\"}}".getBytes(StandardCharsets.UTF_8);
            DataOutputStream out = new DataOutputStream(line.getOutputStream());
            // Each frame is a 4-byte big-endian length from writeInt followed by that many UTF-8
            // bytes of JSON, the same layout read() expects.
            out.writeInt(auth.length);
            out.write(auth);
            DataInputStream in = new DataInputStream(line.getInputStream());
            read(in); // the line's answer to the connection

            // Running the scene makes the server send AC-9's new state down the socket. The next
            // read blocks until that frame arrives or the timeout fires.
            tabs.findViewById(R.id.scene_exe).performClick();
            JSONObject pushed = read(in).getJSONObject("body"); // the device's report of its new state
            // The push manager is given a context before the listener handles the message.
            ShPushLineManager.getInstance().setmContext(RuntimeEnvironment.getApplication());
            // The frame came to the test's own socket, not to the app, so the test feeds its body
            // to the listener to deliver the state change.
            new ShPushMessageListenerImpl().onMessageReceive(pushed.toString());
            // Switching back to the device tab makes the home list draw again with the pushed
            // state.
            home.getView().findViewById(R.id.select_device_tv).performClick();
            await(() -> shown(tabs).contains("挂式空调|") && !shown(tabs).contains("已关机"));
            assertFalse(shown(tabs), shown(tabs).contains("已关机"));
        } finally {
            // The server is stopped in finally, even when the socket or an assertion fails.
            server.stop();
        }
        // The first record in the list is read as this scene's run. Its steps come in the order
        // the scene was created, AC-9 and then AC-0.
        JSONArray steps = SignedIn.trade("querySceneRecordList", "{\"limit\":10}").getJSONArray("responseData").getJSONObject(0)
                .getJSONArray("recordDetailDataList");
        assertEquals("0", steps.getJSONObject(0).getString("recordTaskStatus")); // sent to the bound air conditioner
        assertEquals("1", steps.getJSONObject(1).getString("recordTaskStatus")); // no such device bound
        // A failed step must also carry a non-empty reason.
        assertTrue(steps.getJSONObject(1).getString("recordTaskFailMessage").length() > 0);
    }

    /**
     * Reads one length-prefixed frame. readInt and readFully block under the socket's timeout, and
     * a stream that ends early throws EOFException.
     */
    private static JSONObject read(DataInputStream in) throws Exception {
        byte[] frame = new byte[in.readInt()];
        in.readFully(frame);
        return new JSONObject(new String(frame, StandardCharsets.UTF_8));
    }
}
