/*
 * Two tests open the image message editor for a device. In the first, typed text updates the
 * character counter, and cancel leaves the page open while it asks whether to discard the text. In
 * the second, cancel with no text closes the page at once.
 */
package com.mivaro.smarthome.sntvmodule.view.activity.familyline;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.EditText;
import android.widget.TextView;

import com.mivaro.smarthome.MyBaseActivity;
import com.mivaro.smarthome.sntvmodule.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

/** Typing a message counts its characters and makes cancel ask before it throws the message away. */
@RunWith(RobolectricTestRunner.class)
public class ImageSendEditActivityTest {

    @Test
    public void typedMessageIsCountedAndCancelAsksFirst() {
        MyBaseActivity.APP_STATUS = MyBaseActivity.APP_STATUS_NORMAL;
        ImageSendEditActivity activity = Robolectric.buildActivity(ImageSendEditActivity.class,
                new Intent().putExtra("deviceId", "AABB")).setup().get();
        ((EditText) activity.findViewById(R.id.leave_message_input)).setText("晚上好");
        // "晚上好" is three characters, so the counter shows "3": it counts characters, not the 9
        // UTF-8 bytes.
        assertEquals("3", ((TextView) activity.findViewById(R.id.tv_number)).getText().toString());

        activity.findViewById(R.id.tv_cancel).performClick();
        // Runs posted work so that any dialog the cancel raises is in place before the finishing
        // check.
        ShadowLooper.idleMainLooper();
        // Still open: with text present, cancel waits for an answer instead of finishing.
        assertFalse(activity.isFinishing());
    }

    @Test
    public void cancelWithNothingEnteredCloses() {
        MyBaseActivity.APP_STATUS = MyBaseActivity.APP_STATUS_NORMAL;
        ImageSendEditActivity activity = Robolectric.buildActivity(ImageSendEditActivity.class,
                new Intent().putExtra("deviceId", "AABB")).setup().get();
        // With nothing typed, the finish happens within the click itself, so no looper step is
        // needed before the check.
        activity.findViewById(R.id.tv_cancel).performClick();
        assertTrue(activity.isFinishing());
    }
}
