/*
 * Tests device discovery in ACDeviceActivator: a fake device sends announcement datagrams to
 * loopback port 8689, and the tests check what reaches the PayloadCallback. The announce helper
 * packs a 64-byte message holding a domain, a sub-domain and a physical id. The run helper starts
 * the activator for one domain and resends every packet every 100 ms while idling the main looper.
 * It stops when a callback fires or 20 s pass, then stops the activator.
 */
package com.bradalin.cloudservice;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import org.robolectric.RuntimeEnvironment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.nio.charset.StandardCharsets;
import java.util.List;

/** A module announces itself on UDP 8689: 64 bytes, major/sub domain at 8, physical id at 16. */
@RunWith(RobolectricTestRunner.class)
public class ACDeviceActivatorTest {
    /**
     * These fields are set by the callbacks and read by the loop in run after each idle of the
     * main looper.
     */
    private List<ACDeviceBind> found;
    private Exception error;

    /**
     * For example, major 266 = 0x10A gives m[12] = 0x01 and m[13] = 0x0A, with bytes 8 to 11 left
     * zero; sub 7 gives m[14] = 0 and m[15] = 7.
     */
    private static byte[] announce(long major, int sub, String physicalId) {
        byte[] m = new byte[64];
        for (int i = 0; i < 6; i++) {
            m[8 + i] = (byte) (major >> (8 * (5 - i)));
        }
        m[14] = (byte) (sub >> 8);
        m[15] = (byte) sub;
        byte[] id = physicalId.getBytes(StandardCharsets.US_ASCII);
        // The id must fit in the 48 bytes from offset 16; the tests use 16 characters.
        System.arraycopy(id, 0, m, 16, id.length);
        return m;
    }

    private void run(long domain, byte[]... packets) throws Exception {
        ACDeviceActivator activator = new ACDeviceActivator(RuntimeEnvironment.getApplication(), domain, 2);
        // The result arrives only through this callback, so found and error stay null until a
        // callback runs while the main looper is idled below.
        activator.startAbleLink("home", "secret", 1500, new PayloadCallback() {
            @Override
            public void success(List<ACDeviceBind> devices) {
                found = devices;
            }

            @Override
            public void error(Exception e) {
                error = e;
            }
        });
        // The device socket has an ephemeral local port and only sends.
        try (DatagramSocket device = new DatagramSocket()) {
            long end = System.currentTimeMillis() + 20000;
            // Every packet is sent again each round, so a round sent before the activator listens
            // does not decide the outcome.
            while (found == null && error == null && System.currentTimeMillis() < end) {
                for (byte[] packet : packets) {
                    device.send(new DatagramPacket(packet, packet.length, InetAddress.getLoopbackAddress(), 8689));
                }
                Thread.sleep(100);
                shadowOf(Looper.getMainLooper()).idle();
            }
        }
        // The activator is stopped whatever the outcome, including after the 20 s limit.
        activator.stopAbleLink();
    }

    @Test
    public void moduleOfTheDomainIsReported() throws Exception {
        // With a matching domain, the id, domain and sub-domain are decoded back from the packet.
        run(266L, announce(266L, 7, "ABCDEF0123456789"));
        assertNull(error);
        assertNotNull(found);
        assertEquals(1, found.size());
        assertEquals("ABCDEF0123456789", found.get(0).getPhysicalDeviceId());
        assertEquals(266L, found.get(0).getDomainId());
        assertEquals(7L, found.get(0).getSubDomainId());
    }

    @Test
    public void moduleOfAnotherDomainEndsInTimeout() throws Exception {
        // An announcement for domain 300 is not reported, so the run can only end through the
        // error callback with the message "time out".
        run(266L, announce(300L, 7, "ABCDEF0123456789"));
        assertNull(found);
        assertNotNull(error);
        assertEquals("time out", error.getMessage());
    }

    @Test
    public void shortDatagramIsNotReadWithTheLastOnesBytes() throws Exception {
        // This head carries domain 266 and sub-domain 7 but none of the id bytes.
        byte[] head = java.util.Arrays.copyOf(announce(266L, 7, "ABCDEF0123456789"), 16);
        // A short datagram read over the previous 64-byte one would show domain 266 with the id
        // AAAAAAAAAAAAAAAA. The reported id must therefore come from the full packet sent last.
        run(266L, announce(300L, 7, "AAAAAAAAAAAAAAAA"), head, announce(266L, 7, "ABCDEF0123456789"));
        assertNull(error);
        assertEquals("ABCDEF0123456789", found.get(0).getPhysicalDeviceId());
    }
}
