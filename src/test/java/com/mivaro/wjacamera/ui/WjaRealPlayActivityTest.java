package com.mivaro.wjacamera.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.mivaro.smarthome.MyBaseActivity;
import com.mivaro.smarthome.app.SuningBaseApplication;
import com.mivaro.smarthome.start.ShadowMediaNative;
import com.mivaro.wjacamera.R;
import com.mivaro.wjacamera.helper.SPHelper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/** A camera's live screen, as the home page's camera card opens it: the sound button mutes the camera and back; the talk button talks to it. */
@RunWith(RobolectricTestRunner.class)
@Config(application = SuningBaseApplication.class, shadows = ShadowMediaNative.class)
public class WjaRealPlayActivityTest {

    @Test
    public void soundButtonMutesAndUnmutesTheCamera() {
        MyBaseActivity.APP_STATUS = MyBaseActivity.APP_STATUS_NORMAL;
        Intent open = new Intent(RuntimeEnvironment.getApplication(), WjaRealPlayActivity.class)
                .putExtra("deviceMac", "A1B2C3D4E5F6").putExtra("modelId", "WJA01").putExtra("deviceName", "Door camera");
        WjaRealPlayActivity screen = Robolectric.buildActivity(WjaRealPlayActivity.class, open).setup().get();

        assertEquals("Door camera", ((TextView) screen.findViewById(R.id.title)).getText().toString());
        assertEquals("WJA01", WjaRealPlayActivity.mModeId);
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
        View sound = Robolectric.buildActivity(WjaRealPlayActivity.class, open).setup().get().findViewById(R.id.ibControlSound);
        assertEquals(R.drawable.icon_sound_off, shadowOf(sound.getBackground()).getCreatedFromResId()); // a camera is kept muted at first
        sound.performClick();
        assertEquals(R.drawable.icon_sound_on, shadowOf(sound.getBackground()).getCreatedFromResId());
    }

    @Test
    public void talkButtonTalksOnlyWithTheMicrophoneGranted() {
        MyBaseActivity.APP_STATUS = MyBaseActivity.APP_STATUS_NORMAL;
        Intent open = new Intent(RuntimeEnvironment.getApplication(), WjaRealPlayActivity.class).putExtra("deviceMac", "A1B2C3D4E5F7");
        WjaRealPlayActivity screen = Robolectric.buildActivity(WjaRealPlayActivity.class, open).setup().get();
        View talk = screen.findViewById(R.id.ibControlTalk);
        View talkPanel = screen.findViewById(R.id.llTalkRoot);
        talk.performClick(); // no microphone yet: it is asked for, and no talk starts
        assertEquals(View.GONE, talkPanel.getVisibility());
        assertEquals(Manifest.permission.RECORD_AUDIO, shadowOf(screen).getLastRequestedPermission().requestedPermissions[0]);

        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.RECORD_AUDIO);
        talk.performClick();
        assertEquals(View.VISIBLE, talkPanel.getVisibility());
        assertEquals(View.GONE, talk.getVisibility());
        assertEquals(false, SPHelper.getMuteStatus(screen, "A1B2C3D4E5F7")); // the camera is heard while talking
        screen.findViewById(R.id.img).performClick();
        assertEquals(View.GONE, talkPanel.getVisibility());
        assertEquals(View.VISIBLE, talk.getVisibility());
    }
}
