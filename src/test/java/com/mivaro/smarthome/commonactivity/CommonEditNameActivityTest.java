/*
 * Exercises CommonEditNameActivity's save button in the two modes chosen by the isSaveNull extra.
 * With it false, a name of only spaces shows a toast and keeps the screen open, while a typed name
 * finishes it with RESULT_OK and the name under back_edit_name. With it true, an untouched empty
 * field is still returned, as an empty string.
 */
package com.mivaro.smarthome.commonactivity;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;

import com.mivaro.smarthome.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class CommonEditNameActivityTest {

    /**
     * Builds the activity through setup so its views exist, passing a title and the isSaveNull
     * flag the save check reads.
     */
    private CommonEditNameActivity open(boolean saveNull) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), CommonEditNameActivity.class)
                .putExtra("title", "Rename").putExtra("isSaveNull", saveNull);
        return Robolectric.buildActivity(CommonEditNameActivity.class, intent).setup().get();
    }

    @Test
    public void blankNameIsRefusedAndTypedNameIsReturned() {
        CommonEditNameActivity activity = open(false);
        EditText name = activity.findViewById(R.id.name_et);
        // Spaces only, so the refusal shows that a blank name counts as empty, not just a
        // zero-length one.
        name.setText("   ");
        activity.findViewById(R.id.btn_right_tv).performClick();
        // The toast is read after idling the looper so that a posted show has run.
        ShadowLooper.idleMainLooper();
        assertEquals("名称不能为空！", ShadowToast.getTextOfLatestToast());
        assertFalse(activity.isFinishing());

        // The same activity is reused after the refusal, so a refused save must not block the next
        // one.
        name.setText("Kitchen light");
        activity.findViewById(R.id.btn_right_tv).performClick();
        assertTrue(activity.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        assertEquals("Kitchen light", shadowOf(activity).getResultIntent().getStringExtra("back_edit_name"));
    }

    @Test
    public void emptyNameIsReturnedWhenTheCallerAllowsIt() {
        // No text is typed, so the field holds an empty string when save is pressed.
        CommonEditNameActivity activity = open(true);
        activity.findViewById(R.id.btn_right_tv).performClick();
        assertTrue(activity.isFinishing());
        assertEquals("", shadowOf(activity).getResultIntent().getStringExtra("back_edit_name"));
    }
}
