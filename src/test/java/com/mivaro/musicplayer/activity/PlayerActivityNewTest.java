/*
 * Each test seeds QtContentServer with a category, a channel and programs, then creates
 * MyPlayerServiceNew and registers its binder for the service component. It opens
 * PlayerActivityNew on a program id with offset, page and channel extras, then polls the static
 * QTFMPlayerModelImpl until its player plays the expected URL. Each test uses ids and URLs that no
 * other test here uses, and waits on the URL as well as on playing, so state left by an earlier
 * test cannot pass the checks. Waits sleep 20 ms and idle the main looper, so answers posted from
 * other threads reach the main thread.
 */
package com.mivaro.musicplayer.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ComponentName;
import android.content.Intent;
import android.widget.TextView;

import com.mivaro.musicplayer.mvpmodel.QTFMPlayerModelImpl;
import com.mivaro.musicplayer.service.MyPlayerServiceNew;
import com.mivaro.smarthome.MyBaseActivity;
import com.mivaro.smarthome.R;
import com.mivaro.smarthome.start.SignedIn;
import com.mivaro.standin.QtContentServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

/** The player screen, opened on an album's program, has the player service play it. */
@RunWith(RobolectricTestRunner.class)
public class PlayerActivityNewTest {

    @Test
    public void playsTheProgramItWasOpenedOn() throws InterruptedException {
        QtContentServer server = QtContentServer.get();
        server.addCategory(8, "Talk");
        server.addChannel(8, 201, "Evening Talk", "");
        // Program 2001 of channel 201 lasts 300 seconds, so it is still playing when it is
        // checked.
        server.addProgram(201, 2001, "Opening", 300, "http://127.0.0.1/2001.mp3");
        MyBaseActivity.APP_STATUS = MyBaseActivity.APP_STATUS_NORMAL;

        // The service is only created, not started. The binder registered next makes the
        // activity's bindService connect to this instance.
        MyPlayerServiceNew service = Robolectric.buildService(MyPlayerServiceNew.class).create().get();
        shadowOf(RuntimeEnvironment.getApplication()).setComponentNameAndServiceForBindService(
                new ComponentName(RuntimeEnvironment.getApplication(), MyPlayerServiceNew.class), service.onBind(null));
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), PlayerActivityNew.class)
                .putExtra("playId", 2001).putExtra("offset", 0).putExtra("clickPage", 1).putExtra("channelId", 201);
        Robolectric.buildActivity(PlayerActivityNew.class, intent).setup();
        // The loop ends when the player plays the 2001 URL or after 20 seconds; the asserts after
        // it report which part is missing.
        for (long end = System.currentTimeMillis() + 20000; !(QTFMPlayerModelImpl.isPlaying() && "http://127.0.0.1/2001.mp3".equals(QTFMPlayerModelImpl.getQTPlayer().getUrl())) && System.currentTimeMillis() < end; ) {
            Thread.sleep(20);
            ShadowLooper.idleMainLooper();
        }
        assertTrue(QTFMPlayerModelImpl.isPlaying());
        assertEquals("http://127.0.0.1/2001.mp3", QTFMPlayerModelImpl.getQTPlayer().getUrl());
        for (long end = System.currentTimeMillis() + 3000; System.currentTimeMillis() < end; ) { // the channel's answer lands here, not in the next test
            Thread.sleep(20);
            ShadowLooper.idleMainLooper();
        }
    }

    @Test
    public void playButtonPausesWithTheConnectionUp() throws InterruptedException {
        QtContentServer server = QtContentServer.get();
        server.addCategory(9, "Stories");
        server.addChannel(9, 203, "Night Stories", "");
        server.addProgram(203, 2031, "The Lighthouse", 300, "http://127.0.0.1/2031.mp3");
        MyBaseActivity.APP_STATUS = MyBaseActivity.APP_STATUS_NORMAL;
        MyPlayerServiceNew service = Robolectric.buildService(MyPlayerServiceNew.class).create().get();
        shadowOf(RuntimeEnvironment.getApplication()).setComponentNameAndServiceForBindService(
                new ComponentName(RuntimeEnvironment.getApplication(), MyPlayerServiceNew.class), service.onBind(null));
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), PlayerActivityNew.class)
                .putExtra("playId", 2031).putExtra("offset", 0).putExtra("clickPage", 1).putExtra("channelId", 203);
        PlayerActivityNew player = Robolectric.buildActivity(PlayerActivityNew.class, intent).setup().get();
        // The tap must come only once the 2031 URL is playing, so that it pauses playback instead
        // of racing its start.
        SignedIn.await(() -> QTFMPlayerModelImpl.isPlaying() && "http://127.0.0.1/2031.mp3".equals(QTFMPlayerModelImpl.getQTPlayer().getUrl()));
        player.findViewById(R.id.btn_play).performClick();
        // After the tap the player must stop playing.
        SignedIn.await(() -> !QTFMPlayerModelImpl.isPlaying());
        // The failure message is the latest toast's text, so a toast shown in place of pausing
        // appears in the report.
        assertFalse(ShadowToast.getTextOfLatestToast(), QTFMPlayerModelImpl.isPlaying());
    }

    @Test
    public void showsTheTimesAndPlaysTheNextProgramAtTheEnd() throws InterruptedException {
        QtContentServer server = QtContentServer.get();
        server.addCategory(10, "Songs");
        server.addChannel(10, 204, "Short Songs", "");
        // Chime lasts 3 seconds, so it ends soon after it starts and the channel's next program,
        // Bells, follows.
        server.addProgram(204, 2041, "Chime", 3, "http://127.0.0.1/2041.mp3");
        server.addProgram(204, 2042, "Bells", 300, "http://127.0.0.1/2042.mp3");
        MyBaseActivity.APP_STATUS = MyBaseActivity.APP_STATUS_NORMAL;
        MyPlayerServiceNew service = Robolectric.buildService(MyPlayerServiceNew.class).create().get();
        shadowOf(RuntimeEnvironment.getApplication()).setComponentNameAndServiceForBindService(
                new ComponentName(RuntimeEnvironment.getApplication(), MyPlayerServiceNew.class), service.onBind(null));
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), PlayerActivityNew.class)
                .putExtra("playId", 2041).putExtra("offset", 0).putExtra("clickPage", 1).putExtra("channelId", 204);
        PlayerActivityNew player = Robolectric.buildActivity(PlayerActivityNew.class, intent).setup().get();
        // tv_duration shows the program's length and tv_progress the elapsed time, both as mm:ss.
        TextView length = player.findViewById(R.id.tv_duration), position = player.findViewById(R.id.tv_progress);
        SignedIn.await(() -> "http://127.0.0.1/2041.mp3".equals(QTFMPlayerModelImpl.getQTPlayer().getUrl()) && QTFMPlayerModelImpl.isPlaying());
        // 3 seconds prints as "00:03".
        assertEquals("00:03", length.getText().toString());
        // The wait passes once the progress label reaches one second in.
        SignedIn.await(() -> "00:01".equals(position.getText().toString()));
        assertEquals("00:01", position.getText().toString());
        // When Chime ends, Bells must start: same channel, next program.
        SignedIn.await(() -> "http://127.0.0.1/2042.mp3".equals(QTFMPlayerModelImpl.getQTPlayer().getUrl()));
        assertEquals("http://127.0.0.1/2042.mp3", QTFMPlayerModelImpl.getQTPlayer().getUrl());
        // Bells lasts 300 seconds, which is 5 × 60, so the duration label changes to "05:00".
        assertEquals("05:00", length.getText().toString());
    }

    @Test
    public void playsWithNoHeadsetIn() throws InterruptedException {
        QtContentServer server = QtContentServer.get();
        server.addCategory(11, "News");
        server.addChannel(11, 205, "Morning News", "");
        server.addProgram(205, 2051, "Headlines", 300, "http://127.0.0.1/2051.mp3");
        MyBaseActivity.APP_STATUS = MyBaseActivity.APP_STATUS_NORMAL;
        // A headset-plug broadcast with state 0 is sent sticky before the service is created, so
        // any receiver registered for ACTION_HEADSET_PLUG gets it as soon as it registers.
        Intent unplugged = new Intent(Intent.ACTION_HEADSET_PLUG).putExtra("state", 0);
        RuntimeEnvironment.getApplication().sendStickyBroadcast(unplugged);
        MyPlayerServiceNew service = Robolectric.buildService(MyPlayerServiceNew.class).create().get();
        shadowOf(RuntimeEnvironment.getApplication()).setComponentNameAndServiceForBindService(
                new ComponentName(RuntimeEnvironment.getApplication(), MyPlayerServiceNew.class), service.onBind(null));
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), PlayerActivityNew.class)
                .putExtra("playId", 2051).putExtra("offset", 0).putExtra("clickPage", 1).putExtra("channelId", 205);
        Robolectric.buildActivity(PlayerActivityNew.class, intent).setup();
        SignedIn.await(() -> QTFMPlayerModelImpl.isPlaying() && "http://127.0.0.1/2051.mp3".equals(QTFMPlayerModelImpl.getQTPlayer().getUrl()));
        // The sticky broadcast is removed, so receivers registered in later tests do not get it.
        RuntimeEnvironment.getApplication().removeStickyBroadcast(unplugged);
        assertTrue(QTFMPlayerModelImpl.isPlaying());
    }
}
