/*
 * Uses a loopback server socket as the box and points the controller's core manager at its port.
 * It connects, accepts the incoming socket and waits until the manager reports that it is
 * connected. It then opens PPControllerActivity, clicks OK, and reads the bytes the box receives.
 * The order matters: connect must run before accept can return, and the box must be connected
 * before the click.
 */
package com.mivaro.pptv.ppcontroller;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertTrue;

import android.view.KeyEvent;

import com.ixraren.core.ControllerManager;
import com.ixraren.core.RemoteDevice;
import com.mivaro.smarthome.MyBaseActivity;
import com.mivaro.smarthome.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.io.DataInputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;

/** With a box connected (a loopback socket here), the remote's OK key reaches the box. */
@RunWith(RobolectricTestRunner.class)
public class PPControllerActivityTest {

    @Test
    public void okKeyReachesTheBox() throws Exception {
        MyBaseActivity.APP_STATUS = MyBaseActivity.APP_STATUS_NORMAL;
        // Port 0 gets a free loopback port, and the backlog is 1. Try-with-resources closes the
        // socket when the test ends, whether it passes or fails.
        try (ServerSocket box = new ServerSocket(0, 1, InetAddress.getLoopbackAddress())) {
            ControllerManager.getInstance().init(RuntimeEnvironment.getApplication());
            ControllerManager.getInstance().getCoreManager().setTarget(new RemoteDevice("TV", InetAddress.getLoopbackAddress(),
                    box.getLocalPort(), "00:11", "1", "box", 0, ""));
            ControllerManager.getInstance().getCoreManager().connect();
            // accept blocks until the connection started by connect arrives, which is why it is
            // called after connect.
            Socket accepted = box.accept();
            // The connected flag may lag behind the accepted socket, so it is polled while the
            // main looper idles.
            for (long end = System.currentTimeMillis() + 20000; !ControllerManager.getInstance().getCoreManager().isConnected() && System.currentTimeMillis() < end; ) {
                Thread.sleep(100);
                ShadowLooper.idleMainLooper();
            }
            assertTrue(ControllerManager.getInstance().getCoreManager().isConnected());

            PPControllerActivity activity = Robolectric.buildActivity(PPControllerActivity.class).setup().get();
            activity.findViewById(R.id.btn_ok).performClick();
            byte[] frame = new byte[9];
            // readFully blocks until all 9 bytes arrive. The 5 second read timeout makes a missing
            // frame throw an exception instead of hanging the test.
            accepted.setSoTimeout(5000);
            new DataInputStream(accepted.getInputStream()).readFully(frame);
            // The whole 9-byte frame is compared byte by byte. KEYCODE_DPAD_CENTER, which is 23,
            // sits at index 5 and fits in one byte.
            assertArrayEquals(new byte[] {1, 4, 0, 0, 0, KeyEvent.KEYCODE_DPAD_CENTER, 0, 0, 0}, frame);
        }
    }
}
