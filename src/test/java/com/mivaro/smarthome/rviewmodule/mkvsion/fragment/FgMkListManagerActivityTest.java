/*
 * Follows a device from the Rview list to its clock. A node whose connect parameters point at a
 * local server socket is put in the node list. Its settings button must start AcModifyDevice,
 * whose time row must start AcDevTime, and AcDevTime must show the text the socket sends back.
 * Robolectric records started activities without launching them, so each screen is built from the
 * intent the previous one started.
 */
package com.mivaro.smarthome.rviewmodule.mkvsion.fragment;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.ListView;
import android.widget.TextView;

import com.Player.web.response.DevItemInfo;
import com.mivaro.smarthome.MyBaseActivity;
import com.mivaro.smarthome.rviewmodule.R;
import com.mivaro.smarthome.rviewmodule.mkvsion.AcDevTime;
import com.mivaro.smarthome.rviewmodule.mkvsion.AcModifyDevice;
import com.mivaro.smarthome.rviewmodule.mkvsion.entity.PlayNode;
import com.mivaro.smarthome.rviewmodule.util.RviewApplicationUtils;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

/**
 * The Rview camera's device list: the device's settings open its edit page, whose time row reads the clock
 * of the camera (a stand-in on 127.0.0.1 that answers the time request).
 */
@RunWith(RobolectricTestRunner.class)
public class FgMkListManagerActivityTest {

    @Test
    public void deviceRowLeadsToTheCamerasClock() throws Exception {
        MyBaseActivity.APP_STATUS = MyBaseActivity.APP_STATUS_NORMAL;
        // Port 0 picks a free port, and backlog 1 is enough for one connection. Closing the socket
        // at the end of the try also ends a thread still blocked in accept.
        try (ServerSocket camera = new ServerSocket(0, 1, InetAddress.getByName("127.0.0.1"))) {
            Thread answer = new Thread(() -> {
                try (Socket s = camera.accept()) {
                    DataInputStream in = new DataInputStream(s.getInputStream());
                    // The request is consumed as an int, then a length-prefixed body; its content
                    // is not checked.
                    in.readInt();
                    in.readFully(new byte[in.readInt()]);
                    byte[] time = "2026-12-15 08:30:05".getBytes(StandardCharsets.UTF_8);
                    DataOutputStream out = new DataOutputStream(s.getOutputStream());
                    // The reply uses the same framing: a 4-byte big-endian length, then the UTF-8
                    // text, which the time field must show unchanged.
                    out.writeInt(time.length);
                    out.write(time);
                } catch (Exception ignored) {
                }
            });
            answer.start();

            DevItemInfo item = new DevItemInfo();
            item.node_type = 1;
            item.node_id = "1001";
            item.parent_node_id = "0";
            item.node_name = "客厅摄像机";
            item.conn_params = DevItemInfo.toConnectParams(0, "dev1", "127.0.0.1", camera.getLocalPort(), "admin", "", 0, 0, 0);
            List<PlayNode> nodes = new ArrayList<>();
            nodes.add(PlayNode.ChangeData(item));
            RviewApplicationUtils.getInstance().setNodeList(nodes);

            FgMkListManagerActivity list = Robolectric.buildActivity(FgMkListManagerActivity.class).setup().get();
            ListView rows = list.findViewById(R.id.lvLive);
            // populateItems makes the ListView lay out its rows, so getChildAt(0) returns a real
            // row view.
            shadowOf(rows).populateItems();
            assertEquals("客厅摄像机", ((TextView) rows.getChildAt(0).findViewById(R.id.show_name)).getText().toString());
            // The row's item_stting button is clicked, not the row itself, and it must start the
            // edit page.
            rows.getChildAt(0).findViewById(R.id.item_stting).performClick();
            Intent edit = shadowOf(list).getNextStartedActivity();
            assertEquals(AcModifyDevice.class.getName(), edit.getComponent().getClassName());

            AcModifyDevice modify = Robolectric.buildActivity(AcModifyDevice.class, edit).setup().get();
            modify.findViewById(R.id.layout_m_time).performClick();
            Intent timeIntent = shadowOf(modify).getNextStartedActivity();
            assertEquals(AcDevTime.class.getName(), timeIntent.getComponent().getClassName());

            AcDevTime time = Robolectric.buildActivity(AcDevTime.class, timeIntent).setup().get();
            TextView deviceTime = time.findViewById(R.id.etYear);
            // The time comes back from the socket off the main thread. The loop idles the main
            // looper every 50 ms until the field is no longer empty or 20 s pass.
            for (long end = System.currentTimeMillis() + 20000; deviceTime.getText().length() == 0 && System.currentTimeMillis() < end; ) {
                Thread.sleep(50);
                ShadowLooper.idleMainLooper();
            }
            assertEquals("2026-12-15 08:30:05", deviceTime.getText().toString());
        }
    }
}
