/*
 * Checks the camera password page against a one-shot fake camera on loopback. Each test binds a
 * server, publishes its port through the camera.port system property, and starts a thread that
 * accepts one link, reads one framed request and answers -102. The page is built from a node whose
 * connect params hold the old password; the test fills the three fields, clicks save and polls
 * until the toast shows the rejection text. The property is cleared in finally so it cannot leak
 * into other tests.
 */
package com.mivaro.smarthome.rviewmodule.mkvsion;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.widget.EditText;

import com.Player.web.response.DevItemInfo;
import com.mivaro.smarthome.MyBaseActivity;
import com.mivaro.smarthome.rviewmodule.R;
import com.mivaro.smarthome.rviewmodule.mkvsion.entity.PlayNode;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

/** The camera password page: a new password typed twice differently is refused; an old one the camera rejects is told. */
@RunWith(RobolectricTestRunner.class)
public class AcDevSetPasswordTest {

    @Test
    public void mismatchIsRefusedAndTheCamerasRefusalIsShown() throws Exception {
        MyBaseActivity.APP_STATUS = MyBaseActivity.APP_STATUS_NORMAL;
        // A backlog of 1 is enough because the answer thread serves a single link.
        try (ServerSocket camera = new ServerSocket(0, 1, InetAddress.getByName("127.0.0.1"))) {
            System.setProperty("camera.port", String.valueOf(camera.getLocalPort()));
            Thread answer = new Thread(() -> {
                try (Socket s = camera.accept()) {
                    DataInputStream in = new DataInputStream(s.getInputStream());
                    // The request is a 4-byte int, read and dropped, then a length and that many
                    // bytes, consumed without being checked.
                    in.readInt();
                    in.readFully(new byte[in.readInt()]);
                    // The reply is framed the same way: a 4-byte length, then the text -102.
                    byte[] wrongPassword = "-102".getBytes(StandardCharsets.UTF_8);
                    DataOutputStream out = new DataOutputStream(s.getOutputStream());
                    out.writeInt(wrongPassword.length);
                    out.write(wrongPassword);
                } catch (Exception ignored) {
                }
            });
            answer.start();

            DevItemInfo item = new DevItemInfo();
            item.node_type = 1;
            item.node_id = "1001";
            item.umid = "umid1";
            item.dev_user = "admin";
            item.conn_params = DevItemInfo.toConnectParams(0, "umid1", "", camera.getLocalPort(), "admin", "abc12345", 1, 0, 0);
            Intent intent = new Intent(RuntimeEnvironment.getApplication(), AcDevSetPassword.class)
                    .putExtra("PlayNode", PlayNode.ChangeData(item));
            AcDevSetPassword page = Robolectric.buildActivity(AcDevSetPassword.class, intent).setup().get();

            ((EditText) page.findViewById(R.id.old_password)).setText("abc12345");
            ((EditText) page.findViewById(R.id.new_password)).setText("new12345");
            ((EditText) page.findViewById(R.id.again_password)).setText("new54321");
            // New and repeat fields differ, so saving is refused at once with the
            // different-password string, which is asserted without any wait.
            page.findViewById(R.id.btnSave).performClick();
            assertEquals(page.getString(R.string.rview_different_password), ShadowToast.getTextOfLatestToast());

            ((EditText) page.findViewById(R.id.again_password)).setText("new12345");
            page.findViewById(R.id.btnSave).performClick();
            // Waits up to 5 s for the answer thread to finish replying, then polls for up to 20 s,
            // idling the main looper every 50 ms, since the toast appears only after the page
            // handles the reply.
            answer.join(5000);
            for (long end = System.currentTimeMillis() + 20000; !"原密码错误，请重新输入".equals(ShadowToast.getTextOfLatestToast()) && System.currentTimeMillis() < end; ) {
                Thread.sleep(50);
                ShadowLooper.idleMainLooper();
            }
            // The expected toast is the page's response to the camera's -102 reply.
            assertEquals("原密码错误，请重新输入", ShadowToast.getTextOfLatestToast());
        } finally {
            System.clearProperty("camera.port");
        }
    }

    @Test
    public void aShortDigitsOnlyOldPasswordIsSentToTheCamera() throws Exception {
        MyBaseActivity.APP_STATUS = MyBaseActivity.APP_STATUS_NORMAL;
        try (ServerSocket camera = new ServerSocket(0, 1, InetAddress.getByName("127.0.0.1"))) {
            System.setProperty("camera.port", String.valueOf(camera.getLocalPort()));
            Thread answer = new Thread(() -> {
                try (Socket s = camera.accept()) {
                    DataInputStream in = new DataInputStream(s.getInputStream());
                    in.readInt();
                    in.readFully(new byte[in.readInt()]);
                    byte[] wrongPassword = "-102".getBytes(StandardCharsets.UTF_8);
                    DataOutputStream out = new DataOutputStream(s.getOutputStream());
                    out.writeInt(wrongPassword.length);
                    out.write(wrongPassword);
                } catch (Exception ignored) {
                }
            });
            answer.start();

            DevItemInfo item = new DevItemInfo();
            item.node_type = 1;
            item.node_id = "1001";
            item.umid = "umid1";
            item.dev_user = "admin";
            // The old password 123456 is six digits with no letters, and it also sits in the
            // node's connect params.
            item.conn_params = DevItemInfo.toConnectParams(0, "umid1", "", camera.getLocalPort(), "admin", "123456", 1, 0, 0);
            Intent intent = new Intent(RuntimeEnvironment.getApplication(), AcDevSetPassword.class)
                    .putExtra("PlayNode", PlayNode.ChangeData(item));
            AcDevSetPassword page = Robolectric.buildActivity(AcDevSetPassword.class, intent).setup().get();

            ((EditText) page.findViewById(R.id.old_password)).setText("123456");
            ((EditText) page.findViewById(R.id.new_password)).setText("new12345");
            ((EditText) page.findViewById(R.id.again_password)).setText("new12345");
            // Both new fields match, so save gets past the local check; reaching the camera's
            // rejection toast shows the short digits-only password was sent rather than refused on
            // the page.
            page.findViewById(R.id.btnSave).performClick();
            answer.join(5000);
            for (long end = System.currentTimeMillis() + 20000; !"原密码错误，请重新输入".equals(ShadowToast.getTextOfLatestToast()) && System.currentTimeMillis() < end; ) {
                Thread.sleep(50);
                ShadowLooper.idleMainLooper();
            }
            assertEquals("原密码错误，请重新输入", ShadowToast.getTextOfLatestToast());
        } finally {
            System.clearProperty("camera.port");
        }
    }
}
