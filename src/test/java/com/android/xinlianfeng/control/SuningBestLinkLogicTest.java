/*
 * Plays a BestLink module on loopback against SuningBestLinkConfig.Start and waits for the success
 * broadcast. The phone is put on Wi-Fi and the home network is saved in WifiManager before Start
 * is called. A module thread waits for one datagram on BestLink.PORT, announces an SSID to port
 * 10000, then answers every AT line on the 8888 socket. The main thread pumps the main looper
 * until the broadcast arrives or 40 s pass. The MAC in that broadcast is the tail of the announced
 * SSID, in lower case.
 */
package com.android.xinlianfeng.control;

import static org.junit.Assert.assertEquals;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.wifi.WifiConfiguration;
import android.net.wifi.WifiManager;

import com.android.xinlianfeng.bestlink.BestLink;
import com.mivaro.smarthome.start.StartEnvironment;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

/**
 * BestLink configuration with one module on this machine: it hears the router's credentials, announces
 * its SSID to port 10000, takes the AT commands on port 8888, and the success broadcast names it.
 */
@RunWith(RobolectricTestRunner.class)
public class SuningBestLinkLogicTest {

    @Test
    public void theSuccessBroadcastCarriesTheModulesMac() throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        StartEnvironment.phoneOnWifi();
        WifiConfiguration home = new WifiConfiguration();
        // Saved Wi-Fi configurations hold the SSID in double quotes, so the home network is added
        // in that form.
        home.SSID = "\"" + StartEnvironment.HOME_WIFI + "\"";
        ((WifiManager) app.getSystemService(Context.WIFI_SERVICE)).addNetwork(home);
        // Broadcasts are delivered on the main looper, so this list only fills while the loop
        // below idles that looper.
        final List<Intent> got = new ArrayList<>();
        app.registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                got.add(intent);
            }
        }, new IntentFilter(SuningBestLinkConfig.SUNING_BESTLINK_RESULT_MESSAGE_SUCCESS), Context.RECEIVER_NOT_EXPORTED);

        // Both sockets are bound before Start runs, so the first datagram and the first connection
        // cannot arrive before anything listens. Closing them at the end of the block makes a
        // blocked receive or accept throw, and the empty catch swallows that.
        try (DatagramSocket air = new DatagramSocket(BestLink.PORT); ServerSocket at = new ServerSocket(8888)) {
            Thread module = new Thread(() -> {
                try {
                    // The payload is not inspected; any datagram on BestLink.PORT counts as the
                    // credentials having been sent.
                    air.receive(new DatagramPacket(new byte[256], 256));
                    // The SSID ends in twelve hex characters, and the test expects exactly these
                    // as the MAC in lower case: A1B2C3D4E5F6 becomes a1b2c3d4e5f6.
                    byte[] hello = "{\"ssid\":\"AIH-W401-A1B2C3D4E5F6\"}\r\n".getBytes(StandardCharsets.US_ASCII);
                    air.send(new DatagramPacket(hello, hello.length, InetAddress.getLoopbackAddress(), 10000));
                    try (Socket phone = at.accept()) {
                        BufferedReader in = new BufferedReader(new InputStreamReader(phone.getInputStream(), StandardCharsets.US_ASCII));
                        OutputStream out = phone.getOutputStream();
                        // The module answers each line until the phone closes the socket: AT+XMV
                        // gets a version reply, AT+XMRS gets SA:SUCCEED and any other line gets
                        // OK, each ending in CRLF.
                        for (String line; (line = in.readLine()) != null; ) {
                            String reply = line.startsWith("AT+XMV") ? "+XMV:ab,v1.0.0" : line.startsWith("AT+XMRS") ? "SA:SUCCEED" : "OK";
                            out.write((reply + "\r\n").getBytes(StandardCharsets.US_ASCII));
                        }
                    }
                } catch (Exception ignored) {
                }
            });
            // As a daemon, a module thread left blocked on a socket cannot keep the JVM alive
            // after the test.
            module.setDaemon(true);
            module.start();

            // Start only has to accept the request by returning 0; the rest of the exchange runs
            // asynchronously.
            assertEquals(0, SuningBestLinkConfig.Start(app, "0099000100010000", StartEnvironment.HOME_WIFI, "secret12", "127.0.0.1", 5820));
            // The sleep gives the socket threads time to run, and idleMainLooper runs anything
            // they posted, including the broadcast delivery. The loop stops at the first broadcast
            // or after 40 s.
            for (long end = System.currentTimeMillis() + 40000; got.isEmpty() && System.currentTimeMillis() < end; ) {
                Thread.sleep(25);
                ShadowLooper.idleMainLooper(25, TimeUnit.MILLISECONDS);
            }
        }

        // Exactly one success broadcast must arrive.
        assertEquals(1, got.size());
        assertEquals("a1b2c3d4e5f6", got.get(0).getStringExtra(SuningBestLinkConfig.SUNING_BESTLINK_RESULT_MESSAGE_MAC));
    }
}
