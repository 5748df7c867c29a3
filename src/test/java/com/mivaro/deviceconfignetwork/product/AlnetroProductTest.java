/*
 * Runs the product's configuration against a UDP socket on loopback that acts as the module.
 * configure builds the answer frame from a JSON body and sends it to port 42000 until the handler
 * records a message. It keeps the last reply as the acknowledgement and then stops the product.
 * The two tests differ only in the JSON; they check the reported message kind and, on success, the
 * bind bean and the reply bytes.
 */
package com.mivaro.deviceconfignetwork.product;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.Base64;

import com.mivaro.deviceconfignetwork.configuremode.sea.AlnetroBindBean;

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
 * An Alnetro module on loopback answers the onboarding on the app's port 42000 with 0x01, 0x00 and
 * its Base64 JSON; the app acknowledges (0x02 0x01 0x00), and 3 s after the last answer the product
 * reports the device (1009) or, for an empty jid, a failure (1001).
 */
@RunWith(RobolectricTestRunner.class)
public class AlnetroProductTest {
    /**
     * JUnit makes a new instance for each test, so this list starts empty every time; configure's
     * loop relies on that to stop at the first report.
     */
    private final List<Message> messages = new ArrayList<>();

    private byte[] configure(String json) throws Exception {
        AlnetroProduct product = new AlnetroProduct();
        product.init(RuntimeEnvironment.getApplication(), new Handler(Looper.getMainLooper()) {
            @Override
            public void handleMessage(Message msg) {
                // Copied because the looper recycles a Message once handleMessage returns.
                messages.add(Message.obtain(msg));
            }
        }, "alnetro", "m1");
        product.startConfig("home", "secret");
        byte[] body = Base64.encode(json.getBytes(StandardCharsets.UTF_8), Base64.NO_WRAP);
        // Two header bytes come before the Base64 body, and index 1 stays 0 from array creation; a
        // 100-byte body gives a 102-byte frame.
        byte[] answer = new byte[body.length + 2];
        answer[0] = 0x01;
        System.arraycopy(body, 0, answer, 2, body.length);
        byte[] ack = null;
        try (DatagramSocket module = new DatagramSocket()) {
            // The 100 ms timeout keeps receive from blocking, so the loop resends and idles the
            // main looper about every 100 ms.
            module.setSoTimeout(100);
            long end = System.currentTimeMillis() + 10000;
            while (messages.isEmpty() && System.currentTimeMillis() < end) {
                // the module repeats its answer until it is taken: the product's listener may not be bound yet
                module.send(new DatagramPacket(answer, answer.length, InetAddress.getLoopbackAddress(), 42000));
                try {
                    DatagramPacket p = new DatagramPacket(new byte[16], 16);
                    module.receive(p);
                    // Keeps only the bytes received, so a three-byte reply compares equal to {2,
                    // 1, 0}. A later reply overwrites an earlier one, and ack stays null if none
                    // came.
                    ack = java.util.Arrays.copyOf(p.getData(), p.getLength());
                } catch (SocketTimeoutException ignored) {
                }
                shadowOf(Looper.getMainLooper()).idle();
            }
        }
        product.stopConfig();
        return ack;
    }

    @Test
    public void answeringModuleIsReportedForBinding() throws Exception {
        byte[] ack = configure("{\"jid\":\"LID42\",\"devicetype\":5,\"devid\":\"d1\",\"devpass\":\"p1\",\"mac\":\"AA:BB:CC:DD:EE:FF\"}");
        assertEquals(1009, messages.get(0).what);
        AlnetroBindBean bean = (AlnetroBindBean) messages.get(0).obj;
        assertEquals("LID42", bean.getPid());
        assertEquals("LID42", bean.getPhysicalId());
        assertEquals("5", bean.getType());
        assertTrue(java.util.Arrays.equals(new byte[]{2, 1, 0}, ack));
    }

    @Test
    public void answerWithoutIdFails() throws Exception {
        configure("{\"jid\":\"\",\"devicetype\":5}");
        assertEquals(1001, messages.get(0).what);
    }
}
