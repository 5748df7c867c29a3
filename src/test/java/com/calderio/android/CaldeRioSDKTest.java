/*
 * Tests CaldeRioSDK.sendPacketData against a fake module on loopback. The test socket binds port
 * 9080, sends the answer to port 9090, and waits up to 200 ms for a reply, repeating until a
 * callback fires or 5 s pass. The last datagram received is returned as the acknowledgement. Each
 * callback stores its result and releases the latch.
 */
package com.calderio.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.content.ContextWrapper;

import org.robolectric.RuntimeEnvironment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.net.SocketTimeoutException;
import java.nio.charset.StandardCharsets;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

/** The module answers on UDP 9090; 17 characters (its MAC) is a success, acknowledged to port 9080. */
@RunWith(RobolectricTestRunner.class)
public class CaldeRioSDKTest {
    /**
     * One object supplies both the Context and the FirstTimeConfigListener that sendPacketData
     * takes; its config events are ignored.
     */
    private static class Host extends ContextWrapper implements FirstTimeConfigListener {
        Host(Context base) {
            super(base);
        }

        @Override
        public void onFirstTimeConfigEvent(FtcEvent event, Exception e) {
        }
    }

    /**
     * Either callback counts this down. JUnit creates a new test instance per test, so each test
     * gets its own latch.
     */
    private final CountDownLatch done = new CountDownLatch(1);
    /**
     * These are written from the callbacks and read on the test thread, hence volatile.
     */
    private volatile String mac;
    private volatile Exception error;

    private String configure(String answer) throws Exception {
        CaldeRioSDK sdk = new CaldeRioSDK();
        try (DatagramSocket device = new DatagramSocket(9080)) {
            // The 200 ms timeout keeps the loop resending instead of blocking on receive forever.
            device.setSoTimeout(200);
            sdk.sendPacketData("home", "secret", "user", new Host(RuntimeEnvironment.getApplication()),
                    new OnDeviceConfigure<String>() {
                        @Override
                        public void onSuccess(String m) {
                            mac = m;
                            done.countDown();
                        }

                        @Override
                        public void onException(Exception ex) {
                            error = ex;
                            done.countDown();
                        }
                    });
            byte[] data = answer.getBytes(StandardCharsets.US_ASCII);
            String ack = null;
            long end = System.currentTimeMillis() + 5000;
            while (done.getCount() > 0 && System.currentTimeMillis() < end) {
                device.send(new DatagramPacket(data, data.length, InetAddress.getLoopbackAddress(), 9090));
                try {
                    DatagramPacket p = new DatagramPacket(new byte[64], 64);
                    device.receive(p);
                    // Only the latest reply is kept; ack stays null if nothing comes back.
                    ack = new String(p.getData(), 0, p.getLength(), StandardCharsets.US_ASCII);
                } catch (SocketTimeoutException ignored) {
                }
            }
            // This proves a callback fired, rather than the loop ending only because 5 s passed.
            assertTrue(done.await(1, TimeUnit.SECONDS));
            return ack;
        }
    }

    @Test
    public void macAnswerIsSuccessAndAcknowledged() throws Exception {
        // AA:BB:CC:DD:EE:FF is 6 pairs plus 5 colons, 17 characters, so it counts as a MAC, and
        // the module is answered with Search_end.
        String ack = configure("AA:BB:CC:DD:EE:FF");
        assertNull(error);
        assertEquals("AA:BB:CC:DD:EE:FF", mac);
        assertEquals("Search_end", ack);
    }

    @Test
    public void answerOfOtherLengthFails() throws Exception {
        // "hello" has 5 characters, so onException fires with "Search failed." and onSuccess never
        // runs.
        configure("hello");
        assertNull(mac);
        assertEquals("Search failed.", error.getMessage());
    }
}
