package com.mivaro.biucamera;

import android.content.Intent;

import com.mivaro.biucamera.main.ui.BiuCameraRealPlayActivity;
import com.garlaza.BiuSdkManager;
import com.mivaro.smarthome.start.SignedIn;

import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.util.function.Consumer;

import org.robolectric.Robolectric;

/** What the Biu camera tests share: the camera on its own hotspot, answering each link as the test says, and watched. */
public final class BiuCameraOnItsHotspot {

    private BiuCameraOnItsHotspot() {
    }

    /** The camera's port listens, each link goes to answer, and the live view connects to it; close the socket when done. */
    public static ServerSocket watch(Consumer<Socket> answer) throws Exception {
        ServerSocket camera = new ServerSocket(34567, 10, InetAddress.getByName("127.0.0.1")); // the camera's port on its hotspot
        Thread device = new Thread(() -> {
            while (!camera.isClosed()) {
                try {
                    Socket link = camera.accept();
                    new Thread(() -> answer.accept(link)).start();
                } catch (Exception e) {
                    return;
                }
            }
        });
        device.setDaemon(true);
        device.start();
        Robolectric.buildActivity(BiuCameraRealPlayActivity.class, new Intent().putExtra("biu_camera_connect_type", 0)).setup();
        SignedIn.await(() -> BiuSdkManager.getInstance().isConnected());
        return camera;
    }
}
