/*
 * Acts as a module on loopback that counts the product's configuration frames on the config port
 * and, on the twentieth, sends its JSON hello to the answer port. The loop stops at the first
 * handler message or after 10 s. The test then checks that at least 20 frames were sent and that
 * the report carries the lower-cased MAC, the uuid and the model.
 */
package com.mivaro.deviceconfignetwork.product;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.mivaro.deviceconfignetwork.bean.CommonConfigRespSuccessBean;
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
 * One-key broadcast configuration: the app sends its frames (pointed at loopback) on the config
 * port; a module stand-in that heard them announces itself on the app's answer port, and the
 * product reports it for binding with its MAC in lower case.
 */
@RunWith(RobolectricTestRunner.class)
public class SnLinkProductTest {

    @Test
    public void moduleThatHeardTheFramesIsReported() throws Exception {
        List<Message> messages = new ArrayList<>();
        SnLinkProduct product = new SnLinkProduct();
        product.init(RuntimeEnvironment.getApplication(), new Handler(Looper.getMainLooper()) {
            @Override
            public void handleMessage(Message msg) {
                messages.add(Message.obtain(msg));
            }
        }, "snlink", "m1");
        int frames = 0;
        // Bound before startConfig so no frame sent at start is missed; receive times out after
        // 100 ms so the loop keeps idling the looper.
        try (DatagramSocket module = new DatagramSocket(SuningUdpLink.port, InetAddress.getLoopbackAddress())) {
            module.setSoTimeout(100);
            product.startConfig("home", "secret");
            long end = System.currentTimeMillis() + 10000;
            while (messages.isEmpty() && System.currentTimeMillis() < end) {
                try {
                    module.receive(new DatagramPacket(new byte[1600], 1600));
                    // The hello goes out once, exactly when the count reaches 20; later frames
                    // only increase the count.
                    if (++frames == 20) {
                        byte[] hello = "{\"mac\":\"AABBCCDDEEFF\",\"uuid\":\"u1\",\"model\":\"m1\"}".getBytes(StandardCharsets.UTF_8);
                        module.send(new DatagramPacket(hello, hello.length, InetAddress.getLoopbackAddress(), SuningUdpLink.receivePort));
                    }
                } catch (SocketTimeoutException ignored) {
                }
                // idleFor advances the main looper's clock by 100 ms and runs what falls due, so
                // work the product posted with a delay keeps running.
                shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(100));
            }
            product.stopConfig();
        }
        assertTrue(frames >= 20);
        assertEquals(1000, messages.get(0).what);
        CommonConfigRespSuccessBean bean = (CommonConfigRespSuccessBean) messages.get(0).obj;
        assertEquals("aabbccddeeff", bean.getMac());
        assertEquals("u1", bean.getUuid());
        assertEquals("m1", bean.getModel());
    }
}
