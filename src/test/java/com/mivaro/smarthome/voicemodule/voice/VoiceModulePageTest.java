/*
 * Builds the voice page under two microphone states. With the permission granted, a phrase given
 * to the recognizer must end up among the conversation list's entries. With it denied, the page
 * shows an alert titled 麦克风未开启 and finishes when the alert's button is tapped.
 */
package com.mivaro.smarthome.voicemodule.voice;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Dialog;
import android.os.Looper;
import android.widget.ListView;
import android.widget.TextView;

import com.iflytek.cloud.SpeechRecognizer;
import com.mivaro.smarthome.MyBaseActivity;
import com.mivaro.smarthome.voicemodule.R;
import com.mivaro.smarthome.voicemodule.VoiceModuleManager;
import com.mivaro.smarthome.voicemodule.bean.VoiceMsgEntity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;

/** The voice module's page: what is heard joins the conversation; without the microphone it asks for it and closes. */
@RunWith(RobolectricTestRunner.class)
public class VoiceModulePageTest {

    /**
     * Each test starts with the base activity's status set to normal and the voice module
     * initialised on the test application, before any page is built.
     */
    @Before
    public void launched() {
        MyBaseActivity.APP_STATUS = MyBaseActivity.APP_STATUS_NORMAL;
        VoiceModuleManager.init(RuntimeEnvironment.getApplication());
    }

    @Test
    public void aHeardSentenceIsShown() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.RECORD_AUDIO);
        SpeechRecognizer.hear("打开空调");
        VoiceControlNewActivity page = Robolectric.buildActivity(VoiceControlNewActivity.class).setup().get();
        // Five seconds of main-looper time are run so that delayed work on the page can add the
        // heard text to the list.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        ListView list = page.findViewById(R.id.voice_list);
        boolean heard = false;
        // The heard text may sit anywhere among the entries, so every row is checked and any match
        // sets the flag.
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            heard |= "打开空调".equals(((VoiceMsgEntity) list.getAdapter().getItem(i)).getText());
        }
        assertTrue(heard);
    }

    @Test
    public void withoutTheMicrophoneItAsksAndCloses() {
        shadowOf(RuntimeEnvironment.getApplication()).denyPermissions(Manifest.permission.RECORD_AUDIO);
        VoiceControlNewActivity page = Robolectric.buildActivity(VoiceControlNewActivity.class).setup().get();
        Dialog ask = ShadowDialog.getLatestDialog();
        assertEquals("麦克风未开启", ((TextView) ask.findViewById(R.id.alert_title)).getText().toString());
        ask.findViewById(R.id.alert_btn).performClick();
        assertTrue(page.isFinishing());
    }
}
