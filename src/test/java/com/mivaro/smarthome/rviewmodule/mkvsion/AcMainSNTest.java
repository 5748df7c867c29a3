/*
 * Drives the live camera screen against fake cameras on loopback. One test restores a node
 * remembered as playing from the launch intent and waits for its player. The others go through a
 * helper that publishes a recorder and its channel, picks the channel through a window's + and the
 * picker, and waits until the layout plays; the camera helper serves each link on its own thread
 * and logs every request as its hex function code and payload, which the tests match against
 * swipes, aperture keys and the restart request. An await helper polls up to 20 s while idling the
 * main looper, so UI work posted after background replies gets run.
 */
package com.mivaro.smarthome.rviewmodule.mkvsion;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Environment;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.Player.Core.PlayerCore;
import com.Player.web.response.DevItemInfo;
import com.mivaro.smarthome.MyBaseActivity;
import com.mivaro.smarthome.rviewmodule.R;
import com.mivaro.smarthome.rviewmodule.mkvsion.entity.NodeMemory;
import com.mivaro.smarthome.rviewmodule.mkvsion.entity.Config;
import com.mivaro.smarthome.rviewmodule.mkvsion.entity.PlayNode;
import com.mivaro.smarthome.rviewmodule.mkvsion.utils.LocalFile;
import com.mivaro.smarthome.rviewmodule.util.RviewApplicationUtils;
import com.mivaro.smarthome.start.Start;

import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

/** The live screen plays again the camera that was playing when it was last left; it plays a camera picked with a window's +, turns it, switches its stream, opens and closes its iris and keeps its pictures. */
@RunWith(RobolectricTestRunner.class)
public class AcMainSNTest {

    @Test
    public void cameraLeftPlayingIsPlayedAgain() throws Exception {
        MyBaseActivity.APP_STATUS = MyBaseActivity.APP_STATUS_NORMAL;
        // Nothing accepts on this server; the node only needs its port.
        try (ServerSocket camera = new ServerSocket(0, 5, InetAddress.getByName("127.0.0.1"))) {
            DevItemInfo item = new DevItemInfo();
            item.node_type = 2;
            item.node_id = "1002";
            item.node_name = "门口";
            item.umid = "umid1";
            item.conn_params = DevItemInfo.toConnectParams(0, "umid1", "", camera.getLocalPort(), "admin", "pw", 1, 0, 1);
            PlayNode node = PlayNode.ChangeData(item);
            // The node goes in as the only entry of a NodeMemory, with nodeState 2 and
            // nodeMemoryStateCount 1.
            node.nodeState = 2;
            NodeMemory memory = new NodeMemory();
            memory.nodeList = new ArrayList<>();
            memory.nodeList.add(node);
            Intent intent = new Intent(RuntimeEnvironment.getApplication(), AcMainSN.class)
                    .putExtra("mc_name", "门口").putExtra("nodeMemory", memory).putExtra("nodeMemoryStateCount", 1);

            AcMainSN live = Robolectric.buildActivity(AcMainSN.class, intent).setup().get();
            assertEquals("门口", ((TextView) live.findViewById(R.id.tv_title)).getText().toString());
            PlayerCore player = null;
            // The layout may have no windows on early passes, so the player is re-read each time
            // and the loop runs until it exists and plays or 20 s pass.
            for (long end = System.currentTimeMillis() + 20000; (player == null || player.PlayCoreGetCameraPlayerState() != PlayerCore.STATE_PLAYING) && System.currentTimeMillis() < end; ) {
                Thread.sleep(20);
                ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
                player = live.playLayout.canvas.length > 0 ? live.playLayout.canvas[0].player : null;
            }
            assertEquals(PlayerCore.STATE_PLAYING, player.PlayCoreGetCameraPlayerState());
        }
    }

    /**
     * Polls done every 20 ms, idling the main looper for 100 ms of looper time per pass, and
     * returns after 20 s even if done never turns true, so callers assert afterwards.
     */
    private static void await(BooleanSupplier done) throws InterruptedException {
        for (long end = System.currentTimeMillis() + 20000; !done.getAsBoolean() && System.currentTimeMillis() < end; ) {
            Thread.sleep(20);
            ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
        }
    }

