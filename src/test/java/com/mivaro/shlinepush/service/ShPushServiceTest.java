package com.mivaro.shlinepush.service;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.mivaro.shlinepush.manage.ConnectionManager;
import com.mivaro.shlinepush.manage.ShPushLineManager;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowNetworkInfo;

import java.io.DataInputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.TimeUnit;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class ShPushServiceTest {

    /**
     * Set by startLine, so it stays null for a test that fails before the service is started.
     */
    private ServiceController<ShPushService> controller;

    @After
    public void tearDown() {
        if (controller != null) {
            // Each started service is destroyed after its test, whether the test passed or failed.
            controller.destroy();
        }
    }

    /** The push line connects to its server (here on loopback) and authenticates first. */
    @Test
    public void startedServiceConnectsAndSendsAuth() throws Exception {
        try (ServerSocket server = new ServerSocket(0, 1, InetAddress.getByName("127.0.0.1"))) {
            // accept gives up with an exception after 10 seconds; the task rethrows it, so the
            // future completes exceptionally instead of hanging.
            server.setSoTimeout(10000);
            CompletableFuture<String> firstFrame = CompletableFuture.supplyAsync(() -> {
                try (Socket socket = server.accept()) {
                    DataInputStream in = new DataInputStream(socket.getInputStream());
                    // A frame is a four-byte big-endian length, read by readInt, followed by that
                    // many bytes of UTF-8 JSON; readFully blocks until the whole body has arrived.
                    byte[] frame = new byte[in.readInt()];
                    in.readFully(frame);
                    return new String(frame, StandardCharsets.UTF_8);
                } catch (Exception e) {
                    throw new RuntimeException(e);
                }
            });

            startLine(server.getLocalPort());

            // Polling with a looper idle every 20 ms, capped at 20 seconds, lets the service's
            // main-thread work run while the frame is awaited; blocking on the future here would
            // stop that.
            long end = System.currentTimeMillis() + 20000;
            while (!firstFrame.isDone() && System.currentTimeMillis() < end) {
                ShadowLooper.idleMainLooper();
                Thread.sleep(20);
            }
            // If the frame never came, get waits one more second and then throws, failing the
            // test; a failed accept also surfaces here.
            JSONObject packet = new JSONObject(firstFrame.get(1, TimeUnit.SECONDS));
            // The head carries biz "0001" and type "1". appCode comes from setNetUniqueCode, and
            // the body fields from setmAuthCode and setmToken.
            assertEquals("0001", packet.getJSONObject("head").getString("biz"));
            assertEquals("1", packet.getJSONObject("head").getString("type"));
            assertEquals("app-1", packet.getJSONObject("head").getString("appCode"));
            assertEquals("auth-1", packet.getJSONObject("body").getString("authCode"));
            assertEquals("token-1", packet.getJSONObject("body").getString("deviceToken"));
        }
    }

    private void startLine(int port) {
        // The manager is a shared singleton, so each setting is made on it before the service is
        // created.
        ShPushLineManager manager = ShPushLineManager.getInstance();
        manager.setmContext(RuntimeEnvironment.getApplication());
        manager.setShPushUrl("127.0.0.1");
        manager.setShPushPort(port);
        manager.setmAuthCode("auth-1");
        manager.setmToken("token-1");
        manager.setNetUniqueCode("app-1");
        // startCommand(0, 1) delivers a start with no flags and start id 1 after onCreate.
        controller = Robolectric.buildService(ShPushService.class).create().startCommand(0, 1);
    }

    /** The network receiver tells the service when the network goes; the service then closes the line. */
    @Test
    public void losingTheNetworkClosesTheLine() throws Exception {
        try (ServerSocket server = new ServerSocket(0, 1, InetAddress.getByName("127.0.0.1"))) {
            server.setSoTimeout(10000);
            CompletableFuture<Socket> accepted = CompletableFuture.supplyAsync(() -> {
                try {
                    return server.accept();
                } catch (Exception e) {
                    throw new RuntimeException(e);
                }
            });
            startLine(server.getLocalPort());
            // The same polling as the first test: the main looper is idled every 20 ms until the
            // connection is accepted or 20 seconds pass.
            for (long end = System.currentTimeMillis() + 20000; !accepted.isDone() && System.currentTimeMillis() < end; Thread.sleep(20)) {
                ShadowLooper.idleMainLooper();
            }
            try (Socket line = accepted.get(1, TimeUnit.SECONDS)) {
                // A ten-second read timeout makes the drain loop below throw instead of blocking
                // forever if the line stays open.
                line.setSoTimeout(10000);
                Application app = RuntimeEnvironment.getApplication();
                ConnectivityManager cm = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
                // Both mobile and Wi-Fi are marked disconnected and the active network is cleared,
                // so any check the receiver makes finds no connection.
                for (int type : new int[] {ConnectivityManager.TYPE_MOBILE, ConnectivityManager.TYPE_WIFI}) {
                    shadowOf(cm).setNetworkInfo(type, ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.DISCONNECTED, type, 0, false, NetworkInfo.State.DISCONNECTED));
                }
                shadowOf(cm).setActiveNetworkInfo(null);
                // The broadcast is queued on the main looper and handled only when that looper is
                // idled on the next line.
                app.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
                ShadowLooper.idleMainLooper();
                byte[] buf = new byte[256];
                // read returns -1 only once the service has closed its end of the socket, which
                // ends the loop and passes the test.
                while (line.getInputStream().read(buf) >= 0) {
                    // the auth frame, until the service closes the line (a read timeout fails the test)
                }
            }
        }
    }
}
