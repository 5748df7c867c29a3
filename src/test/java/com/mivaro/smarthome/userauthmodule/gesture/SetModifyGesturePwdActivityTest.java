/*
 * Drives the gesture-password screen under Robolectric by sending touch events to its Lock9View,
 * then checks what ends up in preferences. The pad is measured and laid out at 900 by 900 so its
 * dots have real positions. For each gesture, draw sends one DOWN, then a MOVE for each further
 * dot, then an UP at the last dot's centre. A three-dot gesture must leave nothing saved under the
 * customer number. The same four-dot gesture drawn twice must be stored as its dot list and must
 * close the screen.
 */
package com.mivaro.smarthome.userauthmodule.gesture;

import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.mivaro.smarthome.R;
import com.mivaro.smarthome.userauthmodule.widget.Lock9View;
import com.mivaro.smarthome.utils.ApplicationUtils;

import com.mivaro.smarthome.testing.Host;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class SetModifyGesturePwdActivityTest {

    /** Draws a gesture through the given dots (1 to 9) with the finger, as a user does. */
    private static void draw(Lock9View pad, int... dots) {
        // All events of one gesture share this one timestamp as both down time and event time.
        long t = SystemClock.uptimeMillis();
        for (int i = 0; i < dots.length; i++) {
            // Dots are numbered from 1, so dot n is the pad's child at index n - 1.
            View dot = pad.getChildAt(dots[i] - 1);
            // The touch point is the dot's centre in pad coordinates; for example, a dot at left 0
            // that is 300 wide gives x = 150.
            float x = dot.getLeft() + dot.getWidth() / 2f, y = dot.getTop() + dot.getHeight() / 2f;
            // The first dot starts the gesture with ACTION_DOWN, and every later dot continues it
            // with ACTION_MOVE.
            pad.dispatchTouchEvent(MotionEvent.obtain(t, t, i == 0 ? MotionEvent.ACTION_DOWN : MotionEvent.ACTION_MOVE, x, y, 0));
            // The UP goes to the last dot's position right after its own event and ends the
            // gesture; a one-dot call gets DOWN and then UP.
            if (i == dots.length - 1) {
                pad.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, x, y, 0));
            }
        }
    }

    @Test
    public void aShortGestureIsRefusedAndTheSameGestureTwiceIsKept() {
        Host.start(RuntimeEnvironment.getApplication());
        ApplicationUtils.getInstance().savePreferencesString("custNum", "7000000001");
        SetModifyGesturePwdActivity activity = Robolectric.buildActivity(SetModifyGesturePwdActivity.class).setup().get();
        Lock9View pad = activity.findViewById(R.id.lock_9_view);
        // Measuring and laying out by hand gives the dots real bounds; without it every left, top,
        // width and height is zero, so every touch would land at 0,0.
        pad.measure(View.MeasureSpec.makeMeasureSpec(900, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(900, View.MeasureSpec.EXACTLY));
        pad.layout(0, 0, 900, 900);

        draw(pad, 1, 2, 3);
        // Runs work posted to the main looper before the preference is read.
        ShadowLooper.idleMainLooper();
        // An empty read under the customer number saved above means the three-dot gesture was not
        // kept.
        assertEquals("", ApplicationUtils.getInstance().readPreferencesString("7000000001", ""));

        draw(pad, 1, 2, 3, 6);
        TextView title = activity.findViewById(R.id.title_password_text);
        // After the first valid drawing, the title switches to the prompt that asks for the
        // gesture again.
        assertEquals(activity.getString(R.string.biometric_again_setting_gesture_password), title.getText().toString());
        draw(pad, 1, 2, 3, 6);
        ShadowLooper.idleMainLooper();

        // The stored value is the dot list in List.toString form, and the screen is finishing once
        // it is saved.
        assertEquals("[1, 2, 3, 6]", ApplicationUtils.getInstance().readPreferencesString("7000000001", ""));
        assertTrue(activity.isFinishing());
    }
}
