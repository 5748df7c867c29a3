/*
 * Types a note, cancels, and picks keep in the dialog that cancel raises, which must close the
 * page. A second instance of the page, built without extras, must then show the same note, so the
 * kept text outlives the instance that stored it.
 */
package com.mivaro.smarthome.sntvmodule.view.activity.familyline;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.mivaro.smarthome.MyBaseActivity;
import com.mivaro.smarthome.sntvmodule.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;
import java.util.ArrayList;

/** A note for the TV: leaving with text offers to keep it, and a kept note is there the next time. */
@RunWith(RobolectricTestRunner.class)
public class TextSendEditActivityV2Test {

    @Test
    public void aKeptNoteComesBack() {
        MyBaseActivity.APP_STATUS = MyBaseActivity.APP_STATUS_NORMAL;
        TextSendEditActivityV2 page = Robolectric.buildActivity(TextSendEditActivityV2.class).setup().get();
        ((EditText) page.findViewById(R.id.leave_message_input)).setText("晚饭好了");
        page.findViewById(R.id.tv_cancel).performClick();
        // 100 ms of looper time let the dialog show before its views are searched.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        ArrayList<View> keep = new ArrayList<>();
        // findViewsWithText also matches views whose text only contains "保留", ignoring case.
        ShadowDialog.getLatestDialog().getWindow().getDecorView().findViewsWithText(keep, "保留", View.FIND_VIEWS_WITH_TEXT);
        // Only views whose text is exactly "保留" are clicked; each match is assumed to be a
        // TextView.
        for (View v : keep) if ("保留".contentEquals(((TextView) v).getText())) v.performClick();
        assertTrue(page.isFinishing());

        // The new page gets no extras, so the text it shows can only be the kept note.
        TextSendEditActivityV2 again = Robolectric.buildActivity(TextSendEditActivityV2.class).setup().get();
        assertEquals("晚饭好了", ((EditText) again.findViewById(R.id.leave_message_input)).getText().toString());
    }
}