    /** The camera on loopback: each request on a link is heard and answered, its picture a JPEG. */
    private static ServerSocket camera(List<String> heard) throws IOException {
        ByteArrayOutputStream jpeg = new ByteArrayOutputStream();
        // A 32x18 bitmap compressed once at quality 90 becomes the JPEG that every 0x1006 request
        // gets back.
        Bitmap.createBitmap(32, 18, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, jpeg);
        ServerSocket camera = new ServerSocket(0, 5, InetAddress.getByName("127.0.0.1"));
        Thread device = new Thread(() -> {
            while (true) {
                try {
                    // Each accepted link is served on its own thread, so several links can be open
                    // at once; that is why heard must be thread-safe.
                    Socket link = camera.accept();
                    new Thread(() -> {
                        try (Socket s = link) {
                            DataInputStream in = new DataInputStream(s.getInputStream());
                            DataOutputStream out = new DataOutputStream(s.getOutputStream());
                            while (true) {
                                // Frames are a 4-byte function code, a 4-byte length and the
                                // payload.
                                int func = in.readInt();
                                byte[] data = new byte[in.readInt()];
                                in.readFully(data);
                                // Heard entries are the code in hex, a space, and the payload with
                                // newlines turned into spaces, so a 0x1005 request is logged with
                                // the prefix 1005.
                                heard.add(Integer.toHexString(func) + " " + new String(data, StandardCharsets.UTF_8).replace('\n', ' '));
                                // 0x1006 is answered with the JPEG, 0x10203 with {"Result":1}, and
                                // any other code with 0,0.
                                byte[] reply = func == 0x1006 ? jpeg.toByteArray() : (func == 0x10203 ? "{\"Result\":1}" : "0,0").getBytes(StandardCharsets.UTF_8);
                                out.writeInt(reply.length);
                                out.write(reply);
                            }
                        } catch (IOException closed) {
                        }
                    }).start();
                } catch (IOException closed) {
                    // accept fails once the server socket is closed, which ends the accepting
                    // thread; it is a daemon, so it never holds the JVM.
                    return;
                }
            }
        });
        device.setDaemon(true);
        device.start();
        return camera;
    }

    /** The live screen, playing the camera's channel picked with a window's +. */
    private static AcMainSN playPicked(ServerSocket camera) throws InterruptedException {
        MyBaseActivity.APP_STATUS = MyBaseActivity.APP_STATUS_NORMAL;
        // The recorder is top-level under parent 0 and the channel hangs under it through parent
        // 1001; both share umid1 and this port.
        DevItemInfo dvr = new DevItemInfo(), channel = new DevItemInfo();
        dvr.node_type = 1;
        dvr.node_id = "1001";
        dvr.node_name = "门口";
        dvr.parent_node_id = "0";
        channel.node_type = 2;
        channel.node_id = "1002";
        channel.parent_node_id = "1001";
        channel.node_name = "门口 1";
        for (DevItemInfo item : new DevItemInfo[] {dvr, channel}) {
            item.umid = "umid1";
            item.conn_params = DevItemInfo.toConnectParams(0, "umid1", "", camera.getLocalPort(), "admin", "pw", 1, 0, 1);
        }
        List<PlayNode> nodes = new ArrayList<>();
        nodes.add(PlayNode.ChangeData(dvr));
        nodes.add(PlayNode.ChangeData(channel));
        RviewApplicationUtils.getInstance().setNodeList(nodes);

        AcMainSN live = Robolectric.buildActivity(AcMainSN.class, new Intent(RuntimeEnvironment.getApplication(), AcMainSN.class)
                .putExtra("mc_name", "门口")).setup().visible().get();
        live.findViewById(R.id.playview_cloud_ptz).performClick(); // nothing plays yet: the bar stays shut
        assertEquals(View.GONE, live.findViewById(R.id.layoutPTZ).getVisibility());
        live.playLayout.canvas[0].btnAdd.performClick();
        // The + starts the picker, and that intent builds the picker page.
        Intent pick = shadowOf(live).getNextStartedActivity();
        AcAddToPlay page = Robolectric.buildActivity(AcAddToPlay.class, pick).setup().get();
        // The picker started from live view shows no time selector.
        assertEquals(View.GONE, page.findViewById(R.id.selectTime).getVisibility());
        ListView rows = page.findViewById(R.id.lvLive);
        rows.performItemClick(null, 0, 0); // the camera's channels
        // Row 0 opens the camera's channels; the channel in row 1 is chosen by its select control.
        rows.getAdapter().getView(1, null, rows).findViewById(R.id.item_select).performClick();
        page.findViewById(R.id.start_liveview).performClick();
        // The picker's result intent is handed back as RESULT_OK for the same intent, then the
        // helper waits until the layout reports played.
        shadowOf(live).receiveResult(pick, Activity.RESULT_OK, shadowOf(page).getResultIntent());
        await(() -> live.playLayout.isPlayed());
        assertTrue(live.playLayout.isPlayed());
        return live;
    }

