/*
 * Serves a small bundle from a JDK HttpServer on a free loopback port and opens WXPageActivity on
 * its URL, then again on a path the server has no handler for. settle() waits until the page
 * either renders a child into its container or shows a toast, so either outcome ends the wait and
 * the assertions tell the two apart. The server is stopped in finally, so a failed assert does not
 * leave the port bound.
 */
package com.mivaro.weex;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.view.ViewGroup;

import com.mivaro.smarthome.MyBaseActivity;
import com.mivaro.smarthome.R;
import com.sun.net.httpserver.HttpServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;

/** The Weex page fetches its bundle and shows the rendered page; a missing bundle is reported. */
@RunWith(RobolectricTestRunner.class)
public class WXPageActivityTest {

    private static void settle(ViewGroup container) throws InterruptedException {
        // Loops on real time with short sleeps, draining the main looper on each pass, for at most
        // 20 seconds. ShadowToast keeps its latest toast for the whole test, so a toast shown
        // earlier also ends the wait.
        for (long end = System.currentTimeMillis() + 20000; container.getChildCount() == 0 && ShadowToast.getLatestToast() == null && System.currentTimeMillis() < end; ) {
            Thread.sleep(20);
            ShadowLooper.idleMainLooper();
        }
    }

    @Test
    public void fetchesTheBundleAndShowsThePageOrTellsOfAFailure() throws Exception {
        // Port 0 lets the system pick a free port, and a backlog of 0 takes the system default.
        HttpServer http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        // Only /page.js has a handler; any other path, such as /missing.js, gets the server's 404.
        http.createContext("/page.js", ex -> {
            byte[] body = "// weex bundle".getBytes(StandardCharsets.UTF_8);
            // The content length is set to the body's byte count, and closing the exchange ends
            // the response.
            ex.sendResponseHeaders(200, body.length);
            ex.getResponseBody().write(body);
            ex.close();
        });
        http.start();
        try {
            MyBaseActivity.APP_STATUS = MyBaseActivity.APP_STATUS_NORMAL;
            String base = "http://127.0.0.1:" + http.getAddress().getPort();
            Intent intent = new Intent(RuntimeEnvironment.getApplication(), WXPageActivity.class)
                    .putExtra("bundleUrl", base + "/page.js");
            WXPageActivity page = Robolectric.buildActivity(WXPageActivity.class, intent).setup().get();
            ViewGroup container = page.findViewById(R.id.container);
            settle(container);
            assertEquals(1, container.getChildCount());

            // Reuses the same intent with only bundleUrl replaced.
            intent.putExtra("bundleUrl", base + "/missing.js");
            WXPageActivity missing = Robolectric.buildActivity(WXPageActivity.class, intent).setup().get();
            ViewGroup empty = missing.findViewById(R.id.container);
            settle(empty);
            assertEquals(0, empty.getChildCount());
            // The failure shows the network_error string as a toast and leaves the container
            // empty.
            assertEquals(RuntimeEnvironment.getApplication().getString(R.string.network_error), ShadowToast.getTextOfLatestToast());
        } finally {
            http.stop(0);
        }
    }
}
