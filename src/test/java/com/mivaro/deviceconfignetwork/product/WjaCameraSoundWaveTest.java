/*
 * Binds a loopback socket on a free port, publishes that port through a system property, starts
 * the camera product and waits for the link message 1033. It then reads one datagram and compares
 * it with the frame built from the password, model and SSID. The property is cleared afterwards so
 * it does not leak into later tests.
 */
package com.mivaro.deviceconfignetwork.product;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.mivaro.deviceconfignetwork.configuremode.wja.WjaLinkBean;
import com.mivaro.smarthome.start.SignedIn;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.nio.charset.StandardCharsets;
import java.util.concurrent.atomic.AtomicReference;

/** The Wja camera's configuration plays the Wi-Fi and the user's Wja id as a sound wave, then hands the link on. */
@RunWith(RobolectricTestRunner.class)
public class WjaCameraSoundWaveTest {

    /**
     * Each UTF-8 byte becomes two lower-case hex digits, so "Hi" gives "4869".
     */
    private static String hex(String s) {
        StringBuilder b = new StringBuilder();
        for (byte c : s.getBytes(StandardCharsets.UTF_8)) {
            b.append(String.format("%02x", c));
        }
        return b.toString();
    }

    @Test
    public void theWaveCarriesTheWiFiAndTheWjaUserTheLinkNames() throws Exception {
        // nanoTime gives a user name not used by an earlier run.
        SignedIn.user("wave-" + System.nanoTime());
        try (DatagramSocket mic = new DatagramSocket(0, InetAddress.getLoopbackAddress())) {
            System.setProperty("voice.wave.port", String.valueOf(mic.getLocalPort()));
            // A 20 s timeout makes receive fail instead of hanging if no wave arrives; the
            // datagram may already be queued, since the socket is bound before startConfig.
            mic.setSoTimeout(20000);
            AtomicReference<WjaLinkBean> link = new AtomicReference<>();
            WjaCameraProduct product = new WjaCameraProduct();
            product.init(RuntimeEnvironment.getApplication(), new Handler(Looper.getMainLooper()) {
                @Override
                public void handleMessage(Message msg) {
                    if (msg.what == 1033) {
                        link.set((WjaLinkBean) msg.obj);
                    }
                }
            }, "51", "0078003400010000");
            product.startConfig("HomeWiFi", "secret88");
            SignedIn.await(() -> link.get() != null);
            DatagramPacket wave = new DatagramPacket(new byte[512], 512);
            mic.receive(wave);
            String heard = new String(wave.getData(), 0, wave.getLength(), StandardCharsets.US_ASCII);
            String id = link.get().getRegisterId();
            assertTrue(id, id.startsWith("W"));
            // "e0", the model's length (16: "2f") and the password's (low four bits of its length less one), then the fields
            String password = "secret88-" + id;
            assertEquals("e02f" + Integer.toHexString((password.length() - 1) & 0xf) + hex(password) + hex("0078003400010000") + hex("HomeWiFi"), heard);
        } finally {
            System.clearProperty("voice.wave.port");
        }
    }
}
