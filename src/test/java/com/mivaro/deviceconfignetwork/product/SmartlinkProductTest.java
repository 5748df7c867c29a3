/*
 * Starts the product, then sends one announcement to port 48899 on loopback every 50 ms, idling
 * the main looper each time. It stops when the handler records a message or 20 s pass, and then
 * checks the fields of the first bind report.
 */
package com.mivaro.deviceconfignetwork.product;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.mivaro.deviceconfignetwork.bean.CommonConfigRespSuccessBean;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

/**
 * A SmartLink module on loopback that joined the router announces itself on port 48899; a MAC that
 * carries the module's uuid and model ("AABB,uuid=..,model=..") is split into the three, and the
 * product reports the device for binding (1000).
 */
@RunWith(RobolectricTestRunner.class)
public class SmartlinkProductTest {

    @Test
    public void aModuleWithUuidAndModelInItsMacIsReportedForBinding() throws Exception {
        List<Message> messages = new ArrayList<>();
        SmartlinkProduct product = new SmartlinkProduct();
        product.init(RuntimeEnvironment.getApplication(), new Handler(Looper.getMainLooper()) {
            @Override
            public void handleMessage(Message msg) {
                // A copy is kept because the looper recycles the original after dispatch.
                messages.add(Message.obtain(msg));
            }
        }, "smartlink", "m1");
        product.startConfig("home", "secret");
        // The expected values show the split: the MAC part is lower-cased to aabbcc, the uuid is
        // u-42, and the model ends at the first '&', giving X1 rather than the rest of the query.
        byte[] answer = "mac=AABBCC,uuid=u-42,model=X1&id=7&mid=0033004012".getBytes(StandardCharsets.UTF_8);
        try (DatagramSocket module = new DatagramSocket()) {
            long end = System.currentTimeMillis() + 20000;
            // Resending covers the time before the product's listener is bound, since a datagram
            // sent to an unbound port is simply lost.
            while (messages.isEmpty() && System.currentTimeMillis() < end) {
                module.send(new DatagramPacket(answer, answer.length, InetAddress.getLoopbackAddress(), 48899));
                Thread.sleep(50);
                shadowOf(Looper.getMainLooper()).idle();
            }
        }
        product.stopConfig();

        assertEquals(1000, messages.get(0).what);
        CommonConfigRespSuccessBean bean = (CommonConfigRespSuccessBean) messages.get(0).obj;
        assertEquals("aabbcc", bean.getMac());
        assertEquals("u-42", bean.getUuid());
        assertEquals("X1", bean.getModel());
    }
}
