/*
 * Opens WjaRealPlayActivity by intent, the way the camera card does, and checks the sound, talk,
 * music and recording controls against state that can be read back: SPHelper's mute flag, granted
 * permissions, view visibility, toasts and the started activities. The sound and talk tests use a
 * different mac each. The music test sends its requests to a started CloudServer and opens the
 * screen twice through openMusic to show the camera kept its choices. The recording tests move the
 * paused main looper ahead by set amounts of time, so timers, recording length and playback length
 * all follow that simulated time rather than the wall clock.
 */
package com.mivaro.wjacamera.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.SeekBar;
import android.widget.TextView;

import com.mivaro.smarthome.MyBaseActivity;
import com.mivaro.smarthome.app.SuningBaseApplication;
import com.mivaro.smarthome.config.SmartHomeConfig;
import com.mivaro.smarthome.start.ShadowMediaNative;
import com.mivaro.smarthome.start.SignedIn;
import com.mivaro.smarthome.start.Start;
import com.mivaro.smarthome.start.StartEnvironment;
import com.mivaro.smarthome.urls.SmartHomeUrlsItApig;
import com.mivaro.standin.CloudServer;
import com.mivaro.wjacamera.R;
import com.mivaro.wjacamera.helper.SPHelper;
import com.mivaro.wjacamera.ui.localalbum.RecordPlayActivity;
import com.mivaro.wjacamera.util.toast.WjaTipToast;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.util.concurrent.TimeUnit;

