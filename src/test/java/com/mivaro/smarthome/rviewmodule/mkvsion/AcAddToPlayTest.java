/*
 * Exercises the recording picker and the playback screen against a fake camera on a loopback
 * socket. A helper builds a recorder node and a channel node that point at the socket's port and
 * publishes them as the node list, while a daemon thread answers each length-framed request with a
 * fixed recording list and keeps what it was asked. Tests click rows in the picker, poll until it
 * finishes, hand its result to the playback activity and then poll until the window's player
 * reports playing. A third case answers with no recordings and expects a toast naming the channel
 * while the picker stays open.
 */
package com.mivaro.smarthome.rviewmodule.mkvsion;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.ListView;
import android.widget.TextView;

import com.Player.Core.PlayerCore;
import com.Player.web.response.DevItemInfo;
import com.mivaro.smarthome.MyBaseActivity;
import com.mivaro.smarthome.rviewmodule.R;
import com.mivaro.smarthome.rviewmodule.mkvsion.entity.PlayNode;
import com.mivaro.smarthome.rviewmodule.mkvsion.entity.VideoListResult;
import com.mivaro.smarthome.rviewmodule.mkvsion.fragment.FgPlayBackActivity;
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
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

/** Playback: picking a camera searches its recordings on the device, and the playback screen plays what was found. */
@RunWith(RobolectricTestRunner.class)
public class AcAddToPlayTest {

    /**
     * Type 1 makes a top-level recorder under parent "0"; any other type becomes a child of
     * recorder 1001. All nodes share umid1 and the given loopback port, so every node reaches the
     * same fake camera.
     */
    private static PlayNode node(int type, String id, String name, int port) {
        DevItemInfo item = new DevItemInfo();
        item.node_type = type;
        item.node_id = id;
        item.node_name = name;
        item.parent_node_id = type == 1 ? "0" : "1001";
        item.umid = "umid1";
        item.conn_params = DevItemInfo.toConnectParams(0, "umid1", "", port, "admin", "pw", 1, 0, 1);
        return PlayNode.ChangeData(item);
    }

    /** The camera: every request on each link is answered with its one recording, 08:00 to 08:30 on 2026-01-01. */
    private static void answer(ServerSocket camera) {
        answer(camera, "rec1,20260101080000,20260101083000,1024,0\n", new ArrayList<>());
    }

    /** The camera answers each request with these recordings, and keeps what it was asked. */
    private static void answer(ServerSocket camera, String recordings, List<String> asked) {
        // The server handles one link at a time: it reads frames until that link fails, then
        // accepts the next.
        Thread device = new Thread(() -> {
            while (true) {
                try (Socket s = camera.accept()) {
                    DataInputStream in = new DataInputStream(s.getInputStream());
                    DataOutputStream out = new DataOutputStream(s.getOutputStream());
                    while (true) {
                        // Each frame is a 4-byte int that is read and ignored, a 4-byte length,
                        // then that many payload bytes; the reply is a 4-byte length followed by
                        // the recordings text, whatever was asked.
                        in.readInt();
                        byte[] request = new byte[in.readInt()];
                        in.readFully(request);
                        asked.add(new String(request, StandardCharsets.UTF_8));
                        byte[] files = recordings.getBytes(StandardCharsets.UTF_8);
                        out.writeInt(files.length);
                        out.write(files);
                    }
                } catch (Exception closed) {
                    // A failing link just loops back to accept; only a closed server socket ends
                    // the thread, which is a daemon so it cannot keep the JVM alive.
                    if (camera.isClosed()) return;
                }
            }
        });
        device.setDaemon(true);
        device.start();
    }

