/*
 * Runs SnCameraSdkImpl's initSDK against loopback sockets whose ports come from the system
 * properties camera.server.port and camera.port, and reads the outcome from the
 * SnCameraSdkListener. connect waits for the first listener event and then tears the SDK down with
 * uninitSDK. playing goes further: it serves a JPEG for each camera request, calls startPlay and
 * waits for the PlayLayout to report a picture, for the recording and replay tests. Sockets opened
 * by a test are closed and both properties cleared after it, so each test sets the ports it needs.
 */
package com.garlaza.facade;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Environment;
import android.os.Looper;

import com.garlaza.play.PlayLayout;
import com.garlaza.play.StartRecordVideoCallBack;
import com.privario.GarlazaApplication;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowEnvironment;

import javax.imageio.ImageIO;

/**
 * The Biu camera SDK's connect: look up the player server, lay out the play window, probe the camera; a recording of its play.
 * The server and the camera are stand-ins on 127.0.0.1 (settings camera.server.port and camera.port). The
 * host's Application sets the SDK up; the SDK's own (GarlazaApplication) does the same in its own app.
 */
@RunWith(RobolectricTestRunner.class)
public class SnCameraSdkImplTest {
    /**
     * Every server socket a test opens; close() shuts them after the test, which also ends their
     * accept loops.
     */
    private final List<ServerSocket> sockets = new ArrayList<>();
    private final List<String> events = new ArrayList<>();
    /**
     * stateChange may add while the test calls contains or clear; a copy-on-write list gives each
     * read a snapshot without locking.
     */
    private final List<Integer> states = new java.util.concurrent.CopyOnWriteArrayList<>();

    /**
     * Only connect results and window states are recorded; the other callbacks are accepted and
     * ignored.
     */
    private final SnCameraSdkListener listener = new SnCameraSdkListener() {
        public void onConnectSuccess() { events.add("connected"); }
        public void onConnectFail(String error) { events.add("fail: " + error); }
        public void onSnapSuccess() {}
        public void onSnapFail() {}
        public void onRecordVideoSuccess(String path, long time) {}
        public void onRecordVideoFail() {}
        public void stateChange(int index, int state, String rate, String name, int pageCount) { states.add(state); }
        public void isTalk(int index, boolean on) {}
        public void isPlaying(int index, boolean on) {}
        public void isRecord(int index, boolean on) {}
        public void isAudio(int index, boolean on) {}
        public void isMainStream(int index, int stream) {}
        public void showControlBtn(int index, boolean shown) {}
        public void pageChange() {}
    };

    /** A loopback listener that accepts and closes connections; its port. */
    private int listening() throws IOException {
        ServerSocket s = new ServerSocket(0, 5, InetAddress.getByName("127.0.0.1"));
        sockets.add(s);
        Thread t = new Thread(() -> {
            // Accepts, flushes and closes each connection at once. When close() shuts the socket,
            // accept throws, isClosed turns true and the loop ends. The thread is a daemon, so it
            // does not hold the JVM open.
            while (!s.isClosed()) {
                try (Socket c = s.accept()) {
                    c.getOutputStream().flush();
                } catch (IOException ignored) {
                }
            }
        });
        t.setDaemon(true);
        t.start();
        return s.getLocalPort();
    }

    /**
     * Binds a free port and closes it before returning, so nothing listens on the port it names
     * and connections to it fail.
     */
    private int closedPort() throws IOException {
        try (ServerSocket s = new ServerSocket(0, 1, InetAddress.getByName("127.0.0.1"))) {
            return s.getLocalPort();
        }
    }

    @After
    public void close() throws IOException {
        for (ServerSocket s : sockets) s.close();
        // Cleared so that a later test which sets only one port does not inherit the other.
        System.clearProperty("camera.server.port");
        System.clearProperty("camera.port");
    }

