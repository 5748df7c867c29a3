/*
 * Sends a made-up down, move, up gesture to the touch pad. It checks that the volume layout shows
 * during the move and hides after the lift. It then checks that the seek bar ends at 51.
 */
package com.mivaro.pptv.activity;

import static org.junit.Assert.assertEquals;

import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.SeekBar;

import com.mivaro.smarthome.MyBaseActivity;
import com.mivaro.smarthome.R;
import com.mivaro.smarthome.config.SmartHomeConfig;
import com.mivaro.standin.CloudServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** Sliding up on the touch pad shows the volume bar and raises the volume, one step a slide. */
@RunWith(RobolectricTestRunner.class)
public class PlayerControlActivityTest {

    @Test
    public void slideUpRaisesVolume() {
        MyBaseActivity.APP_STATUS = MyBaseActivity.APP_STATUS_NORMAL;
        SmartHomeConfig.setServer(CloudServer.start());
        PlayerControlActivity activity = Robolectric.buildActivity(PlayerControlActivity.class).setup().get();
        View pad = activity.findViewById(R.id.touchpad);
        // All three events share the same down time and event time. Only the action and the y
        // coordinate change between them.
        long t = SystemClock.uptimeMillis();
        pad.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 100, 300, 0));
        // Moving from y 300 to y 250 is a 50 px upward slide. The volume layout is checked while
        // the finger is still down.
        pad.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_MOVE, 100, 250, 0));
        assertEquals(View.VISIBLE, activity.findViewById(R.id.voice_control_layout).getVisibility());
        pad.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, 100, 250, 0));
        assertEquals(View.GONE, activity.findViewById(R.id.voice_control_layout).getVisibility());
        // After one upward slide and the lift, the seek bar's progress is expected to read exactly
        // 51.
        assertEquals(51, ((SeekBar) activity.findViewById(R.id.voice_seekbar)).getProgress());
    }
}
