/*
 * Drives the remind-time picker by touch and reads back the time it returns. open passes the
 * starting time as the time_request_intent extra. A drag on the hour wheel, or a gesture across
 * the minute container, turns the picker. A click on the done button then finishes the page with
 * RESULT_OK and the new HH:mm under TIME_RESULT_INTENT. A starting string without a colon is not
 * split into hour and minute, and the picker starts from 00:00.
 */
package com.mivaro.wjacamera.ui.setting.voicemessage.add;

import android.app.Activity;
import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.ViewGroup;

import com.alibaba.android.arouter.launcher.ARouter;
import com.mivaro.smarthome.MyBaseActivity;
import com.mivaro.smarthome.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The voice message's remind time: the hour wheel is turned, "完成" hands the time back. */
@RunWith(RobolectricTestRunner.class)
public class VoiceMessageTimeSetActivityTest {

    @Before
    public void setUp() {
        ARouter.init(RuntimeEnvironment.getApplication());
        // the launcher marks a running app so; a screen opened after the process was killed reloads the app instead
        MyBaseActivity.APP_STATUS = MyBaseActivity.APP_STATUS_NORMAL;
    }

    private VoiceMessageTimeSetActivity open(String time) {
        Intent intent = new Intent().putExtra("time_request_intent", time);
        return Robolectric.buildActivity(VoiceMessageTimeSetActivity.class, intent).setup().get();
    }

    /**
     * Sends a down, one move and an up straight to the view's onTouchEvent, 10 ms apart and all at
     * x 10, so the wheel sees one quick vertical swipe from fromY to toY.
     */
    private static void drag(android.view.View view, float fromY, float toY) {
        long t = SystemClock.uptimeMillis();
        view.onTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 10, fromY, 0));
        view.onTouchEvent(MotionEvent.obtain(t, t + 10, MotionEvent.ACTION_MOVE, 10, toY, 0));
        view.onTouchEvent(MotionEvent.obtain(t, t + 20, MotionEvent.ACTION_UP, 10, toY, 0));
    }

    @Test
    public void turnedHourIsHandedBackOnDone() {
        VoiceMessageTimeSetActivity activity = open("08:15");
        ViewGroup hours = activity.findViewById(R.id.hour_container);
        android.view.View wheel = hours.getChildAt(0);
        // A fifth of the wheel's height is taken as one row, and the floor of 1 keeps the drag
        // from being empty if layout left the wheel with no height. From 4 rows down to half a
        // pixel above row 1 is 3 rows and half a pixel, so 08 becomes 11.
        float row = Math.max(1f, wheel.getHeight() / 5f);
        drag(wheel, 4 * row, row - 0.5f); // three rows up: three hours on

        activity.findViewById(R.id.btn_right_tv).performClick();

        assertTrue(activity.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        assertEquals("11:15", shadowOf(activity).getResultIntent().getStringExtra(VoiceMessageTimeSetActivity.TIME_RESULT_INTENT));
    }

    @Test
    public void aFingerDraggedUpAcrossTheMinutesTurnsThem() {
        VoiceMessageTimeSetActivity activity = open("08:15");
        android.view.View minutes = activity.findViewById(R.id.minute_container);
        long t = SystemClock.uptimeMillis();
        for (int i = 0; i <= 10; i++) { // from near its bottom to near its top: four of its five rows
            // Action 0 is the first event (down), 1 is the last (up) and 2 is every event between
            // (move). y falls from 95% to 5% of the height, 0.09 per step, so 15 turns to 19. The
            // events go through dispatchTouchEvent, as a real finger's would.
            minutes.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 20, i == 0 ? 0 : i == 10 ? 1 : 2,
                    minutes.getWidth() / 2f, minutes.getHeight() * (0.95f - 0.09f * i), 0));
        }
        activity.findViewById(R.id.btn_right_tv).performClick();

        assertEquals("08:19", shadowOf(activity).getResultIntent().getStringExtra(VoiceMessageTimeSetActivity.TIME_RESULT_INTENT));
    }

    @Test
    public void timeWithoutColonStartsAtMidnight() {
        VoiceMessageTimeSetActivity activity = open("8");
        activity.findViewById(R.id.btn_right_tv).performClick();

        assertEquals("00:00", shadowOf(activity).getResultIntent().getStringExtra(VoiceMessageTimeSetActivity.TIME_RESULT_INTENT));
    }
}
