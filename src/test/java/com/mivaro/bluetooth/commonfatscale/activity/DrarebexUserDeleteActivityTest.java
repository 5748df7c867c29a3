/*
 * Sets the shared ActionConstants.TITLE before building the screen, finds the title text among the
 * title bar's children, and checks which activity the add click starts.
 */
package com.mivaro.bluetooth.commonfatscale.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.widget.TextView;

import com.mivaro.bluetooth.commonfatscale.constants.ActionConstants;
import com.mivaro.smarthome.R;
import com.mivaro.smarthome.utils.ApplicationUtils;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The fat scale's member list: titled with the scale's name, the add button opens the new-member screen. */
@RunWith(RobolectricTestRunner.class)
public class DrarebexUserDeleteActivityTest {

    @Before
    public void setUp() {
        // The app code reads its context from ApplicationUtils, so each test sets it first.
        ApplicationUtils.getInstance().setContext(RuntimeEnvironment.getApplication());
    }

    @Test
    public void addOpensTheNewMemberScreen() {
        // TITLE is a static field, so it is set before buildActivity, and it stays set for later
        // tests in the same process.
        ActionConstants.TITLE = "体脂秤";
        DrarebexUserDeleteActivity a = Robolectric.buildActivity(DrarebexUserDeleteActivity.class).setup().get();
        // The bar and its title text share the id R.id.title. findViewById on the activity returns
        // the outer bar, so the loop below looks among its direct children for the text.
        android.view.ViewGroup bar = a.findViewById(R.id.title);
        TextView titleText = null;
        for (int i = 0; i < bar.getChildCount(); i++) {
            if (bar.getChildAt(i).getId() == R.id.title) {
                titleText = (TextView) bar.getChildAt(i);
            }
        }
        assertEquals("体脂秤", titleText.getText().toString());
        a.findViewById(R.id.add).performClick();
        // shadowOf(a) reports the intents this activity itself started.
        assertEquals(UserNewActivity.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());
    }
}