    @Test
    public void recordingsFoundOnTheCameraArePlayedBack() throws Exception {
        MyBaseActivity.APP_STATUS = MyBaseActivity.APP_STATUS_NORMAL;
        try (ServerSocket camera = new ServerSocket(0, 5, InetAddress.getByName("127.0.0.1"))) {
            int port = camera.getLocalPort();
            answer(camera);
            List<PlayNode> nodes = new ArrayList<>();
            nodes.add(node(1, "1001", "录像机", port));
            nodes.add(node(2, "1002", "门口", port));
            RviewApplicationUtils.getInstance().setNodeList(nodes);

            Intent pick = new Intent(RuntimeEnvironment.getApplication(), AcAddToPlay.class)
                    .putExtra("isPlayBack", true).putExtra("isSingleSelect", true);
            AcAddToPlay page = Robolectric.buildActivity(AcAddToPlay.class, pick).setup().get();
            ListView rows = page.findViewById(R.id.lvLive);
            // Row 0 is the recorder and row 1 its channel; in single-select playback mode picking
            // the channel is expected to search and finish the page by itself.
            rows.performItemClick(null, 0, 0);
            rows.performItemClick(null, 1, 1);
            ShadowActivity shadowPage = shadowOf(page);
            // The search answer comes from another thread, so this polls every 20 ms for up to 20
            // s until the page finishes.
            for (long end = System.currentTimeMillis() + 20000; !page.isFinishing() && System.currentTimeMillis() < end; ) Thread.sleep(20);
            assertEquals(Activity.RESULT_OK, shadowPage.getResultCode());
            Intent found = shadowPage.getResultIntent();
            // The single line of recordings text must parse to exactly one entry.
            assertEquals(1, ((VideoListResult) found.getSerializableExtra("vedioList")).multiData.size());

            FgPlayBackActivity playBack = Robolectric.buildActivity(FgPlayBackActivity.class).setup().get();
            // The picker's result is delivered by hand with request code 5; the title must then
            // show the picked channel's name.
            playBack.onActivityResult(5, Activity.RESULT_OK, found);
            assertEquals("门口", ((TextView) playBack.findViewById(R.id.tv_title)).getText().toString());
            // Only the player in the layout's current window is watched.
            PlayerCore player = playBack.playLayout.canvas[playBack.playLayout.index].player;
            for (long end = System.currentTimeMillis() + 20000; player.PlayCoreGetCameraPlayerState() != PlayerCore.STATE_PLAYING && System.currentTimeMillis() < end; ) Thread.sleep(20);
            // One more idle lets any state change the player posted reach the main thread before
            // the final check.
            ShadowLooper.idleMainLooper();
            assertEquals(PlayerCore.STATE_PLAYING, player.PlayCoreGetCameraPlayerState());
        }
    }

