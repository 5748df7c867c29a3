/*
 * Opens the older feedback screen's problem-type popup, picks a row from its list and checks the
 * tip shows it. It then opens the popup again and picks the same row to check that the tip is
 * emptied. Each popup is fetched as the application's latest PopupWindow, so the second pick acts
 * on the list shown by the second tap.
 */
package com.mivaro.smarthome.ui.myTab;

import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.mivaro.smarthome.R;
import com.mivaro.smarthome.testing.Host;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** The older feedback screen's problem type: picked from a list, and picking the chosen row again clears it. */
@RunWith(RobolectricTestRunner.class)
public class FeedbackProblemTypeTest {

    @Test
    public void aProblemTypeIsPickedAndCleared() {
        Host.start(RuntimeEnvironment.getApplication());
        FeedbackActivity feedback = Robolectric.buildActivity(FeedbackActivity.class).setup().get();
        TextView tip = feedback.findViewById(R.id.problem_type_tip);

        feedback.findViewById(R.id.problem_type_root).performClick();
        ListView types = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.content);
        // The list offers six problem types.
        assertEquals(6, types.getAdapter().getCount());
        // Index 2 is the third row, and its text becomes the tip.
        shadowOf(types).performItemClick(2);
        assertEquals("设备无法进入配网模式", tip.getText().toString());

        feedback.findViewById(R.id.problem_type_root).performClick();
        PopupWindow again = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        shadowOf((ListView) again.getContentView().findViewById(R.id.content)).performItemClick(2);
        // Picking the already chosen type again clears it, leaving an empty tip.
        assertEquals("", tip.getText().toString());
    }
}
