/*
 * Drives the newer voice page in three cases. A phrase queued before launch should appear among
 * the list's VoiceMsgEntity rows. A null result after a tap should add the speak-again prompt. The
 * page should register its host-action receiver as not exported. Each test repeats the full setup
 * of server, start flag, cleared user, permission and VoiceModuleManager, so each runs on its own
 * whatever order they run in.
 */
package com.iflytek.voice;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Context;
import android.os.Looper;
import android.widget.ListView;

import com.iflytek.cloud.SpeechRecognizer;
import com.mivaro.smarthome.MyBaseActivity;
import com.mivaro.smarthome.R;
import com.mivaro.smarthome.voicemodule.VoiceModuleManager;
import com.mivaro.smarthome.voicemodule.bean.VoiceMsgEntity;

import com.mivaro.smarthome.utils.ApplicationUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowApplication;

import java.time.Duration;

/** The voice page: what is heard joins the conversation; silence asks the user to speak again. */
@RunWith(RobolectricTestRunner.class)
public class VoiceControlNewActivityTest {

    /**
     * Walks every adapter row, casting each to VoiceMsgEntity, and returns true on the first whose
     * text equals the given text; an empty adapter gives false.
     */
    private static boolean says(ListView list, String text) {
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            if (text.equals(((VoiceMsgEntity) list.getAdapter().getItem(i)).getText())) return true;
        }
        return false;
    }

    @Test
    public void heardSentenceIsShownAndSilenceAsksAgain() {
        com.mivaro.smarthome.config.SmartHomeConfig.setServer(com.mivaro.standin.CloudServer.start()); // what the page asks goes to this machine
        MyBaseActivity.APP_STATUS = MyBaseActivity.APP_STATUS_NORMAL; // the launcher has run
        ApplicationUtils.getInstance().putUserBean(null); // no devices another test's user bound
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.RECORD_AUDIO);
        VoiceModuleManager.init(RuntimeEnvironment.getApplication());
        // Queued before the activity is built, so the phrase is heard by listening the page starts
        // on launch, with no tap before the first assertion.
        SpeechRecognizer.hear("打开空调");
        VoiceControlNewActivity activity = Robolectric.buildActivity(VoiceControlNewActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        ListView list = activity.findViewById(R.id.voice_list);
        assertTrue(says(list, "打开空调"));

        // A null phrase makes the recognizer report nothing heard, which the page answers with its
        // speak-again row.
        SpeechRecognizer.hear(null);
        activity.findViewById(R.id.voice_button).performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        assertTrue(says(list, "未检测到声音，请重新说话"));
    }

    @Test
    public void hostPushesAreTakenFromThisAppOnly() {
        com.mivaro.smarthome.config.SmartHomeConfig.setServer(com.mivaro.standin.CloudServer.start());
        MyBaseActivity.APP_STATUS = MyBaseActivity.APP_STATUS_NORMAL;
        ApplicationUtils.getInstance().putUserBean(null);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.RECORD_AUDIO);
        VoiceModuleManager.init(RuntimeEnvironment.getApplication());
        Robolectric.buildActivity(VoiceControlNewActivity.class).setup();
        boolean registered = false;
        for (ShadowApplication.Wrapper w : shadowOf(RuntimeEnvironment.getApplication()).getRegisteredReceivers()) {
            if (w.getIntentFilter().hasAction("com.mivaro.smarthome.host")) {
                registered = true;
                // Masks the flags with RECEIVER_NOT_EXPORTED, so the check passes whenever that
                // bit is set, whatever other flags are present.
                assertEquals(Context.RECEIVER_NOT_EXPORTED, w.flags & Context.RECEIVER_NOT_EXPORTED);
            }
        }
        // Fails when no registered filter has the host action at all, so a missing registration
        // cannot pass without being checked.
        assertTrue(registered);
    }
}
