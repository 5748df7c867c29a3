/*
 * Starts the product with a listener that records each success as the answer and the sender's
 * address joined by '@', and each failure as one entry. One test answers every search datagram
 * from a socket on the search port and expects the search text plus a found entry from 127.0.0.1.
 * The other sends nothing and waits past the search time for exactly one failure.
 */
package com.mivaro.deviceconfignetwork.product;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Handler;
import android.os.Looper;

import com.mivaro.deviceconfignetwork.configuremode.snlink.SuningLocalLink;
import com.mivaro.deviceconfignetwork.configuremode.snlink.SuningUdpLink;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.net.SocketTimeoutException;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

/**
 * Discovery on the LAN: the local link broadcasts its search (pointed at loopback); a module stand-in
 * on the search port answers with its description, which reaches the listener with the module's
 * address. With no module and no device hotspot around, the product reports a failure.
 */
@RunWith(RobolectricTestRunner.class)
public class SnLocalAndApLinkProductTest {
    /**
     * Fresh for each test because JUnit creates a new instance per test method.
     */
    private final List<String> found = new ArrayList<>();
    private final List<String> failures = new ArrayList<>();

    private SnLocalAndApLinkProduct start() {
        SnLocalAndApLinkProduct product = new SnLocalAndApLinkProduct();
        // The handler has no handleMessage override; results are read through the listener
        // instead.
        product.init(RuntimeEnvironment.getApplication(), new Handler(Looper.getMainLooper()), "snlocal", "m1");
        product.setSnLocalAndApLinkListener(new SnLocalAndApLinkProduct.SuningLocalAndApLinkListener() {
            @Override
            public void onSnLocalConfigSuccess(String recvOkStr, String recvFullBack) {
                found.add(recvOkStr + "@" + recvFullBack);
            }

            @Override
            public void onConfigFailure() {
                failures.add("failure");
            }
        });
        product.startConfig("home", "secret");
        return product;
    }

    @Test
    public void moduleAnsweringTheSearchIsFound() throws Exception {
        String answer = "{\"model\":\"m1\",\"uuid\":\"u1\",\"mac\":\"AABBCCDDEEFF\"}";
        String search = null;
        // The socket is bound before start(), so the first search broadcast reaches it.
        try (DatagramSocket module = new DatagramSocket(SuningUdpLink.port, InetAddress.getLoopbackAddress())) {
            module.setSoTimeout(100);
            SnLocalAndApLinkProduct product = start();
            long end = System.currentTimeMillis() + 5000;
            while (found.isEmpty() && System.currentTimeMillis() < end) {
                try {
                    DatagramPacket p = new DatagramPacket(new byte[256], 256);
                    module.receive(p);
                    // Keeps the text of the last search received; it stays null if none arrives
                    // within 5 s.
                    search = new String(p.getData(), 0, p.getLength(), StandardCharsets.UTF_8);
                    byte[] out = answer.getBytes(StandardCharsets.UTF_8);
                    // Answers to the packet's source address and port, so the reply goes back to
                    // the socket that sent the search.
                    module.send(new DatagramPacket(out, out.length, p.getAddress(), p.getPort()));
                } catch (SocketTimeoutException ignored) {
                }
                shadowOf(Looper.getMainLooper()).idle();
            }
            product.stopConfig();
        }
        assertEquals(SuningLocalLink.SEARCH_MESSAGE, search);
        assertEquals(answer + "@127.0.0.1", found.get(0));
    }

    @Test
    public void noModuleAndNoHotspotFails() throws Exception {
        SnLocalAndApLinkProduct product = start();
        // Waits the full search time plus 5 s of slack, idling every 50 ms, so a failure reported
        // at the end of the search is seen.
        long end = System.currentTimeMillis() + SuningLocalLink.SEARCH_TIME + 5000;
        while (failures.isEmpty() && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(50);
        }
        product.stopConfig();
        assertTrue(found.isEmpty());
        // Exactly one, so a failure reported twice would also fail the test.
        assertEquals(1, failures.size());
    }
}
