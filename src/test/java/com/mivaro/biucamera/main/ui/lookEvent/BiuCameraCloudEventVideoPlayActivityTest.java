/*
 * Plays an event's cloud video from a local HTTP server and checks the player status the SDK
 * reports. setUp starts a server on a free local port whose "/clip.mp4" answers 200 with no body
 * and counts the hits. open encrypts the URL with the event-video prefix key before the camera key
 * is read, puts it in the intent with a duration and a title, and builds the screen. waitForStatus
 * polls the SDK's status for up to 20 seconds and then runs pending main-looper work, so the
 * assertions see any UI updates that status caused.
 */
package com.mivaro.biucamera.main.ui.lookEvent;

import android.content.Intent;
import android.os.Looper;

import com.alibaba.android.arouter.launcher.ARouter;
import com.garlaza.BiuSdkManager;
import com.mivaro.biucamera.main.constant.BiuCameraConstant;
import com.mivaro.biucamera.main.util.BiuCameraXXTeaUtils;
import com.mivaro.smarthome.MyBaseActivity;
import com.mivaro.smarthome.R;
import com.mivaro.smarthome.utils.TipToast;
import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.net.InetSocketAddress;
import java.util.concurrent.atomic.AtomicInteger;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** An event's cloud video: the screen opens its URL (encrypted under the camera's key), plays it, pauses on the play button; a dead URL fails. */
@RunWith(RobolectricTestRunner.class)
public class BiuCameraCloudEventVideoPlayActivityTest {

    private HttpServer server;
    /**
     * Counts hits on "/clip.mp4"; the playing test expects exactly one.
     */
    private final AtomicInteger requests = new AtomicInteger();

    @Before
    public void setUp() throws Exception {
        ARouter.init(RuntimeEnvironment.getApplication());
        TipToast.init(RuntimeEnvironment.getApplication());
        MyBaseActivity.APP_STATUS = MyBaseActivity.APP_STATUS_NORMAL;
        // Port 0 lets the system pick a free port, read back through getAddress.
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/clip.mp4", ex -> {
            requests.incrementAndGet();
            // A length of -1 sends the headers with no body.
            ex.sendResponseHeaders(200, -1);
            ex.close();
        });
        server.start();
    }

    @After
    public void tearDown() {
        // Delay 0 stops at once; the failure test has already stopped it, before open.
        server.stop(0);
    }

    private BiuCameraCloudEventVideoPlayActivity open(String url) {
        // Static state set before each open.
        BiuCameraConstant.biuCameraKey = "abc"; // the camera's key, as the live view keeps it
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), BiuCameraCloudEventVideoPlayActivity.class)
                .putExtra("url", BiuCameraXXTeaUtils.biuCameraEncryptXXTea(url, BiuCameraXXTeaUtils.getBiucameraXxteaForEventVideoUrlPreKey()))
                .putExtra("videoTime", "10000").putExtra("title", "motion");
        return Robolectric.buildActivity(BiuCameraCloudEventVideoPlayActivity.class, intent).setup().get();
    }

    private static void waitForStatus(int status) throws InterruptedException {
        // Polls every 50 ms; on timeout it returns without failing, and the caller's assertion
        // reports the status actually reached.
        for (long end = System.currentTimeMillis() + 20000; BiuSdkManager.getInstance().cloudPlayerGetCurrentPlayerStatus() != status && System.currentTimeMillis() < end; ) {
            Thread.sleep(50);
        }
        // Lets main-thread callbacks posted by the player run before the caller looks at the
        // screen.
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void playsTheEventVideoAndPausesOnTheButton() throws Exception {
        BiuCameraCloudEventVideoPlayActivity activity = open("http://127.0.0.1:" + server.getAddress().getPort() + "/clip.mp4");
        waitForStatus(BiuSdkManager.CLOUD_PLAYING);
        assertEquals(BiuSdkManager.CLOUD_PLAYING, BiuSdkManager.getInstance().cloudPlayerGetCurrentPlayerStatus());
        // The player fetched the clip exactly once on the way to playing.
        assertEquals(1, requests.get());

        Thread.sleep(600); // the fast-click guard
        activity.findViewById(R.id.remoteplayback_play_btn_rl).performClick();
        // Runs the click's queued work so the pause reaches the SDK before the status is read.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(BiuSdkManager.CLOUD_PAUSED, BiuSdkManager.getInstance().cloudPlayerGetCurrentPlayerStatus());
    }

    @Test
    public void aVideoThatCannotBeOpenedFails() throws Exception {
        int port = server.getAddress().getPort();
        // Stopping the server first makes the URL refuse connections.
        server.stop(0);
        open("http://127.0.0.1:" + port + "/clip.mp4");
        waitForStatus(BiuSdkManager.CLOUD_FAILED);
        assertEquals(BiuSdkManager.CLOUD_FAILED, BiuSdkManager.getInstance().cloudPlayerGetCurrentPlayerStatus());
    }
}
