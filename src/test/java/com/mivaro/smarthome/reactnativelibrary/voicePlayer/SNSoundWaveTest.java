/*
 * Registers two fake media paths with Robolectric's media player and taps the voice button of a
 * new SNSoundWave. The player is read through the private mSNSoundWaveUtil field. The first test
 * expects a second tap to pause playback. The second test gives the media a one-second preparation
 * delay and expects a tap made during loading to keep the voice silent after the delay has passed.
 */
package com.mivaro.smarthome.reactnativelibrary.voicePlayer;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.media.MediaPlayer;

import com.mivaro.smarthome.reactnativelibrary.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;
import org.robolectric.util.ReflectionHelpers;

import java.util.concurrent.TimeUnit;

/** A panel's voice message button: a tap plays the voice, a second tap pauses it. */
@RunWith(RobolectricTestRunner.class)
public class SNSoundWaveTest {

    @Test
    public void secondTapStopsTheVoice() {
        // MediaInfo(60000, 0) describes a 60-second clip that finishes preparing with no delay.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource("/voice/message.mp3"), new ShadowMediaPlayer.MediaInfo(60000, 0));
        SNSoundWave wave = new SNSoundWave(RuntimeEnvironment.getApplication());
        wave.setVoiceUrl("/voice/message.mp3");
        wave.findViewById(R.id.playButtonImage).performClick();
        ShadowLooper.idleMainLooper();
        // The player is only reachable through the private field, so the field name must stay in
        // step with SNSoundWave.
        SNSoundWaveUtil util = ReflectionHelpers.getField(wave, "mSNSoundWaveUtil");
        MediaPlayer player = util.player;
        assertTrue(player.isPlaying());
        wave.findViewById(R.id.playButtonImage).performClick();
        ShadowLooper.idleMainLooper();
        assertFalse(player.isPlaying());
    }

    @Test
    public void secondTapWhileLoadingKeepsTheVoiceSilent() {
        // A 1000 ms preparation delay keeps the player loading when the second tap arrives.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource("/voice/slow.mp3"), new ShadowMediaPlayer.MediaInfo(60000, 1000));
        SNSoundWave wave = new SNSoundWave(RuntimeEnvironment.getApplication());
        wave.setVoiceUrl("/voice/slow.mp3");
        wave.findViewById(R.id.playButtonImage).performClick();
        ShadowLooper.idleMainLooper();
        wave.findViewById(R.id.playButtonImage).performClick();
        // Idling two seconds runs past the one-second preparation, so a start triggered by the end
        // of preparation would already have happened.
        ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS);
        SNSoundWaveUtil util = ReflectionHelpers.getField(wave, "mSNSoundWaveUtil");
        assertFalse(util.player.isPlaying());
    }
}