    /**
     * Sleeps 25 ms and idles the main looper until the first listener event arrives or 20 s pass.
     * The SDK is uninitialised before returning, and the list returned is the events field itself.
     */
    private List<String> connect(int connectType) throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        SnCameraSdkImpl sdk = new SnCameraSdkImpl();
        // initSDK returns 0 when it accepts the connect type; the connect result arrives later
        // through the listener.
        assertEquals(0, sdk.initSDK(context, "UMID0001", "pwd", "admin", connectType, new PlayLayout(context), listener));
        for (long end = System.currentTimeMillis() + 20000; events.isEmpty() && System.currentTimeMillis() < end; ) {
            Thread.sleep(25);
            shadowOf(Looper.getMainLooper()).idle();
        }
        sdk.uninitSDK();
        return events;
    }

    @Test
    public void p2pConnectReachesTheCamera() throws Exception {
        // Both ports have listeners, so the server lookup and the camera probe each succeed and
        // the only event is connected.
        System.setProperty("camera.server.port", String.valueOf(listening()));
        System.setProperty("camera.port", String.valueOf(listening()));
        assertEquals(List.of("connected"), connect(1));
    }

    @Test
    @Config(application = GarlazaApplication.class)
    public void theSdksOwnApplicationStartsItsClientCoreForTheConnect() throws Exception {
        // the SDK's own app: its Application (not the host's) sets up the client core the connect goes through
        assertTrue(RuntimeEnvironment.getApplication() instanceof GarlazaApplication);
        // The same ports as the test above; only the Application differs.
        System.setProperty("camera.server.port", String.valueOf(listening()));
        System.setProperty("camera.port", String.valueOf(listening()));
        assertEquals(List.of("connected"), connect(1));
    }

    @Test
    public void cameraThatDoesNotAnswerIsReportedWithTheProbeResult() throws Exception {
        System.setProperty("camera.server.port", String.valueOf(listening()));
        // The server answers but nothing listens on camera.port, so the probe's result of -2 is
        // reported in the fail message.
        System.setProperty("camera.port", String.valueOf(closedPort()));
        assertEquals(List.of("fail: mPlayClient.CameraConnect onConnectFail. result:-2"), connect(1));
    }

    @Test
    public void serverThatDoesNotAnswerStopsBeforeTheCamera() throws Exception {
        // Only the server port is set, and it has no listener, while camera.port stays unset. The
        // failure comes from the server lookup with error=-1, and no camera probe follows.
        System.setProperty("camera.server.port", String.valueOf(closedPort()));
        assertEquals(List.of("fail: 获取服务器失败! error=-1"), connect(1));
    }

    /** Connects to a loopback camera that answers each request with a picture, and plays it into the layout. */
    private SnCameraSdkImpl playing(PlayLayout layout) throws Exception {
        ByteArrayOutputStream jpeg = new ByteArrayOutputStream();
        // An 8×8 all-black JPEG is the picture every request gets; its bytes are made once and
        // shared by all connections.
        ImageIO.write(new BufferedImage(8, 8, BufferedImage.TYPE_INT_RGB), "jpg", jpeg);
        byte[] picture = jpeg.toByteArray();
        ServerSocket camera = new ServerSocket(0, 5, InetAddress.getByName("127.0.0.1"));
        sockets.add(camera);
        Thread t = new Thread(() -> { // the camera: each link's request (function, length, payload) answered with its picture
            while (!camera.isClosed()) {
                try {
                    Socket c = camera.accept();
                    new Thread(() -> {
                        // try (c) closes the connection when the loop ends, which happens only
                        // through an IOException, such as the SDK closing its end.
                        try (c) {
                            DataInputStream in = new DataInputStream(c.getInputStream());
                            DataOutputStream out = new DataOutputStream(c.getOutputStream());
                            for (;;) {
                                // DataInputStream reads both ints big-endian. The function int and
                                // the payload are read and dropped, and the answer is the
                                // picture's length followed by its bytes, in the same big-endian
                                // form.
                                in.readInt();
                                in.readFully(new byte[in.readInt()]);
                                out.writeInt(picture.length);
                                out.write(picture);
                            }
                        } catch (IOException ignored) {
                        }
                    }).start();
                } catch (IOException ignored) {
                }
            }
        });
        t.setDaemon(true);
        t.start();
        // The server port gets a plain accept-and-close listener; only the camera port serves
        // pictures.
        System.setProperty("camera.server.port", String.valueOf(listening()));
        System.setProperty("camera.port", String.valueOf(camera.getLocalPort()));
        SnCameraSdkImpl sdk = new SnCameraSdkImpl();
        // initSDK's return value is not checked here. A failed connect shows up as a fail event,
        // and the wait below ends on whichever event comes first.
        sdk.initSDK(RuntimeEnvironment.getApplication(), "UMID0001", "pwd", "admin", 1, layout, listener);
        for (long end = System.currentTimeMillis() + 20000; events.isEmpty() && System.currentTimeMillis() < end; Thread.sleep(25)) {
            shadowOf(Looper.getMainLooper()).idle();
        }
        // startPlay follows the first event. The loop then waits until the layout reports a played
        // picture or 20 s pass, with the update clause sleeping after each idle.
        sdk.startPlay();
        for (long end = System.currentTimeMillis() + 20000; !layout.isPlayed() && System.currentTimeMillis() < end; Thread.sleep(25)) {
            shadowOf(Looper.getMainLooper()).idle();
        }
        return sdk;
    }

    @Test
    public void aRecordingStartsOnTheCamerasFirstPicture() throws Exception {
        SnCameraSdkImpl sdk = playing(new PlayLayout(RuntimeEnvironment.getApplication()));
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED); // the phone's storage is in
        // The path ends in a slash under a fresh temporary directory, and r1 is passed with it.
        // onRecordStart adds recording, while a failure would add record failed and break the
        // exact list check below.
        sdk.startRecordVideo(Files.createTempDirectory("biu").toString() + "/", "r1", new StartRecordVideoCallBack() {
            public void onRecordStart() { events.add("recording"); }
            public void onRecordVideoFail() { events.add("record failed"); }
        });
        for (long end = System.currentTimeMillis() + 20000; !events.contains("recording") && System.currentTimeMillis() < end; Thread.sleep(25)) {
            shadowOf(Looper.getMainLooper()).idle();
        }
        sdk.uninitSDK();
        // Exactly connected, then recording: no failed recording and no second connect result.
        assertEquals(List.of("connected", "recording"), events);
    }

    @Test
    public void playAgainAfterAStopReportsTheWindowsState() throws Exception {
        SnCameraSdkImpl sdk = playing(new PlayLayout(RuntimeEnvironment.getApplication()));
        assertEquals(0, sdk.stopPlay());
        Thread.sleep(1000); // the state poll ends
        shadowOf(Looper.getMainLooper()).idle();
        // Cleared after the stop has been handled, so a 2 seen afterwards can only come from the
        // new startPlay.
        states.clear();
        sdk.startPlay(); // the user plays the camera again
        // Waits up to 20 s for state 2 among the reported states.
        for (long end = System.currentTimeMillis() + 20000; !states.contains(2) && System.currentTimeMillis() < end; Thread.sleep(25)) {
            shadowOf(Looper.getMainLooper()).idle();
        }
        sdk.uninitSDK();
        assertTrue(states.contains(2)); // playing, reported again
    }

    @Test
    public void unknownConnectTypeIsRefused() {
        Context context = RuntimeEnvironment.getApplication();
        // initSDK refuses connect type 5 with -1 straight away, so the test waits for no listener
        // event.
        assertEquals(-1, new SnCameraSdkImpl().initSDK(context, "UMID0001", "pwd", "admin", 5, new PlayLayout(context), listener));
    }
}