    @Test
    public void pickedCameraPlaysTurnsOnASwipeAndItsPicturesAreKept() throws Exception {
        // Storage is marked mounted and the user dirs are set up for rview/live1 before anything
        // is saved, so snapshots and recordings land in Config.UserImageDir.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        Config.InitUserDir("rview", "live1");
        List<String> heard = Collections.synchronizedList(new ArrayList<>());
        try (ServerSocket camera = camera(heard)) {
            AcMainSN live = playPicked(camera);
            View ptzBar = live.findViewById(R.id.layoutPTZ);
            live.findViewById(R.id.playview_cloud_ptz).performClick();
            assertEquals(View.VISIBLE, ptzBar.getVisibility());
            ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS); // the one window laid out
            // A swipe up must produce two requests heard first and in order: 1005 9 3, then 1005 0
            // 0.
            Start.swipe(live.playLayout, "up");
            // Waiting for the second entry ensures both are logged before the sublist check.
            await(() -> heard.contains("1005 0 0"));
            assertEquals(List.of("1005 9 3", "1005 0 0"), heard.subList(0, 2));
            live.findViewById(R.id.playview_cloud_ptz).performClick();
            // A second click on the same button shuts the bar again.
            assertEquals(View.GONE, ptzBar.getVisibility());

            live.findViewById(R.id.btn_snap).performClick();
            live.findViewById(R.id.btn_record).performClick();
            // Half a second between the record clicks gives the recording some length before it is
            // stopped.
            Thread.sleep(500);
            live.findViewById(R.id.btn_record).performClick();
            // Waits until the image dir holds two files, the snapshot's .jpg and the recording's
            // .mp4, listed in that order.
            await(() -> LocalFile.GetMatchExtFiles(Config.UserImageDir).size() == 2);
            List<String> kept = LocalFile.GetMatchExtFiles(Config.UserImageDir);
            assertTrue(kept.toString(), kept.get(0).endsWith(".jpg") && kept.get(1).endsWith(".mp4"));

            live.findViewById(R.id.more_btn).performClick(); // 更多 → 重启设备: the camera is asked to restart, and says it does
            // The more button opens a popup window; its restart entry is clicked from that
            // window's content view.
            shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.restart_ll).performClick();
            await(() -> "设备正在重启".equals(ShadowToast.getTextOfLatestToast()));
            // The restart goes out as a 0x10203 request whose JSON payload holds Operation 11, and
            // the camera's {"Result":1} answer leads to the 设备正在重启 toast.
            assertTrue(heard.toString(), heard.stream().anyMatch(h -> h.startsWith("10203 {") && h.contains("\"Operation\":11")));
            assertEquals("设备正在重启", ShadowToast.getTextOfLatestToast());
        }
    }

    @Test
    public void mainStreamPickedUnderStreamHolds() throws Exception {
        try (ServerSocket camera = camera(Collections.synchronizedList(new ArrayList<>()))) {
            AcMainSN live = playPicked(camera);
            // Opening the stream menu and picking high quality must switch the layout to stream
            // type 0.
            live.findViewById(R.id.playview_cloud_stream).performClick();
            live.findViewById(R.id.quality_high).performClick();
            await(() -> live.playLayout.getStreamType() == 0);
            // After the switch, a second's sleep and a looper idle let any later refresh of the
            // stream bar from the player run, and the main-stream radio must still be checked.
            Thread.sleep(1000);
            ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS); // the bar is checked again from the player
            assertTrue(live.rbMainStream.isChecked());
        }
    }

    @Test
    public void apertureKeysReachTheCamera() throws Exception {
        List<String> heard = Collections.synchronizedList(new ArrayList<>());
        try (ServerSocket camera = camera(heard)) {
            AcMainSN live = playPicked(camera);
            live.findViewById(R.id.playview_cloud_ptz).performClick();
            // The aperture key opens a popup on the control panel whose add and subtract keys are
            // then pressed in turn.
            live.findViewById(R.id.ptz_aperture).performClick();
            View keys = live.ptzControlPanel.popupWindow.getContentView();
            keys.findViewById(R.id.ptz_pop_aperture_add).performClick();
            keys.findViewById(R.id.ptz_pop_aperture_subtract).performClick();
            await(() -> heard.contains("1005 14 3"));
            // Only requests starting 1005 1 are kept, which leaves out 1005 0 0; add must be heard
            // as 1005 13 3 and subtract as 1005 14 3, in that order.
            assertEquals(List.of("1005 13 3", "1005 14 3"), heard.stream().filter(h -> h.startsWith("1005 1")).toList());
        }
    }
}
