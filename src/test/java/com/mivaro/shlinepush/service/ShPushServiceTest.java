package com.mivaro.shlinepush.service;

import android.app.Application;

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

import java.io.DataInputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.TimeUnit;

import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
public class ShPushServiceTest {

    private ServiceController<ShPushService> controller;

    @After
    public void tearDown() {
        if (controller != null) {
            controller.destroy();
        }
    }

    /** The push line connects to its server (here on loopback) and authenticates first. */
    @Test
    public void startedServiceConnectsAndSendsAuth() throws Exception {
        try (ServerSocket server = new ServerSocket(0, 1, InetAddress.getByName("127.0.0.1"))) {
            server.setSoTimeout(10000);
            CompletableFuture<String> firstFrame = CompletableFuture.supplyAsync(() -> {
                try (Socket socket = server.accept()) {
                    DataInputStream in = new DataInputStream(socket.getInputStream());
                    byte[] frame = new byte[in.readInt()];
                    in.readFully(frame);
                    return new String(frame, StandardCharsets.UTF_8);
                } catch (Exception e) {
                    throw new RuntimeException(e);
                }
            });

            Application app = RuntimeEnvironment.getApplication();
            ShPushLineManager manager = ShPushLineManager.getInstance();
            manager.setmContext(app);
            manager.setShPushUrl("127.0.0.1");
            manager.setShPushPort(server.getLocalPort());
            manager.setmAuthCode("auth-1");
            manager.setmToken("token-1");
            manager.setNetUniqueCode("app-1");

            controller = Robolectric.buildService(ShPushService.class).create().startCommand(0, 1);

            long end = System.currentTimeMillis() + 10000;
            while (!firstFrame.isDone() && System.currentTimeMillis() < end) {
                ShadowLooper.idleMainLooper();
                Thread.sleep(20);
            }
            JSONObject packet = new JSONObject(firstFrame.get(1, TimeUnit.SECONDS));
            assertEquals("0001", packet.getJSONObject("head").getString("biz"));
            assertEquals("1", packet.getJSONObject("head").getString("type"));
            assertEquals("app-1", packet.getJSONObject("head").getString("appCode"));
            assertEquals("auth-1", packet.getJSONObject("body").getString("authCode"));
            assertEquals("token-1", packet.getJSONObject("body").getString("deviceToken"));
        }
    }
}
