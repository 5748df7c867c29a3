/*
 * Drives a watch-home request end to end with the TV's watch-home mode on. A fresh user registers
 * the push token tok-watch, binds a new TV and opens a raw push line to a PushLineServer handed to
 * the cloud. Frames on that line are a 4-byte big-endian length followed by UTF-8 JSON, written
 * with DataOutputStream and parsed by read. After the TV service's requestWatchHome, the test
 * waits for BiuTvManager's flag and takes the next pushed frame. It feeds that frame's body to the
 * app's push listener and checks that the watch page started for the upper-cased device id.
 */
package com.mivaro.smarthome.sntvmodule.manager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.app.Application;
import android.content.Intent;

import com.alibaba.android.arouter.launcher.ARouter;
import com.mivaro.shlinepush.manage.ShPushLineManager;
import com.mivaro.smarthome.MyBaseActivity;
import com.mivaro.smarthome.config.SmartHomeConfig;
import com.mivaro.smarthome.modulelibrary.service.ISnTvModuleService;
import com.mivaro.smarthome.shpushbusinessmodule.manager.ShPushMessageListenerImpl;
import com.mivaro.smarthome.sntvmodule.view.activity.adddevice.SnTVAddActivity;
import com.mivaro.smarthome.sntvmodule.view.activity.watchhome.SnTVWatchHomeActivity;
import com.mivaro.smarthome.start.SignedIn;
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

import static org.robolectric.Shadows.shadowOf;

/** Watch home with the TV's mode on: the cloud takes the request, the TV reports its camera ready (push type 9, 2000), the watch page opens. */
@RunWith(RobolectricTestRunner.class)
public class TvWatchHomePushTest {

    @Test
    public void theTvsReadyReportOpensTheWatchPage() throws Exception {
        // APP_STATUS is static, so the test sets it itself rather than rely on what an earlier
        // test left.
        MyBaseActivity.APP_STATUS = MyBaseActivity.APP_STATUS_NORMAL;
        // The nanoTime suffix gives each run its own user, so nothing kept from earlier tests in
        // the same process collides.
        SignedIn.user("watchon-" + System.nanoTime());
        // Registers the same token that the auth frame below presents on the push line.
        SignedIn.post(SmartHomeConfig.getInstance().itApigUrl + "api/trade/shpush/sub", "{\"token\":\"tok-watch\"}", "application/json");
        // Only "TV" and digits, so the upper-cased id checked at the end equals this one.
        String tv = "TV" + System.nanoTime();
        SignedIn.trade("bind", "{\"deviceId\":\"" + tv + "\",\"deviceName\":\"客厅电视\",\"modelId\":\"0078005800010000\",\"familyId\":\"" + SignedIn.family("Home") + "\"}");
        Application app = RuntimeEnvironment.getApplication();
        // Port 0 lets the system pick a free port, which is read back with server.port().
        PushLineServer server = new PushLineServer(0);
        CloudServer.get().pushLine(server);
        try (Socket line = new Socket("127.0.0.1", server.port())) { // the app's push line under its token
            // A frame that never comes fails the read with SocketTimeoutException after 20 s
            // instead of hanging the test.
            line.setSoTimeout(20000);
            byte[] auth = "{\"head\":{\"id\":\"1\",\"biz\":\"0001\",\"type\":\"1\"},\"body\":{\"deviceToken\":\"tok-watch\"}}".getBytes(StandardCharsets.UTF_8);
            DataOutputStream out = new DataOutputStream(line.getOutputStream());
            out.writeInt(auth.length);
            out.write(auth);
            DataInputStream in = new DataInputStream(line.getInputStream());
            // Consumes the server's reply to the auth frame, so the next read returns the push
            // itself.
            read(in);

            SnTVAddActivity screen = Robolectric.buildActivity(SnTVAddActivity.class).setup().get();
            ISnTvModuleService service = (ISnTvModuleService) ARouter.getInstance().build("/sntvmodule/service/SnTvModuleServiceImpl").navigation();
            // The receiver is registered before the request and unregistered once the checks pass.
            service.initBroadcastReceiver(screen);
            service.requestWatchHome(screen, tv);
            SignedIn.await(() -> BiuTvManager.getInstance().canGotoWatchHome); // code 0: waiting for the TV
            // The frame after the auth reply; its body carries the push type and customDict
            // checked next.
            JSONObject pushed = read(in).getJSONObject("body");
            assertEquals("9", pushed.getString("type"));
            assertEquals("2000", pushed.getJSONObject("customDict").getString("statusCode"));
            // The app context is set on the push manager before the message is handed to the
            // listener.
            ShPushLineManager.getInstance().setmContext(app);
            new ShPushMessageListenerImpl().onMessageReceive(pushed.toString());
            // Runs the work the listener posted to the main looper, so the started activity is
            // recorded before it is read.
            ShadowLooper.idleMainLooper();
            Intent watch = shadowOf(app).getNextStartedActivity();
            assertNotNull(watch);
            assertEquals(SnTVWatchHomeActivity.class.getName(), watch.getComponent().getClassName());
            assertEquals(tv.toUpperCase(), watch.getStringExtra("umid_key"));
            service.unregisterBroadcastReceiver(screen);
        } finally {
            // Runs even when an assertion fails, so the server is always stopped.
            server.stop();
        }
    }

    /**
     * Reads the 4-byte length, then readFully blocks until exactly that many bytes arrive or
     * throws EOFException. For a length of 57, the next 57 bytes are decoded as one JSON object.
     */
    private static JSONObject read(DataInputStream in) throws Exception {
        byte[] frame = new byte[in.readInt()];
        in.readFully(frame);
        return new JSONObject(new String(frame, StandardCharsets.UTF_8));
    }
}
