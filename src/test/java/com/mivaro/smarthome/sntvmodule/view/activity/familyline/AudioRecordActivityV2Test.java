/*
 * A single record button records on the first click, stops on the second and plays on the third,
 * and the description text shows which state the page is in. Recording is timed on the wall clock;
 * playback is timed on the uptime clock, from the third click until the text returns to its ended
 * value.
 */
package com.mivaro.smarthome.sntvmodule.view.activity.familyline;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.os.SystemClock;
import android.view.View;
import android.widget.TextView;

import com.mivaro.smarthome.sntvmodule.R;
import com.mivaro.smarthome.start.SignedIn;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** A voice message recorded on the family line's voice page plays, on that page, for the time it was recorded. */
@RunWith(RobolectricTestRunner.class)
public class AudioRecordActivityV2Test {

    @Test
    public void aVoiceMessagePlaysForItsRecordedLength() throws Exception {
        SignedIn.user("voice-" + System.nanoTime());
        AudioRecordActivityV2 page = Robolectric.buildActivity(AudioRecordActivityV2.class, new Intent().putExtra("deviceId", "TV1")).setup().get();
        View button = page.findViewById(R.id.record_view);
        TextView desc = page.findViewById(R.id.desc_view);
        long start = System.currentTimeMillis();
        button.performClick(); // records
        // About 1800 ms of real time are recorded; the playback window below is built around this
        // length.
        SignedIn.await(() -> System.currentTimeMillis() - start >= 1800);
        button.performClick(); // ends the recording
        long stop = System.currentTimeMillis();
        // A further 1.1 s after stopping gives the page time to show its ended text before it is
        // checked.
        SignedIn.await(() -> System.currentTimeMillis() - stop >= 1100);
        assertEquals("录音结束", desc.getText().toString());

        button.performClick(); // plays it
        // Taken right after the play click, so the measured time covers playback alone.
        long play = SystemClock.uptimeMillis();
        assertEquals("正在播放", desc.getText().toString());
        SignedIn.await(() -> desc.getText().toString().equals("录音结束"));
        long played = SystemClock.uptimeMillis() - play;
        // 1600 to 2500 ms allows 200 ms under the 1.8 s recording and 700 ms over it for the
        // polling in await.
        assertTrue(played + " ms", played >= 1600 && played < 2500); // the recording's 1.8 s
    }
}
