/*
 * Starts a local server socket through BiuCameraOnItsHotspot.watch, which plays the camera and
 * hands each accepted connection to answer. It then opens the storage status screen and waits for
 * the record mode read back from that socket. answer reads one framed request (function code, body
 * length, JSON body) and writes one length-prefixed JSON reply. The reply is a storage list with
 * no card for code 1020, and a record config for any other code. The test checks the no-card block
 * and the mode dialog's buttons. It then uninitialises the SDK and clears the AP LAN flag so later
 * tests start unconnected.
 */
package com.mivaro.biucamera.main.ui.setting.storagestatus;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.TextView;

import com.Player.web.websocket.ClientCore;
import com.garlaza.BiuSdkManager;
import com.mivaro.biucamera.BiuCameraOnItsHotspot;
import com.mivaro.smarthome.MyBaseActivity;
import com.mivaro.smarthome.R;
import com.mivaro.smarthome.start.SignedIn;
import com.mivaro.smarthome.utils.ApplicationUtils;
import com.mivaro.smarthome.utils.TipToast;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The Biu camera's storage page, with the camera connected (watched on its own hotspot) and no card in it. */
@RunWith(RobolectricTestRunner.class)
public class BiuCameraStorageStatusActivityTest {

    /** The camera's answer to one order: its storage holds no card, it records events. */
    private static void answer(Socket link) {
        // try-with-resources closes the socket after one reply, so each connection serves exactly
        // one order.
        try (Socket s = link) {
            DataInputStream in = new DataInputStream(s.getInputStream());
            // The request frame is a 4-byte function code, a 4-byte body length, then that many
            // bytes of UTF-8 JSON; readFully blocks until the whole body has arrived.
            int func = in.readInt();
            byte[] data = new byte[in.readInt()];
            in.readFully(data);
            String name = new JSONObject(new String(data, StandardCharsets.UTF_8)).optString("Name");
            // Every reply echoes the request's Name with Ret 100; the object is left open here and
            // closed in the branch below.
            String ok = "{\"Name\":" + JSONObject.quote(name) + ",\"Ret\":100";
            // Code 1020 gets a single storage entry with part and physical numbers 0. Any other
            // code gets a config object keyed by the same Name: a request named X returns
            // {"Name":"X","Ret":100,"X":{...}}.
            byte[] reply = (func == 1020 ? ok + ",\"StorageInfo\":[{\"PartNumber\":0,\"PlysicalNo\":0}]}"
                    : ok + "," + JSONObject.quote(name) + ":{\"Mask\":[[\"0x00000006\"]],\"RecordMode\":\"ConfigRecord\"}}").getBytes(StandardCharsets.UTF_8);
            DataOutputStream out = new DataOutputStream(s.getOutputStream());
            // The reply frame is a 4-byte length followed by the bytes, matching the request
            // framing but without a function code.
            out.writeInt(reply.length);
            out.write(reply);
        } catch (Exception ignored) { // the live view's link only probes
        }
    }

    @Test
    public void saysNoCardIsInAndItsRecordModeDialogHasItsButtons() throws Exception {
        ApplicationUtils.getInstance().setContext(RuntimeEnvironment.getApplication());
        TipToast.init(RuntimeEnvironment.getApplication());
        MyBaseActivity.APP_STATUS = MyBaseActivity.APP_STATUS_NORMAL;
        // try-with-resources closes the server socket when the block ends, even when an assertion
        // fails.
        try (ServerSocket camera = BiuCameraOnItsHotspot.watch(BiuCameraStorageStatusActivityTest::answer)) {

            BiuCameraStorageStatusActivity page = Robolectric.buildActivity(BiuCameraStorageStatusActivity.class).setup().get();
            TextView mode = page.findViewById(R.id.biucamera_tv_content);
            // The mode label fills in asynchronously from the socket reply, so await polls until
            // it reads the event-record text before asserting.
            SignedIn.await(() -> "事件录像".equals(mode.getText().toString()));
            assertEquals("事件录像", mode.getText().toString());
            // With no card present, the no-card block is shown and the normal block is gone.
            assertTrue(page.findViewById(R.id.biucamera_ll_nocard).isShown());
            assertEquals("未检测到存储卡", ((TextView) ((android.view.ViewGroup) page.findViewById(R.id.biucamera_ll_nocard)).getChildAt(0)).getText().toString());
            assertEquals(View.GONE, page.findViewById(R.id.biucamera_ll_normal).getVisibility());

            // Tapping the storage content row opens the record-mode dialog, whose cancel and OK
            // labels are checked next.
            page.findViewById(R.id.biucamera_rl_storage_content).performClick();
            TextView cancel = page.findViewById(R.id.biucamera_dialog_cancel);
            assertTrue(cancel.isShown());
            assertEquals("取消", cancel.getText().toString());
            assertEquals("确定", ((TextView) page.findViewById(R.id.biucamera_dialog_ok)).getText().toString());
        } finally {
            // This runs even if the test fails; otherwise the SDK singleton and ClientCore's
            // static AP LAN flag would carry the connection into other tests.
            BiuSdkManager.getInstance().unInitSdk();
            ClientCore.isAPLanMode = false;
        }
    }
}
