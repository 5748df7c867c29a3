/*
 * Robolectric test of LAN discovery. It points the app at a local cloud server, signs in a fresh
 * user with a family, and binds a UDP socket on SuningUdpLink.port to play the gateway. Once the
 * page's search packet arrives, the socket answers as two models. The test then waits for the
 * page's list to get an entry, checks that only the asked model is listed, taps its add button and
 * checks that the room chooser opens for that gateway's MAC.
 */
package com.mivaro.smarthome.snnetconfiglibrary.finddevices;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.widget.ListView;

import com.mivaro.deviceconfignetwork.configuremode.snlink.SuningUdpLink;
import com.mivaro.smarthome.MyBaseActivity;
import com.mivaro.smarthome.R;
import com.mivaro.smarthome.config.SmartHomeConfig;
import com.mivaro.smarthome.urls.SmartHomeUrlsItApig;
import com.mivaro.standin.CloudServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.nio.charset.StandardCharsets;

/**
 * LAN discovery: a gateway of the asked model that answers the search on the LAN is listed, after the cloud names it;
 * its add button binds it and asks for its room.
 */
@RunWith(RobolectricTestRunner.class)
public class FindLocalLanDeviceInfoActivityTest {

    @Test
    public void listsTheGatewayThatAnswersAndBindsItIntoARoom() throws Exception {
        MyBaseActivity.APP_STATUS = MyBaseActivity.APP_STATUS_NORMAL;
        SmartHomeConfig.setServer(CloudServer.start());
        SmartHomeUrlsItApig.setSdkUrl();
        // System.nanoTime gives the username a different value on each run, so the test signs in
        // an account no earlier run used.
        com.mivaro.smarthome.start.SignedIn.user("gateway-" + System.nanoTime());
        com.mivaro.smarthome.start.SignedIn.family("网关之家");
        // The socket is bound before the activity opens so the page's first search is not lost.
        // The five-second timeout makes receive throw rather than hang if no search ever comes.
        try (DatagramSocket gateway = new DatagramSocket(SuningUdpLink.port)) {
            gateway.setSoTimeout(5000);
            Intent open = new Intent(RuntimeEnvironment.getApplication(), FindLocalLanDeviceInfoActivity.class)
                    .putExtra("modelId", "GW01");
            FindLocalLanDeviceInfoActivity screen = Robolectric.buildActivity(FindLocalLanDeviceInfoActivity.class, open).setup().get();
            DatagramPacket search = new DatagramPacket(new byte[256], 256);
            gateway.receive(search);
            // Both answers go back to the address the search came from. The OTHER answer must be
            // filtered out, which the count of 1 below checks.
            for (String model : new String[]{"OTHER", "GW01"}) {
                byte[] answer = ("{\"model\":\"" + model + "\",\"uuid\":\"uuid-" + model + "\",\"mac\":\"AA:BB\"}").getBytes(StandardCharsets.UTF_8);
                gateway.send(new DatagramPacket(answer, answer.length, search.getSocketAddress()));
            }
            ListView list = screen.findViewById(R.id.listview_device_find);
            for (long end = System.currentTimeMillis() + 20000; (list.getAdapter() == null || list.getAdapter().getCount() == 0) && System.currentTimeMillis() < end; ) {
                Thread.sleep(25);
                shadowOf(Looper.getMainLooper()).idle();
            }
            assertEquals(1, list.getAdapter().getCount());
            list.getAdapter().getView(0, null, list).findViewById(R.id.add).performClick();
            Intent[] room = new Intent[1];
            com.mivaro.smarthome.start.SignedIn.await(() -> (room[0] = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null);
            assertEquals(com.mivaro.smarthome.snnetconfiglibrary.selectroom.ChooseRoomActivity.class.getName(), room[0].getComponent().getClassName());
            // The deviceId extra carries the answer's mac, not its uuid.
            assertEquals("AA:BB", room[0].getStringExtra("deviceId"));
            screen.finish();
        }
    }
}
