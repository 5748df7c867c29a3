/*
 * Opens BiuCardListActivity for device dev1 and model m1, clicks the add button and checks the
 * intent it starts: it must target CardEditActivity, carry the same deviceId and modelId, and set
 * isEditMode to false.
 */
package com.mivaro.smarthome.biucard.BiuCardList;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.mivaro.smarthome.MyBaseActivity;
import com.mivaro.smarthome.R;
import com.mivaro.smarthome.biucard.activity.CardEditActivity;
import com.mivaro.smarthome.utils.ApplicationUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The speaker's cards: with fewer than three cards, add opens the editor for a new card of this device. */
@RunWith(RobolectricTestRunner.class)
public class BiuCardListActivityTest {

    @Test
    public void addOpensTheEditorForANewCard() {
        // Set before the activity is built, so anything it reads through ApplicationUtils during
        // setup finds the application.
        ApplicationUtils.getInstance().setContext(RuntimeEnvironment.getApplication());
        // APP_STATUS is static, so it is set to normal here rather than left at whatever an
        // earlier test put there.
        MyBaseActivity.APP_STATUS = MyBaseActivity.APP_STATUS_NORMAL;
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), BiuCardListActivity.class)
                .putExtra("deviceId", "dev1").putExtra("modelId", "m1");
        BiuCardListActivity activity = Robolectric.buildActivity(BiuCardListActivity.class, intent).setup().get();

        activity.findViewById(R.id.mine_add_btn).performClick();

        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(CardEditActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("dev1", next.getStringExtra("deviceId"));
        assertEquals("m1", next.getStringExtra("modelId"));
        // The default of true makes this check fail if the extra is missing, so it proves
        // isEditMode was written as false.
        assertFalse(next.getBooleanExtra("isEditMode", true));
    }
}