    @Test
    public void aPlaybackWindowsAddPicksTheChannelAndPlaysItsRecordingsBack() throws Exception {
        MyBaseActivity.APP_STATUS = MyBaseActivity.APP_STATUS_NORMAL;
        try (ServerSocket camera = new ServerSocket(0, 5, InetAddress.getByName("127.0.0.1"))) {
            // A copy-on-write list, because the device thread appends while the test thread later
            // iterates it.
            List<String> asked = new java.util.concurrent.CopyOnWriteArrayList<>();
            answer(camera, "rec1,20260101080000,20260101083000,1024,0\n", asked);
            List<PlayNode> nodes = new ArrayList<>();
            nodes.add(node(1, "1001", "录像机", camera.getLocalPort()));
            nodes.add(node(2, "1002", "门口", camera.getLocalPort()));
            RviewApplicationUtils.getInstance().setNodeList(nodes);
            FgPlayBackActivity playBack = Robolectric.buildActivity(FgPlayBackActivity.class, new Intent(RuntimeEnvironment.getApplication(),
                    FgPlayBackActivity.class).putExtra("mac_id", "umid1").putExtra("mc_name", "录像机")).setup().get();

            playBack.playLayout.canvas[0].btnAdd.performClick();
            // Tapping the window's + starts the picker for a result with request code 3, and that
            // same intent builds the picker page.
            ShadowActivity.IntentForResult pick = shadowOf(playBack).getNextStartedActivityForResult();
            assertEquals(3, pick.requestCode);
            AcAddToPlay page = Robolectric.buildActivity(AcAddToPlay.class, pick.intent).setup().get();
            ListView rows = page.findViewById(R.id.lvLive);
            rows.performItemClick(null, 0, 0); // the recorder's channels
            // The channel is chosen through the select control of a freshly built row view instead
            // of a row click.
            rows.getAdapter().getView(1, null, rows).findViewById(R.id.item_select).performClick();
            page.findViewById(R.id.btn_pb_stram_type_0).performClick(); // 主码流
            page.findViewById(R.id.start_liveview).performClick();
            for (long end = System.currentTimeMillis() + 20000; !page.isFinishing() && System.currentTimeMillis() < end; ) Thread.sleep(20);
            // The picker's own result code and intent are fed back to the playback screen as the
            // answer to the pick request.
            shadowOf(playBack).receiveResult(pick.intent, shadowOf(page).getResultCode(), shadowOf(page).getResultIntent());

            // Here the main looper is idled on each pass so the playback screen's posted work runs
            // while waiting for the playing state.
            for (long end = System.currentTimeMillis() + 20000; playBack.playLayout.canvas[0].player.PlayCoreGetCameraPlayerState() != PlayerCore.STATE_PLAYING
                    && System.currentTimeMillis() < end; Thread.sleep(20)) ShadowLooper.idleMainLooper();
            assertEquals(PlayerCore.STATE_PLAYING, playBack.playLayout.canvas[0].player.PlayCoreGetCameraPlayerState());
            // The seek bar's description is the recording's span: its start and end stamps end in
            // 080000 and 083000, which read as 08:00:00-08:30:00.
            assertEquals("08:00:00-08:30:00", String.valueOf(playBack.seekTimeBar.getContentDescription()));
            // With stream-type button 0 chosen, the last comma-separated field of every request
            // the camera heard must be 0; the request itself is the failure message.
            for (String request : asked) assertEquals(request, "0", request.substring(request.lastIndexOf(',') + 1));
        }
    }

    @Test
    public void aPeriodWithNoRecordingNamesTheChannelAndThePickerStays() throws Exception {
        MyBaseActivity.APP_STATUS = MyBaseActivity.APP_STATUS_NORMAL;
        try (ServerSocket camera = new ServerSocket(0, 5, InetAddress.getByName("127.0.0.1"))) {
            // An empty recordings text makes every search come back with nothing.
            answer(camera, "", new ArrayList<>());
            List<PlayNode> nodes = new ArrayList<>();
            nodes.add(node(1, "1001", "录像机", camera.getLocalPort()));
            nodes.add(node(2, "1002", "门口", camera.getLocalPort()));
            RviewApplicationUtils.getInstance().setNodeList(nodes);
            AcAddToPlay page = Robolectric.buildActivity(AcAddToPlay.class, new Intent(RuntimeEnvironment.getApplication(),
                    AcAddToPlay.class).putExtra("isPlayBack", true).putExtra("mac_id", "umid1")).setup().get();
            ListView rows = page.findViewById(R.id.lvLive);
            rows.performItemClick(null, 0, 0);
            rows.getAdapter().getView(1, null, rows).findViewById(R.id.item_select).performClick();
            page.findViewById(R.id.start_liveview).performClick();
            // The wait stops at the first toast or once the page finishes, so the asserts below
            // can tell a refusal from a pick that went through.
            for (long end = System.currentTimeMillis() + 20000; ShadowToast.getTextOfLatestToast() == null && !page.isFinishing()
                    && System.currentTimeMillis() < end; Thread.sleep(20)) ShadowLooper.idleMainLooper();
            assertEquals("门口：没有找到录像", ShadowToast.getTextOfLatestToast());
            // The picker must still be open after the empty search.
            assertFalse(page.isFinishing());
        }
    }
}
