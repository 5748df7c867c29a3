/*
 * Adds voice messages for one device through the add service, then checks the service's answers
 * and the list screen. add builds a request with a new temp file as the recording and registers a
 * callback that records which of the three outcomes arrived. It waits until one has arrived and
 * returns it. The test signs in a new user and adds messages at two different hours, then a third
 * at an hour already used, which must come back as repeat. The list page opened for the same
 * device must then draw two rows.
 */
package com.mivaro.wjacamera.ui.setting.voicemessage;

import static org.junit.Assert.assertEquals;


import android.content.Intent;
import android.widget.ListView;
import android.widget.TextView;

import com.mivaro.smarthome.start.SignedIn;
import com.mivaro.wjacamera.R;
import com.mivaro.wjacamera.services.bean.WjaVoiceMessageAddRequest;
import com.mivaro.wjacamera.services.setting.message.WjaSettingVoiceMessageAddServices;
import com.mivaro.wjacamera.util.toast.WjaTipToast;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/** Voice messages upload with their recordings (a multipart form), one a time of day: a second one at a taken time is refused; the list draws both. */
@RunWith(RobolectricTestRunner.class)
public class WjaVoiceMessageListTest {

    /**
     * Every call uses the same device id and minute 30, so two calls clash exactly when their
     * hours match, as 8 and 8 do below.
     */
    private static String add(String name, int hour) throws Exception {
        List<String> answer = new ArrayList<>();
        WjaSettingVoiceMessageAddServices services = new WjaSettingVoiceMessageAddServices();
        services.setMessageVoiceMainCallback(new WjaSettingVoiceMessageAddServices.MessageVoiceMainCallback() {
            public void onAddVoiceMessageMainSuccess(String fileId) { answer.add("added"); }
            public void onMainServicesFail() { answer.add("failed"); }
            public void onAddRepeat() { answer.add("repeat"); }
        });
        WjaVoiceMessageAddRequest request = new WjaVoiceMessageAddRequest();
        request.setMcId("WJAVOICE0001");
        // Each add uploads its own new, empty temp file as the recording.
        request.setFile(File.createTempFile("voice", ".mp3"));
        request.setFileName(name);
        request.setHour(hour);
        request.setMinute(30);
        request.setRepeat(0);
        services.addVoiceMessage(request);
        SignedIn.await(() -> !answer.isEmpty());
        // If the wait ends before any callback has run, none is returned, so the assertion fails
        // on a readable value instead of an index error.
        return answer.isEmpty() ? "none" : answer.get(0);
    }

    @Test
    public void twoVoiceMessagesUploadAndATakenTimeIsRefused() throws Exception {
        // The nanoTime suffix makes the user name new on every run, so no messages from another
        // run are already stored for it.
        SignedIn.user("wjavoice" + System.nanoTime());
        WjaTipToast.init(RuntimeEnvironment.getApplication());
        assertEquals("added", add("早安", 8));
        assertEquals("added", add("晚安", 21));
        assertEquals("repeat", add("又一条", 8));
        // the list page draws both rows on the phone's screen
        ListView list = Robolectric.buildActivity(WjaVoiceMessageActivity.class, new Intent().putExtra("deviceMac", "WJAVOICE0001")).setup().get().findViewById(R.id.lvVoiceMessage);
        // Rows appear only after the page has loaded its data, so the count is waited for and then
        // asserted, which catches a wait that gave up.
        SignedIn.await(() -> list.getChildCount() == 2);
        assertEquals(2, list.getChildCount());
        assertEquals("晚安", ((TextView) list.getChildAt(1).findViewById(R.id.tvVoiceMessageName)).getText().toString());
    }
}
