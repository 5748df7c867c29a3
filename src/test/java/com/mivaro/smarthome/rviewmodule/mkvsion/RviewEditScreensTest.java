/*
 * Exercises four camera edit screens against the ControlCloud test cloud and, in one test, a local
 * socket acting as the camera. Each test builds PlayNodes with node(); the screens find them
 * through the RviewApplicationUtils node list or the intent's "PlayNode" extra. The cloud tests
 * sign in, bind umid7, click save, and pump the main looper until the page finishes, then read the
 * cloud's device list. The validation tests expect a toast and a page that stays open.
 */
package com.mivaro.smarthome.rviewmodule.mkvsion;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;

import com.Player.web.response.DevItemInfo;
import com.mivaro.smarthome.MyBaseActivity;
import com.mivaro.smarthome.rviewmodule.R;
import com.mivaro.smarthome.rviewmodule.mkvsion.entity.PlayNode;
import com.mivaro.smarthome.rviewmodule.util.RviewApplicationUtils;
import com.mivaro.smarthome.testing.ControlCloud;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.time.Duration;
import java.util.Arrays;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/**
 * The camera's edit pages: a channel renamed is saved on the camera's record at the cloud, then in the node list (the
 * device's row keeps its name); an edit saved keeps the camera's channel count; an address that is no IP, and an
 * initial password of digits only, are refused before anything is sent.
 */
@RunWith(RobolectricTestRunner.class)
public class RviewEditScreensTest {

    /** A node as the node lists build it: the account, channel (a device's: its channel count) and stream in its connect parameters. */
    private static PlayNode node(String id, int chNo, String name) {
        DevItemInfo item = new DevItemInfo();
        // Only id 1001 becomes a type-1 node, the device row; every other id becomes type 2 and is
        // used as a channel or a single camera.
        item.node_type = "1001".equals(id) ? 1 : 2;
        item.node_id = id;
        item.node_name = name;
        item.umid = "umid7";
        // chNo is passed in two argument positions, so the device node carries 1 and the channel
        // nodes carry 0; every node gets the admin/abc12345 account.
        item.conn_params = DevItemInfo.toConnectParams(0, "umid7", "", 0, "admin", "abc12345", chNo, chNo, 0);
        return PlayNode.ChangeData(item);
    }

    @After
    public void signOut() {
        // Signing out after each test keeps one test's session from reaching the next; each test
        // also signs in with its own account, so the bound devices stay apart.
        ControlCloud.signOut();
    }

