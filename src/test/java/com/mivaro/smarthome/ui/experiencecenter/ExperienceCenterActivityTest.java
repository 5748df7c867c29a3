/*
 * Checks that a spoken phrase reaches a device in the room on view. The voice module is
 * initialised before the activity is built. The recognizer is handed a phrase, and a down-then-up
 * touch on the mic view starts recognition. Once the looper has run, the test reads the pager's
 * current page and that room's light views.
 */
package com.mivaro.smarthome.ui.experiencecenter;

import static org.junit.Assert.assertEquals;

import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.iflytek.cloud.SpeechRecognizer;
import com.mivaro.smarthome.MyBaseActivity;
import com.mivaro.smarthome.R;
import com.mivaro.smarthome.ui.experiencecenter.activity.ExperienceCenterActivity;
import com.mivaro.smarthome.voicemodule.VoiceModuleManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

/** The interactive experience centre: a spoken command switches a device on the room in view. */
@RunWith(RobolectricTestRunner.class)
public class ExperienceCenterActivityTest {

    /**
     * Dispatches one touch event at (0,0) with the current uptime as both down time and event
     * time; real touch events reach an OnTouchListener on the mic, which performClick would not.
     */
    private static void press(View v, int action) {
        long now = SystemClock.uptimeMillis();
        v.dispatchTouchEvent(MotionEvent.obtain(now, now, action, 0, 0, 0));
    }

    @Test
    public void spokenCommandTurnsOnTheLivingRoomLight() {
        MyBaseActivity.APP_STATUS = MyBaseActivity.APP_STATUS_NORMAL; // the launcher marks the app started
        VoiceModuleManager.init(RuntimeEnvironment.getApplication());
        ExperienceCenterActivity activity = Robolectric.buildActivity(ExperienceCenterActivity.class).setup().get();
        // Given before the mic is pressed, so the recognition that the press starts yields this
        // phrase.
        SpeechRecognizer.hear("打开灯");
        View mic = activity.findViewById(R.id.voice_enter);
        press(mic, MotionEvent.ACTION_DOWN);
        press(mic, MotionEvent.ACTION_UP);
        ShadowLooper.idleMainLooper();
        // the pager starts on the living room: its light's "on" image now shows, the "off" one is gone
        ViewPager pager = activity.findViewById(R.id.view_pager);
        // The pager opens on index 1, the living room, and the same index is used to fetch that
        // room's fragment view.
        assertEquals(1, pager.getCurrentItem());
        View livingRoom = ((FragmentPagerAdapter) pager.getAdapter()).getItem(1).getView();
        assertEquals(View.VISIBLE, livingRoom.findViewById(R.id.light_open).getVisibility());
        assertEquals(View.GONE, livingRoom.findViewById(R.id.light_close).getVisibility());
    }
}
