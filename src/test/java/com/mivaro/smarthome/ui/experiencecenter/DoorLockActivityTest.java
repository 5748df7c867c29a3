/*
 * Drives the experience centre from its entry screen to the keypad door and on to the demo house.
 * The door-flag click on the entry screen starts an intent, and that intent builds the
 * DoorLockActivity. keys() then types a sequence and submits it. After each submit the test checks
 * the tip text, lets 200 ms of main-looper time pass so the delayed step runs, and checks whether
 * the lock screen is finishing.
 */
package com.mivaro.smarthome.ui.experiencecenter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.TextView;

import com.mivaro.smarthome.MyBaseActivity;
import com.mivaro.smarthome.R;
import com.mivaro.smarthome.ui.experiencecenter.activity.DoorLockActivity;
import com.mivaro.smarthome.ui.experiencecenter.activity.ExperienceActivity;
import com.mivaro.smarthome.ui.experiencecenter.activity.HouseTabActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.TimeUnit;

/** The experience centre: its door opens on the demo code only, then the demo house shows. */
@RunWith(RobolectricTestRunner.class)
public class DoorLockActivityTest {

    /**
     * Clicks each keypad view in the order given, so one, two, three, nine, open types a
     * four-digit code and then submits it.
     */
    private static void keys(DoorLockActivity lock, int... ids) {
        for (int id : ids) {
            lock.findViewById(id).performClick();
        }
    }

    @Test
    public void wrongCodeKeepsTheDoorShutAndTheRightOneOpensTheHouse() {
        MyBaseActivity.APP_STATUS = MyBaseActivity.APP_STATUS_NORMAL; // the launcher marks the app started
        ExperienceActivity entry = Robolectric.buildActivity(ExperienceActivity.class).setup().get();
        entry.findViewById(R.id.experience_open_door_flag).performClick();
        Intent next = shadowOf(entry).getNextStartedActivity();
        assertEquals(DoorLockActivity.class.getName(), next.getComponent().getClassName());

        DoorLockActivity lock = Robolectric.buildActivity(DoorLockActivity.class, next).setup().get();
        TextView tip = lock.findViewById(R.id.door_loock_tip);
        // 1-2-3-9 is not the accepted code, so the tip shows the error message.
        keys(lock, R.id.key_bord_one, R.id.key_bord_two, R.id.key_bord_three, R.id.key_bord_nine, R.id.key_bord_open_lock);
        assertEquals(lock.getString(R.string.err_open_door_lock_msg), tip.getText().toString());
        // After the delay the lock screen must still be open, so a wrong code leaves the user on
        // the keypad to try again.
        ShadowLooper.idleMainLooper(200, TimeUnit.MILLISECONDS);
        assertFalse(lock.isFinishing());

        // 1-2-3-4 is accepted: the tip reports the door opened, and after the same 200 ms the
        // screen finishes and has started the house tab.
        keys(lock, R.id.key_bord_one, R.id.key_bord_two, R.id.key_bord_three, R.id.key_bord_four, R.id.key_bord_open_lock);
        assertEquals(lock.getString(R.string.door_lock_opened), tip.getText().toString());
        ShadowLooper.idleMainLooper(200, TimeUnit.MILLISECONDS);
        assertTrue(lock.isFinishing());
        Intent house = shadowOf(lock).getNextStartedActivity();
        assertEquals(HouseTabActivity.class.getName(), house.getComponent().getClassName());
        Robolectric.buildActivity(HouseTabActivity.class, house).setup().destroy(); // its room pages are statics: let them go
    }
}