    @Test
    public void renamedChannelIsSavedAtTheCloudAndInTheNodeList() throws Exception {
        MyBaseActivity.APP_STATUS = MyBaseActivity.APP_STATUS_NORMAL;
        String session = ControlCloud.signIn("13900007003");
        // umid7 must be bound to this account first, so the save has a cloud record to write to.
        ControlCloud.post("open-web/api/v3/bind", "deviceId=umid7&model=cam&name=cam", session);
        PlayNode device = node("1001", 1, "摄像机"), channel = node("1002", 0, "通道一");
        // The edit page finds the node to rename by its currentId in this list, so both the device
        // and the channel are put in it.
        RviewApplicationUtils.getInstance().setNodeList(Arrays.asList(device, channel));
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), AcCameraEditNameActivity.class).putExtra("currentId", "1002")
                .putExtra("name", "通道一").putExtra("title", "修改名称").putExtra("hint", "请输入摄像头名称");
        AcCameraEditNameActivity page = Robolectric.buildActivity(AcCameraEditNameActivity.class, intent).setup().get();
        ((EditText) page.findViewById(R.id.name_et)).setText("客厅");
        page.findViewById(R.id.btn_right_tv).performClick();
        // Saving goes over the network off the main thread. The loop idles the looper in 100 ms
        // steps until the page finishes or 20 s pass; the asserts below then show which part
        // failed.
        for (long end = System.currentTimeMillis() + 20000; !page.isFinishing() && System.currentTimeMillis() < end; Thread.sleep(50)) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        }
        // Only the channel's name changes; the device row that shares umid7 keeps its own.
        assertEquals("客厅", channel.getName());
        assertEquals("摄像机", device.getName());
        String record = ControlCloud.post("open-web/api/v3/list", "", session);
        // The record is the assert message, so a failure prints what the cloud holds; the new name
        // must appear with the dev_iChannel_0_name key.
        assertTrue(record, record.contains("dev_iChannel_0_name") && record.contains("客厅"));
    }

    @Test
    public void anEditSavedKeepsTheCamerasChannelCount() throws Exception {
        MyBaseActivity.APP_STATUS = MyBaseActivity.APP_STATUS_NORMAL;
        String session = ControlCloud.signIn("13900007004");
        ControlCloud.post("open-web/api/v3/bind", "deviceId=umid7&model=cam&name=cam", session);
        try (ServerSocket camera = new ServerSocket(0, 1, InetAddress.getByName("127.0.0.1"))) {
            System.setProperty("camera.port", String.valueOf(camera.getLocalPort()));
            new Thread(() -> { // the camera answers the account check with its one channel
                // If nothing connects, accept stays blocked until try-with-resources closes the
                // server socket; the exception that follows ends the thread quietly.
                try (Socket s = camera.accept()) {
                    DataInputStream in = new DataInputStream(s.getInputStream());
                    // The request is consumed as a leading int, then a length and that many bytes,
                    // and is not checked; the reply is the int 1 followed by the single byte '1'.
                    in.readInt();
                    in.readFully(new byte[in.readInt()]);
                    new DataOutputStream(s.getOutputStream()).writeInt(1);
                    s.getOutputStream().write('1');
                } catch (Exception ignored) {
                }
            }).start();
            PlayNode device = node("1001", 1, "摄像机");
            RviewApplicationUtils.getInstance().setNodeList(Arrays.asList(device, node("1002", 0, "通道一")));
            Intent intent = new Intent(RuntimeEnvironment.getApplication(), AcModifyUmidDevice.class).putExtra("PlayNode", device);
            AcModifyUmidDevice page = Robolectric.buildActivity(AcModifyUmidDevice.class, intent).setup().get();
            // The user name field is filled from the node's connect parameters, which shows that
            // the node in the extra was read.
            assertEquals("admin", ((EditText) page.findViewById(R.id.et_user_name)).getText().toString());
            page.findViewById(R.id.btn_add_device).performClick();
            for (long end = System.currentTimeMillis() + 20000; !page.isFinishing() && System.currentTimeMillis() < end; Thread.sleep(50)) {
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            }
            String record = ControlCloud.post("open-web/api/v3/list", "", session);
            // The list holds escaped quotes, so the match is literally on dev_ch_num\":1: after
            // the save the channel count is still 1.
            assertTrue(record, record.contains("dev_ch_num\\\":1"));
        } finally {
            System.clearProperty("camera.port");
        }
    }

    @Test
    public void addressThatIsNoIpIsRefused() {
        PlayNode camera = node("1003", 0, "门口");
        // The fourth octet, 300, is out of range, so the address only looks like an IP; port and
        // password are valid, so only the address can be refused.
        camera.ip = "192.168.1.300";
        camera.port = 34567;
        camera.dev_passaword = "abc12345";
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), AcModifyIPDevice.class).putExtra("PlayNode", camera);
        AcModifyIPDevice page = Robolectric.buildActivity(AcModifyIPDevice.class, intent).setup().get();
        page.findViewById(R.id.btn_add_device).performClick();
        assertEquals("IP地址错误，请重新输入", ShadowToast.getTextOfLatestToast());
        // After the refusal the page must stay open, with nothing saved.
        assertFalse(page.isFinishing());
    }

    @Test
    public void initialPasswordOfDigitsOnlyIsRefused() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), AcDevSetInitPassword.class).putExtra("PlayNode", node("1004", 0, "门口"));
        AcDevSetInitPassword page = Robolectric.buildActivity(AcDevSetInitPassword.class, intent).setup().get();
        ((EditText) page.findViewById(R.id.rview_device_pwd_et)).setText("12345678");
        ((EditText) page.findViewById(R.id.rview_device_pwd_confirm_et)).setText("12345678");
        // Both fields hold the same text, so a mismatch cannot be the reason for the refusal.
        page.findViewById(R.id.ok_btn).performClick();
        assertEquals("新密码必须由数字和字母组成", ShadowToast.getTextOfLatestToast());
    }
}
