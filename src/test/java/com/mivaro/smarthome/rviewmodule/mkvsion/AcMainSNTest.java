package com.mivaro.smarthome.rviewmodule.mkvsion;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.widget.TextView;

import com.Player.Core.PlayerCore;
import com.Player.web.response.DevItemInfo;
import com.mivaro.smarthome.MyBaseActivity;
import com.mivaro.smarthome.rviewmodule.R;
import com.mivaro.smarthome.rviewmodule.mkvsion.entity.NodeMemory;
import com.mivaro.smarthome.rviewmodule.mkvsion.entity.PlayNode;

import java.net.InetAddress;
import java.net.ServerSocket;
import java.util.ArrayList;
import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

/** The live screen plays again the camera that was playing when it was last left. */
@RunWith(RobolectricTestRunner.class)
public class AcMainSNTest {

    @Test
    public void cameraLeftPlayingIsPlayedAgain() throws Exception {
        MyBaseActivity.APP_STATUS = MyBaseActivity.APP_STATUS_NORMAL;
        try (ServerSocket camera = new ServerSocket(0, 5, InetAddress.getByName("127.0.0.1"))) {
            DevItemInfo item = new DevItemInfo();
            item.node_type = 2;
            item.node_id = "1002";
            item.node_name = "门口";
            item.umid = "umid1";
            item.conn_params = DevItemInfo.toConnectParams(0, "umid1", "", camera.getLocalPort(), "admin", "pw", 1, 0, 1);
            PlayNode node = PlayNode.ChangeData(item);
            node.nodeState = 2;
            NodeMemory memory = new NodeMemory();
            memory.nodeList = new ArrayList<>();
            memory.nodeList.add(node);
            Intent intent = new Intent(RuntimeEnvironment.getApplication(), AcMainSN.class)
                    .putExtra("mc_name", "门口").putExtra("nodeMemory", memory).putExtra("nodeMemoryStateCount", 1);

            AcMainSN live = Robolectric.buildActivity(AcMainSN.class, intent).setup().get();
            assertEquals("门口", ((TextView) live.findViewById(R.id.tv_title)).getText().toString());
            PlayerCore player = null;
            for (long end = System.currentTimeMillis() + 20000; (player == null || player.GetPlayerState() != PlayerCore.STATE_PLAYING) && System.currentTimeMillis() < end; ) {
                Thread.sleep(20);
                ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
                player = live.playLayout.canvas.length > 0 ? live.playLayout.canvas[0].player : null;
            }
            assertEquals(PlayerCore.STATE_PLAYING, player.GetPlayerState());
        }
    }
}