/**
 * A camera's live screen, as the home page's camera card opens it: the sound button mutes the camera and back; the talk button talks to it;
 * the music bar plays the camera's music and sets its volume; 录像 records the camera's picture, which its thumbnail plays.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = SuningBaseApplication.class, shadows = ShadowMediaNative.class)
public class WjaRealPlayActivityTest {

    @Test
    public void soundButtonMutesAndUnmutesTheCamera() {
        MyBaseActivity.APP_STATUS = MyBaseActivity.APP_STATUS_NORMAL;
        Intent open = new Intent(RuntimeEnvironment.getApplication(), WjaRealPlayActivity.class)
                .putExtra("deviceMac", "A1B2C3D4E5F6").putExtra("modelId", "WJA01").putExtra("deviceName", "Door camera");
        // Built with setup(), so the title and the sound button are already bound from the intent
        // extras.
        WjaRealPlayActivity screen = Robolectric.buildActivity(WjaRealPlayActivity.class, open).setup().get();

        assertEquals("Door camera", ((TextView) screen.findViewById(R.id.title)).getText().toString());
        // A static field that the screen fills from the modelId extra.
        assertEquals("WJA01", WjaRealPlayActivity.mModeId);
        // Read first so the test holds whichever state the camera starts in: one click must flip
        // it and a second click must restore it.
        boolean muted = SPHelper.getMuteStatus(screen, "A1B2C3D4E5F6");
        screen.findViewById(R.id.ibControlSound).performClick();
        assertNotEquals(muted, SPHelper.getMuteStatus(screen, "A1B2C3D4E5F6"));
        screen.findViewById(R.id.ibControlSound).performClick();
        assertEquals(muted, SPHelper.getMuteStatus(screen, "A1B2C3D4E5F6"));
    }

    @Test
    public void soundButtonShowsTheKeptStateOnOpening() {
        MyBaseActivity.APP_STATUS = MyBaseActivity.APP_STATUS_NORMAL;
        Intent open = new Intent(RuntimeEnvironment.getApplication(), WjaRealPlayActivity.class).putExtra("deviceMac", "A1B2C3D4E5F8");
        // The mac here has no state kept yet, so the icon shows the default.
        View sound = Robolectric.buildActivity(WjaRealPlayActivity.class, open).setup().get().findViewById(R.id.ibControlSound);
        assertEquals(R.drawable.icon_sound_off, shadowOf(sound.getBackground()).getCreatedFromResId()); // a camera is kept muted at first
        sound.performClick();
        // The drawable's resource id shows the icon follows the new state.
        assertEquals(R.drawable.icon_sound_on, shadowOf(sound.getBackground()).getCreatedFromResId());
    }

    @Test
    public void talkButtonTalksOnlyWithTheMicrophoneGranted() {
        MyBaseActivity.APP_STATUS = MyBaseActivity.APP_STATUS_NORMAL;
        Intent open = new Intent(RuntimeEnvironment.getApplication(), WjaRealPlayActivity.class).putExtra("deviceMac", "A1B2C3D4E5F7");
        WjaRealPlayActivity screen = Robolectric.buildActivity(WjaRealPlayActivity.class, open).setup().get();
        View talk = screen.findViewById(R.id.ibControlTalk);
        View talkPanel = screen.findViewById(R.id.llTalkRoot);
        // Clicking talk without RECORD_AUDIO only requests the permission and leaves the talk
        // panel hidden.
        talk.performClick(); // no microphone yet: it is asked for, and no talk starts
        assertEquals(View.GONE, talkPanel.getVisibility());
        // The first permission of the last request made by this activity.
        assertEquals(Manifest.permission.RECORD_AUDIO, shadowOf(screen).getLastRequestedPermission().requestedPermissions[0]);

        // Granted at application level, so the next click finds the permission held and starts
        // talking.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.RECORD_AUDIO);
        talk.performClick();
        assertEquals(View.VISIBLE, talkPanel.getVisibility());
        // The talk button is hidden while its panel is shown, and the two swap back when the panel
        // closes.
        assertEquals(View.GONE, talk.getVisibility());
        assertEquals(false, SPHelper.getMuteStatus(screen, "A1B2C3D4E5F7")); // the camera is heard while talking
        // The img view closes the talk panel.
        screen.findViewById(R.id.img).performClick();
        assertEquals(View.GONE, talkPanel.getVisibility());
        assertEquals(View.VISIBLE, talk.getVisibility());
    }

    @Test
    public void theMusicBarPlaysTheCamerasNextMusicAndKeepsItsVolume() throws Exception {
        MyBaseActivity.APP_STATUS = MyBaseActivity.APP_STATUS_NORMAL;
        // The server and SDK URL must be set before openMusic builds the screen, which asks the
        // camera for its music state.
        SmartHomeConfig.setServer(CloudServer.start());
        SmartHomeUrlsItApig.setSdkUrl();
        Intent open = new Intent(RuntimeEnvironment.getApplication(), WjaRealPlayActivity.class).putExtra("deviceMac", "WJA0A1B2C3D4"); // the camera stand-in
        WjaRealPlayActivity screen = openMusic(open);
        TextView name = screen.findViewById(R.id.tvMusicName);
        String first = name.getText().toString();
        Thread.sleep(600); // past the fast-click guard
        // The name changes right after the click, with no wait before it is read.
        screen.findViewById(R.id.ivBottomMusicNext).performClick();
        String next = name.getText().toString();
        assertNotEquals(first, next);
        Thread.sleep(600);
        screen.findViewById(R.id.ivBottomMusicPlay).performClick();
        // The pause button appearing is what shows that play took effect.
        SignedIn.await(() -> screen.findViewById(R.id.ivBottomMusicPause).getVisibility() == View.VISIBLE);
        SeekBar volume = screen.findViewById(R.id.voiceSeekBar);
        // The value the camera reported when the bar opened.
        int was = volume.getProgress();
        // Cleared so the toast awaited below can only come from this volume change.
        ShadowToast.reset();
        // Swipes toward the side with room: at 80 it goes left and at 30 right, so the progress
        // must move away from was.
        Start.swipe(volume, was > 50 ? "left" : "right");
        // This toast text comes once the volume change has gone through, and only then is the new
        // progress read.
        SignedIn.await(() -> "音量大小设置成功".equals(ShadowToast.getTextOfLatestToast()));
        int set = volume.getProgress();
        assertNotEquals(was, set);

        // A second screen reads everything from the camera again, so all three checks show the
        // camera kept the picked music, play state and volume.
        WjaRealPlayActivity reopened = openMusic(open); // the camera plays the music picked, at the volume set
        assertEquals(next, ((TextView) reopened.findViewById(R.id.tvMusicName)).getText().toString());
        assertEquals(View.VISIBLE, reopened.findViewById(R.id.ivBottomMusicPause).getVisibility());
        assertEquals(set, ((SeekBar) reopened.findViewById(R.id.voiceSeekBar)).getProgress());
    }

    @Test
    public void aRecordingIsTakenAndPlaysForItsLength() {
        MyBaseActivity.APP_STATUS = MyBaseActivity.APP_STATUS_NORMAL;
        // Set up before the screen is built, so there is a place to record to and a picture to
        // record.
        StartEnvironment.begin();
        // Granted ahead of time, so reading the album for the thumbnail asks nothing.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE);
        Intent open = new Intent(RuntimeEnvironment.getApplication(), WjaRealPlayActivity.class).putExtra("deviceMac", "WJA0A1B2C3D4"); // the camera stand-in
        WjaRealPlayActivity screen = Robolectric.buildActivity(WjaRealPlayActivity.class, open).setup().get();
        ShadowLooper.idleMainLooper(); // its picture comes
        screen.findViewById(R.id.ibControlSound).performClick(); // heard, so no question before recording
        // One control both starts and stops recording.
        View record = screen.findViewById(R.id.llControlVideo);
        record.performClick();
        // 6600 ms of looper time passes; the timer shows whole seconds, so 6.6 s reads "00:06".
        ShadowLooper.idleMainLooper(6600, TimeUnit.MILLISECONDS);
        assertEquals("00:06", ((TextView) screen.findViewById(R.id.tvPromptRecordTime)).getText().toString());
        record.performClick();
        // The play icon on the thumbnail marks the newest capture as a recording, not a photo.
        assertEquals(View.VISIBLE, screen.findViewById(R.id.ivLeftBottomPlay).getVisibility()); // a recording's thumbnail

        screen.findViewById(R.id.rlLeftBottomImage).performClick();
        // Built from the intent the thumbnail click started, so the player gets the file just
        // recorded.
        RecordPlayActivity player = Robolectric.buildActivity(RecordPlayActivity.class, shadowOf(screen).getNextStartedActivity()).setup().get();
        ShadowLooper.idleMainLooper();
        android.widget.VideoView video = player.findViewById(R.id.videoView);
        // At 6.5 s the 6.6 s clip is still playing.
        ShadowLooper.idleMainLooper(6500, TimeUnit.MILLISECONDS); // its length: the 6.6 s it ran
        assertEquals(true, video.isPlaying());
        // 200 ms more gives 6.7 s, past the clip's end, so playback has stopped and the play
        // button shows again.
        ShadowLooper.idleMainLooper(200, TimeUnit.MILLISECONDS);
        assertEquals(false, video.isPlaying());
        assertEquals(View.VISIBLE, player.findViewById(R.id.record_play_loading_play_btn).getVisibility());
    }

    @Test
    public void leavingWhileRecordingKeepsTheRecording() throws InterruptedException {
        MyBaseActivity.APP_STATUS = MyBaseActivity.APP_STATUS_NORMAL;
        StartEnvironment.begin();
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE);
        Intent open = new Intent(RuntimeEnvironment.getApplication(), WjaRealPlayActivity.class).putExtra("deviceMac", "WJA0A1B2C3D4");
        org.robolectric.android.controller.ActivityController<WjaRealPlayActivity> live = Robolectric.buildActivity(WjaRealPlayActivity.class, open).setup();
        ShadowLooper.idleMainLooper();
        live.get().findViewById(R.id.ibControlSound).performClick();
        live.get().findViewById(R.id.llControlVideo).performClick();
        // 5.6 s of recording have passed before leaving.
        ShadowLooper.idleMainLooper(5600, TimeUnit.MILLISECONDS);
        // Set up here so the save notice below goes through WjaTipToast.
        WjaTipToast.init(RuntimeEnvironment.getApplication());
        ShadowToast.reset();
        live.get().onBackPressed(); // left by the back key
        // Back is followed by pause and stop, as when the screen really leaves, to check the
        // recording survives that order.
        live.pause().stop();
        SignedIn.await(() -> ShadowToast.getLatestToast() != null);
        // The notice uses its own layout, so its text is read from the toast's content view.
        assertEquals("已保存到相册", ((TextView) ShadowToast.getLatestToast().getView().findViewById(R.id.toastContentTextView)).getText().toString());
        // The thumbnail shows the recording that was kept.
        assertEquals(View.VISIBLE, live.get().findViewById(R.id.ivLeftBottomPlay).getVisibility());
    }

    /** The live screen, its picture come, with its music bar opened on what the camera answers. */
    private static WjaRealPlayActivity openMusic(Intent open) throws InterruptedException {
        WjaRealPlayActivity screen = Robolectric.buildActivity(WjaRealPlayActivity.class, open).setup().get();
        // Runs the posted main-looper tasks so the picture is in place before the music button is
        // tapped.
        shadowOf(Looper.getMainLooper()).idle();
        screen.findViewById(R.id.ivGoMusic).performClick();
        // Both the play row and the volume row must show, since each appears only once the
        // camera's answer has arrived.
        SignedIn.await(() -> screen.findViewById(R.id.playRL).getVisibility() == View.VISIBLE && screen.findViewById(R.id.voiceRL).getVisibility() == View.VISIBLE);
        return screen;
    }
}
