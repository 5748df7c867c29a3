package com.garlaza.order;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.os.Looper;

import com.Player.Core.PlayerClient;
import com.Player.web.response.DevItemInfo;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.util.concurrent.atomic.AtomicReference;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.robolectric.Shadows.shadowOf;

/** A camera order (custom function) sent to a device stand-in on 127.0.0.1 and its reply read back. */
@RunWith(RobolectricTestRunner.class)
public class OrderSettingsTaskTest {
    public static class Reply {
        int Ret;
    }

    private ServerSocket device;
    private final AtomicReference<String> request = new AtomicReference<>();

    /** A device that answers one order with the given text. */
    private int deviceAnswering(String answer) throws Exception {
        device = new ServerSocket(0, 1, InetAddress.getByName("127.0.0.1"));
        Thread t = new Thread(() -> {
            try (Socket s = device.accept()) {
                DataInputStream in = new DataInputStream(s.getInputStream());
                int func = in.readInt();
                byte[] body = new byte[in.readInt()];
                in.readFully(body);
                request.set(func + ":" + new String(body, StandardCharsets.UTF_8));
                DataOutputStream out = new DataOutputStream(s.getOutputStream());
                byte[] a = answer.getBytes(StandardCharsets.UTF_8);
                out.writeInt(a.length);
                out.write(a);
                out.flush();
            } catch (Exception ignored) {
            }
        });
        t.setDaemon(true);
        t.start();
        return device.getLocalPort();
    }

    @After
    public void close() throws Exception {
        if (device != null) device.close();
    }

    /** Runs the task and returns "ok:Ret" or "fail". */
    private String run(int port) throws Exception {
        AtomicReference<String> result = new AtomicReference<>();
        String params = DevItemInfo.toConnectParams(2060, "", "", port, "admin", "", 0, 0, 0);
        new OrderSettingsTask(RuntimeEnvironment.getApplication(), new PlayerClient(), params, 0x7001, "{\"Get\":1}",
                new OrderCallback<Reply>() {
                    @Override
                    public void onPostExecuteSuccess(Reply r) { result.set("ok:" + r.Ret); }

                    @Override
                    public void onPostExecuteFail() { result.set("fail"); }
                }).execute();
        for (long end = System.currentTimeMillis() + 20000; result.get() == null && System.currentTimeMillis() < end; ) {
            Thread.sleep(25);
            shadowOf(Looper.getMainLooper()).idle();
        }
        return result.get();
    }

    @Test
    public void replyIsCutAfterItsLastBraceAndParsed() throws Exception {
        assertEquals("ok:100", run(deviceAnswering("{\"Ret\":100}\u0000\u0000junk")));
        assertEquals(0x7001 + ":{\"Get\":1}", request.get());
    }

    @Test
    public void replyWithoutBraceFails() throws Exception {
        assertEquals("fail", run(deviceAnswering("no json")));
    }

    @Test
    public void unreachableDeviceFails() throws Exception {
        ServerSocket s = new ServerSocket(0, 1, InetAddress.getByName("127.0.0.1"));
        int port = s.getLocalPort();
        s.close();
        assertEquals("fail", run(port));
        assertNull(request.get());
    }
}
