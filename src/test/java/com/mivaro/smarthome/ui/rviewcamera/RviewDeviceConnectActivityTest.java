/*
 * Tests the Rview camera connect screen, opened the way the bind SDK opens it. SnBindSDKImpl
 * starts the screen from a plain host activity, and the test builds that started intent. The
 * checks cover user-name validation, a late bind reply after the page is destroyed, and switching
 * between the serial and IP tabs. Two local sockets, one of which replies as a camera that refuses
 * the password, let the IP tab's connect attempt fail in two ways. A system property points the
 * camera client at the other local socket for that test only.
 */
package com.mivaro.smarthome.ui.rviewcamera;

import android.app.Activity;
import android.widget.EditText;
import android.widget.TextView;

import com.Player.web.websocket.ClientCore;
import com.mivaro.smarthome.MyBaseActivity;
import com.mivaro.smarthome.R;
import com.mivaro.smarthome.rviewmodule.util.RviewApplicationUtils;
import com.mivaro.smarthome.sdkinit.bindsdk.SnBindSDKImpl;
import com.mivaro.smarthome.start.SignedIn;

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
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The Rview camera's connect screen, as the bind SDK opens it with the scanned id: it checks the user name first; each tab shows its own fields; an address where no camera is fails. */
@RunWith(RobolectricTestRunner.class)
public class RviewDeviceConnectActivityTest {

    /**
     * The screen is built from the intent the SDK started, so the test uses the extras the SDK
     * really sends.
     */
    private static RviewDeviceConnectActivity open(String id) {
        Activity scanner = Robolectric.buildActivity(Activity.class).setup().get();
        new SnBindSDKImpl().gotoRviewDeviceConnectActivity(scanner, id);
        // Set after the SDK call and before the screen is built, so the screen starts with the
        // normal status.
        MyBaseActivity.APP_STATUS = MyBaseActivity.APP_STATUS_NORMAL; // as the launcher sets it
        return Robolectric.buildActivity(RviewDeviceConnectActivity.class, shadowOf(scanner).getNextStartedActivity()).setup().get();
    }

    @Test
    public void showsTheScannedIdAndAsksForAUserNameBeforeBinding() {
        RviewDeviceConnectActivity screen = open("UMID0042");
        assertEquals("UMID0042", ((TextView) screen.findViewById(R.id.rview_device_serial_tv)).getText().toString());

        screen.findViewById(R.id.ok_btn).performClick();
        // The user name is checked first. With it empty, no other field is looked at.
        assertEquals("请输入用户名", ShadowToast.getTextOfLatestToast());

        ((EditText) screen.findViewById(R.id.rview_device_user_et)).setText("admin12345");
        screen.findViewById(R.id.ok_btn).performClick();
        // Ten characters exceed the limit of eight.
        assertEquals("用户名不得大于8位", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void aBindReplyArrivingAfterThePageIsGoneIsIgnored() throws Exception {
        Activity scanner = Robolectric.buildActivity(Activity.class).setup().get();
        new SnBindSDKImpl().gotoRviewDeviceConnectActivity(scanner, "UMID0044");
        MyBaseActivity.APP_STATUS = MyBaseActivity.APP_STATUS_NORMAL;
        RviewDeviceConnectActivity screen = Robolectric.buildActivity(RviewDeviceConnectActivity.class,
                shadowOf(scanner).getNextStartedActivity()).setup().pause().stop().destroy().get(); // the user has left
        // parseResp is private and reached by reflection under this exact name and parameter type.
        // Renaming it makes the test fail with NoSuchMethodException.
        java.lang.reflect.Method reply = RviewDeviceConnectActivity.class.getDeclaredMethod("parseResp", String.class);
        reply.setAccessible(true);
        // Passes if the call returns without throwing on the destroyed activity.
        reply.invoke(screen, "{\"responseCode\":\"0\"}"); // the bind request's success, come late
    }

    @Test
    public void eachTabShowsItsOwnFieldsAndAPasswordTheCameraRefusesIsTold() throws Exception {
        RviewApplicationUtils.getInstance().init(RuntimeEnvironment.getApplication()); // as the home tab's sign-in does
        ClientCore.isAPLanMode = false; // the phone is on its own network, not a camera's hotspot
        // Both servers use port 0, so the system picks free ports, and a backlog of 1 is enough
        // for one connection each. Try-with-resources closes them at the end of the test.
        try (ServerSocket bestServer = new ServerSocket(0, 1, InetAddress.getByName("127.0.0.1"));
             ServerSocket camera = new ServerSocket(0, 1, InetAddress.getByName("127.0.0.1"))) {
            // Points the camera client at bestServer's port. It is cleared in finally, so later
            // tests do not inherit it.
            System.setProperty("camera.server.port", String.valueOf(bestServer.getLocalPort()));
            // Answers one connection only. It reads a leading int and a length-prefixed body, then
            // writes a length-prefixed reply. Errors are swallowed, so the thread ends quietly if
            // the socket closes first.
            Thread answer = new Thread(() -> {
                try (Socket s = camera.accept()) { // the channel query with a wrong password: wrong user or password
                    DataInputStream in = new DataInputStream(s.getInputStream());
                    in.readInt();
                    in.readFully(new byte[in.readInt()]);
                    byte[] refused = "-103".getBytes(StandardCharsets.UTF_8);
                    DataOutputStream out = new DataOutputStream(s.getOutputStream());
                    out.writeInt(refused.length);
                    out.write(refused);
                } catch (Exception ignored) {
                }
            });
            answer.start();
            RviewDeviceConnectActivity screen = open("UMID0043");
            // The serial tab is the default: its password field shows and the IP field does not.
            assertTrue(screen.findViewById(R.id.rview_device_pwd_et).isShown());
            assertFalse(screen.findViewById(R.id.rview_device_ip_et).isShown());
            screen.findViewById(R.id.ipTV).performClick();
            assertTrue(screen.findViewById(R.id.rview_device_ip_pwd_et).isShown());
            assertFalse(screen.findViewById(R.id.rview_device_pwd_et).isShown());

            ((EditText) screen.findViewById(R.id.rview_device_ip_et)).setText("10.9.8.7"); // no camera there: refused, the camera is not asked
            ((EditText) screen.findViewById(R.id.rview_device_port_et)).setText(String.valueOf(camera.getLocalPort()));
            ((EditText) screen.findViewById(R.id.rview_device_ip_user_et)).setText("admin");
            ((EditText) screen.findViewById(R.id.rview_device_ip_pwd_et)).setText("wrong123");
            screen.findViewById(R.id.ok_btn).performClick();
            SignedIn.await(() -> "连接失败".equals(ShadowToast.getTextOfLatestToast()));
            assertEquals("连接失败", ShadowToast.getTextOfLatestToast());

            ((EditText) screen.findViewById(R.id.rview_device_ip_et)).setText("127.0.0.1");
            // With the loopback address, the attempt reaches the answering socket. Its refusal
            // reply is shown as "用户名或密码错误".
            screen.findViewById(R.id.ok_btn).performClick();
            SignedIn.await(() -> "用户名或密码错误".equals(ShadowToast.getTextOfLatestToast()));
            assertEquals("用户名或密码错误", ShadowToast.getTextOfLatestToast());
        } finally {
            System.clearProperty("camera.server.port");
        }
    }
}
