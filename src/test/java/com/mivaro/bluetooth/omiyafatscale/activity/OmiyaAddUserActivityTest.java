/*
 * Opens OmiyaAddUserActivity in edit mode, with the isFrom extra and the member's name, sex,
 * birthday, height, target weight and serial number as extras, and checks that the form is filled
 * from them. A name of a single space is then saved and must be refused with a toast while the
 * screen stays open. The sex buttons switch the selection, and tapping the birthday starts the
 * birthday picker with the current birthday.
 */
package com.mivaro.bluetooth.omiyafatscale.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.EditText;
import android.widget.TextView;

import com.mivaro.smarthome.R;
import com.mivaro.smarthome.config.SmartHomeConfig;
import com.mivaro.smarthome.utils.ApplicationUtils;
import com.mivaro.standin.CloudServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

/** Editing a scale member: the form starts from the member's values, refuses an empty name, and asks for the birthday picker. */
@RunWith(RobolectricTestRunner.class)
public class OmiyaAddUserActivityTest {

    @Test
    public void editsAMemberAndRefusesAnEmptyName() {
        ApplicationUtils.getInstance().setContext(RuntimeEnvironment.getApplication());
        SmartHomeConfig.setServer(CloudServer.start());
        // sex 1 shows as the male button selected below; height goes in as an int and is read back
        // as the text 172.
        Intent intent = new Intent().putExtra("isFrom", "DrarebexUserUpdateActivity").putExtra("name", "小明")
                .putExtra("sex", 1).putExtra("age", "1990-05-01").putExtra("height", 172)
                .putExtra("targetWeight", 65.5f).putExtra("serialNum", 2);
        OmiyaAddUserActivity screen = Robolectric.buildActivity(OmiyaAddUserActivity.class, intent).setup().get();

        assertEquals("172", ((EditText) screen.findViewById(R.id.omiya_add_user_height)).getText().toString());
        assertEquals("1990-05-01", ((TextView) screen.findViewById(R.id.omiya_add_user_birthday)).getText().toString());
        assertEquals(true, screen.findViewById(R.id.omiya_add_user_male).isSelected());

        ((EditText) screen.findViewById(R.id.omiya_add_user_name)).setText(" ");
        // The save is run through the main looper before the toast is read.
        screen.findViewById(R.id.omiya_add_user_save).performClick();
        ShadowLooper.idleMainLooper();
        // A name of one space is refused the same way an empty one would be.
        assertEquals("请输入昵称", ShadowToast.getTextOfLatestToast());
        // The refused save leaves the screen open.
        assertFalse(screen.isFinishing());

        // Clicking the female button moves the selection to it.
        screen.findViewById(R.id.omiya_add_user_female).performClick();
        assertEquals(true, screen.findViewById(R.id.omiya_add_user_female).isSelected());
        screen.findViewById(R.id.omiya_add_user_birthday).performClick();
        Intent picker = shadowOf(screen).getNextStartedActivity();
        assertEquals(OmiyaUserNewBirthdayActivity.class.getName(), picker.getComponent().getClassName());
        // The picker receives the birthday already on the form, under the age key.
        assertEquals("1990-05-01", picker.getStringExtra("age"));
    }
}
