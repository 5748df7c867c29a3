/*
 * Plays the module's side of Miot_SmartConfig over a loopback UDP socket. run announces the module
 * to port 64535 until the SDK's first command arrives, then answers every command except
 * fc_complete_fin with its _ack. It idles the main looper so the MiotSmartResult callbacks land in
 * events and params. It stops at the first success or fail event, or after 15 s, and then stops
 * the config.
 */
package com.evrivex.device_sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import org.robolectric.RuntimeEnvironment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.net.SocketTimeoutException;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * A module on loopback: announces "fc_smart_connected" with its mac, acknowledges each step with
 * "<CodeName>_ack", then the fc_complete handshake ends in success.
 */
@RunWith(RobolectricTestRunner.class)
public class Miot_SmartConfigTest {
    /**
     * Results recorded by the callbacks. JUnit makes a new test object for each test, so each test
     * starts with an empty list and no params.
     */
    private final List<String> events = new ArrayList<>();
    private Map<String, String> params;

    private List<String> run(String mac, boolean answer) throws Exception {
        Miot_SmartConfig config = new Miot_SmartConfig(RuntimeEnvironment.getApplication());
        // An empty uart setting, yet the fc_uart command checked below still carries a uart_info
        // value.
        config.setUart("");
        config.setMiotSmartResult(new MiotSmartResult() {
            public void link_route(boolean isLink) {
                events.add("link " + isLink);
            }

            public void smart_success(String m) {
                events.add("success " + m);
            }

            public void smart_success(Map<String, String> p) {
                params = p;
            }

            public void smart_fail(int error, String message) {
                events.add("fail " + error + " " + message);
            }
        });
        config.setMiot_SmartConfig(2, "home", "secret", 20);
        List<String> received = new ArrayList<>();
        try (DatagramSocket device = new DatagramSocket()) {
            // A 100 ms receive timeout keeps the loop turning, so the announcement is resent and
            // the main looper is idled even while the SDK says nothing.
            device.setSoTimeout(100);
            // The announcement's fields are &-separated key=value pairs ending in &. The mac is
            // the one under test, and model m1 comes back in params.
            byte[] hello = ("CodeName=fc_smart_connected&mac=" + mac + "&model=m1&").getBytes(StandardCharsets.UTF_8);
            long end = System.currentTimeMillis() + 15000;
            // The loop ends at the first success or fail event, or after 15 s of wall-clock time.
            while (System.currentTimeMillis() < end && events.stream().noneMatch(e -> e.startsWith("success") || e.startsWith("fail"))) {
                // The module announces again on every turn until the first command is received, so
                // a lost or early datagram does not stall the exchange.
                if (received.isEmpty()) {
                    device.send(new DatagramPacket(hello, hello.length, InetAddress.getLoopbackAddress(), 64535));
                }
                try {
                    DatagramPacket p = new DatagramPacket(new byte[512], 512);
                    device.receive(p);
                    String cmd = new String(p.getData(), 0, p.getLength(), StandardCharsets.UTF_8);
                    received.add(cmd);
                    // The code name lies between CodeName= and the first &, as in every command
                    // the SDK sends in these tests.
                    String code = cmd.substring("CodeName=".length(), cmd.indexOf('&'));
                    // fc_complete_fin gets no ack; it is the last command, after which the success
                    // event ends the loop.
                    if (answer && !code.equals("fc_complete_fin")) {
                        byte[] ack = ("CodeName=" + code + "_ack&").getBytes(StandardCharsets.UTF_8);
                        // The ack goes back to the sender's own address and port, not to 64535.
                        device.send(new DatagramPacket(ack, ack.length, p.getSocketAddress()));
                    }
                } catch (SocketTimeoutException ignored) {
                }
                // Runs what the SDK has posted to the main looper, which is where the result
                // callbacks are seen to arrive.
                shadowOf(Looper.getMainLooper()).idle();
            }
        }
        // Called whether the loop ended in success, in failure or on time-out.
        config.stopMiotSmartConfig();
        return received;
    }

    @Test
    public void stepsAndCompleteHandshakeEndInSuccess() throws Exception {
        List<String> received = run("A1B2C3D4E5F6", true);
        // link true comes before any other event. params holds the announcement's fields without
        // the CodeName key, as passed to the map overload of smart_success.
        assertEquals("link true", events.get(0));
        assertTrue(events.contains("success A1B2C3D4E5F6"));
        assertEquals("m1", params.get("model"));
        assertFalse(params.containsKey("CodeName"));
        assertTrue(received.contains("CodeName=fc_uart&uart_info=0`9600`8`0`1`256`100&mac=A1B2C3D4E5F6"));
        // fc_complete_fin with the mac is the last command sent.
        assertEquals("CodeName=fc_complete_fin&mac=A1B2C3D4E5F6", received.get(received.size() - 1));
    }

    @Test
    public void announcementWithBadMacFails() throws Exception {
        List<String> received = run("not-a-mac", false);
        // A mac that fails the SDK's check gives error 1012 as the first event, and the SDK sends
        // no command at all.
        assertEquals("fail 1012 mac is error", events.get(0));
        assertTrue(received.isEmpty());
    }
}
