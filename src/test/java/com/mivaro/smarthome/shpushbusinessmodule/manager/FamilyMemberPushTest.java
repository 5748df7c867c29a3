/*
 * Plays the member's push line by hand. A raw socket connects to a PushLineServer registered with
 * the cloud and authenticates with the member's device token. It then reads the frame the cloud
 * pushes when an admin adds the member. That frame's body goes straight to
 * ShPushMessageListenerImpl, and the test waits for a posted notification that carries the family
 * message. Frames in both directions are a length followed by UTF-8 JSON.
 */
package com.mivaro.smarthome.shpushbusinessmodule.manager;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.net.Socket;
import java.nio.charset.StandardCharsets;

import com.mivaro.shlinepush.manage.ShPushLineManager;
import com.mivaro.smarthome.config.SmartHomeConfig;
import com.mivaro.smarthome.start.SignedIn;
import com.mivaro.standin.CloudServer;
import com.mivaro.standin.PushLineServer;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** A member added to a family is pushed on the member's push line, and the app's push listener notifies it. */
@RunWith(RobolectricTestRunner.class)
public class FamilyMemberPushTest {

    /**
     * Joins the text of every posted notification, each followed by '|', so one contains check
     * searches them all.
     */
    private static String notified(Application app) {
        StringBuilder sb = new StringBuilder();
        for (Notification n : shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE)).getAllNotifications()) {
            sb.append(n.extras.getCharSequence(Notification.EXTRA_TEXT)).append('|');
        }
        return sb.toString();
    }

    /**
     * Reads one frame: a 4-byte length, then exactly that many bytes of UTF-8 JSON; readFully
     * blocks until the frame is complete or the socket times out.
     */
    private static JSONObject read(DataInputStream in) throws Exception {
        byte[] frame = new byte[in.readInt()];
        in.readFully(frame);
        return new JSONObject(new String(frame, StandardCharsets.UTF_8));
    }

    @Test
    public void theAddedMemberIsNotified() throws Exception {
        // The member signs in first and registers tok-member for push; the second sign-in makes
        // the admin the current user, who creates the family and adds the member.
        String member = SignedIn.user("pushmember" + System.nanoTime());
        SignedIn.post(SmartHomeConfig.getInstance().itApigUrl + "api/trade/shpush/sub", "{\"token\":\"tok-member\"}", "application/json");
        SignedIn.user("pushadmin" + System.nanoTime());
        String family = SignedIn.family("推送之家");
        Application app = RuntimeEnvironment.getApplication();
        // Port 0 lets the server pick a free port; registering it with CloudServer routes the
        // cloud's pushes to this line.
        PushLineServer server = new PushLineServer(0);
        CloudServer.get().pushLine(server);
        try (Socket line = new Socket("127.0.0.1", server.port())) { // the member's push line, as its connection request opens it
            // The 20 s read timeout makes a missing push fail the test instead of hanging it.
            line.setSoTimeout(20000);
            byte[] auth = "{\"head\":{\"id\":\"1\",\"biz\":\"0001\",\"type\":\"1\"},\"body\":{\"deviceToken\":\"tok-member\"}}".getBytes(StandardCharsets.UTF_8);
            DataOutputStream out = new DataOutputStream(line.getOutputStream());
            out.writeInt(auth.length);
            out.write(auth);
            DataInputStream in = new DataInputStream(line.getInputStream());
            // The reply to the auth frame is read first, so the next read gets the pushed frame
            // rather than this reply.
            assertTrue(read(in).getJSONObject("body").getString("retCode").equals("10001"));

            SignedIn.trade("addFamilyMember", "{\"familyId\":\"" + family + "\",\"phoneNo\":\"" + member + "\",\"remarkName\":\"\"}");
            JSONObject pushed = read(in);
            ShPushLineManager.getInstance().setmContext(app); // what the line's service hands the app's listener
            // Only the body object is passed on, as a JSON string.
            new ShPushMessageListenerImpl().onMessageReceive(pushed.getJSONObject("body").toString());
            SignedIn.await(() -> notified(app).contains("家庭“推送之家”的成员"));
            assertTrue(notified(app), notified(app).contains("家庭“推送之家”的成员"));
        } finally {
            // The server is stopped in finally, so its port is freed even when an assert fails.
            server.stop();
        }
    }
}
