/*
 * Opens the voice page with audio permission granted and queues a phrase for SpeechRecognizer to
 * report. A tap on the voice button should put the phrase in the text view, and a tap on close
 * should leave the activity finishing.
 */
package com.iflytek.voice;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.os.Looper;
import android.widget.TextView;

import com.iflytek.cloud.SpeechRecognizer;
import com.mivaro.smarthome.MyBaseActivity;
import com.mivaro.smarthome.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;

/** The older voice page: a tap listens and shows what is heard; close stops it. */
@RunWith(RobolectricTestRunner.class)
public class VoiceControlActivityTest {

    @Test
    public void aTapListensAndShowsWhatIsHeard() {
        com.mivaro.smarthome.config.SmartHomeConfig.setServer(com.mivaro.standin.CloudServer.start()); // what the page asks goes to this machine
        // Set before the page is built, because this is static state on MyBaseActivity that every
        // page built from it reads.
        MyBaseActivity.APP_STATUS = MyBaseActivity.APP_STATUS_NORMAL;
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.RECORD_AUDIO);
        VoiceControlActivity page = Robolectric.buildActivity(VoiceControlActivity.class).setup().get();
        SpeechRecognizer.hear("打开灯");
        page.findViewById(R.id.voice_button).performClick();
        // Runs queued main-looper work for five simulated seconds so the recognition result
        // reaches the view before the assertion.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        assertEquals("打开灯", ((TextView) page.findViewById(R.id.iat_text)).getText().toString());
        page.findViewById(R.id.voice_close).performClick();
        assertTrue(page.isFinishing());
    }
}
