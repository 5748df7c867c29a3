/*
 * Drives UserNewActivity through taps, dialogs, a popup and activity results, against the started
 * cloud server. The first test fills the name from ModifyNameDialog and saves to read the screen's
 * error text. The second starts at DrarebexMainActivity, waits until it launches UserNewActivity,
 * fills every field, saves, and checks that the main screen reloads the new member. The model id
 * must be in place before UserNewActivity is built: the first test sets it directly, the second
 * leaves that to the main screen.
 */
package com.mivaro.bluetooth.commonfatscale.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.app.Activity;
import android.bluetooth.BluetoothAdapter;
import android.content.Intent;
import android.widget.EditText;
import android.widget.TextView;

import com.mivaro.bluetooth.commonfatscale.constants.ActionConstants;
import com.mivaro.bluetooth.omiyafatscale.dialog.ModifyNameDialog;
import com.mivaro.bluetooth.omiyafatscale.dialog.OmiyaBaseDialog;
import com.mivaro.bluetooth.senssunfatscale2.activity.DrarebexMainActivity;
import com.mivaro.smarthome.R;
import com.mivaro.smarthome.bean.UserBean;
import com.mivaro.smarthome.config.SmartHomeConfig;
import com.mivaro.smarthome.utils.ApplicationUtils;
import com.mivaro.standin.CloudServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

/** A new family member for the fat scale: the name comes from the name dialog, and a name with a space is refused. */
@RunWith(RobolectricTestRunner.class)
public class UserNewActivityTest {

    @Test
    public void theNameDialogFillsTheNameAndASpaceIsRefused() {
        ApplicationUtils.getInstance().setContext(RuntimeEnvironment.getApplication());
        SmartHomeConfig.setServer(CloudServer.start());
        ActionConstants.MODEL_ID = "0026003600010000"; // as the scale's main screen sets it before opening this one
        UserNewActivity screen = Robolectric.buildActivity(UserNewActivity.class).setup().get();

        screen.findViewById(R.id.name).performClick();
        // getLatestDialog returns the dialog shown last, here the one the name tap opened.
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog instanceof ModifyNameDialog);
        // the base dialog reads the screen's width, and the dialog takes four fifths of it
        assertTrue(((OmiyaBaseDialog) dialog).mScreenWidth > 0);
        assertEquals(((OmiyaBaseDialog) dialog).mScreenWidth * 4 / 5, dialog.findViewById(R.id.dialog_root_view).getLayoutParams().width);
        EditText field = dialog.findViewById(R.id.modify_name_edit);
        // With an empty field the OK button is disabled, so a blank name can't be confirmed.
        field.setText("");
        assertFalse(dialog.findViewById(R.id.dialog_ok_tv).isEnabled());
        field.setText("Ann Lee");
        // Confirming closes the dialog and copies the text into the name view.
        dialog.findViewById(R.id.dialog_ok_tv).performClick();
        assertFalse(dialog.isShowing());
        assertEquals("Ann Lee", ((TextView) screen.findViewById(R.id.name)).getText().toString());

        // The dialog accepted the space, so the name is refused only on save, with the message
        // shown in the info view.
        screen.findViewById(R.id.save).performClick();
        assertEquals("昵称不能包含空格。", ((TextView) screen.findViewById(R.id.info)).getText().toString());
    }

    @Test
    public void aScaleWithoutMembersHasOneCreatedAndListsIt() throws Exception {
        ApplicationUtils.getInstance().setContext(RuntimeEnvironment.getApplication());
        SmartHomeConfig.setServer(CloudServer.start());
        UserBean account = new UserBean();
        account.userId = "u1";
        ApplicationUtils.getInstance().putUserBean(account);
        // The default adapter is shadowed as enabled before the main screen starts.
        shadowOf(BluetoothAdapter.getDefaultAdapter()).setEnabled(true);
        ActivityController<DrarebexMainActivity> main = Robolectric.buildActivity(DrarebexMainActivity.class, new Intent()
                .putExtra("mc_name", "体脂秤").putExtra("mac_id", "C8:FD:19:00:00:26").putExtra("device_category", "0026003600010000")).setup();
        Intent create = null;
        // Idles the main looper every 50 ms for up to 20 seconds until the main screen starts an
        // activity, because the member load answers asynchronously. If time runs out, create stays
        // null and the next assertion throws.
        for (long end = System.currentTimeMillis() + 20000; create == null && System.currentTimeMillis() < end; Thread.sleep(50)) {
            ShadowLooper.idleMainLooper();
            create = shadowOf(main.get()).getNextStartedActivity();
        }
        // With no members stored for this scale, the main screen's first launch is the new-member
        // screen.
        assertEquals(UserNewActivity.class.getName(), create.getComponent().getClassName());

        // The intent the main screen sent is reused, so UserNewActivity gets the same extras it
        // gets in the app.
        UserNewActivity screen = Robolectric.buildActivity(UserNewActivity.class, create).setup().get();
        screen.findViewById(R.id.name).performClick();
        Dialog name = ShadowDialog.getLatestDialog();
        ((EditText) name.findViewById(R.id.modify_name_edit)).setText("Ann");
        name.findViewById(R.id.dialog_ok_tv).performClick();
        screen.findViewById(R.id.age).performClick();
        // receiveResult delivers the age picker's answer as if that activity had returned
        // RESULT_OK with the birthday under "age".
        shadowOf(screen).receiveResult(shadowOf(screen).getNextStartedActivity(), Activity.RESULT_OK, new Intent().putExtra("age", "1990-01-01"));
        screen.findViewById(R.id.serialNum).performClick();
        // The serial number comes back as the int 2.
        shadowOf(screen).receiveResult(shadowOf(screen).getNextStartedActivity(), Activity.RESULT_OK, new Intent().putExtra("serialNum", 2));
        screen.findViewById(R.id.height_parent).performClick();
        // The height comes from a popup window whose OK button is tapped without changing the
        // value it shows.
        shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.pop_ok_btn).performClick();
        screen.findViewById(R.id.save).performClick();
        // Saving sends the member to the server. The loop waits up to 20 seconds for the screen to
        // finish, and the result code must then be RESULT_OK.
        for (long end = System.currentTimeMillis() + 20000; !screen.isFinishing() && System.currentTimeMillis() < end; Thread.sleep(50)) {
            ShadowLooper.idleMainLooper();
        }
        assertEquals(Activity.RESULT_OK, shadowOf(screen).getResultCode());

        main.pause().resume(); // back on the scale's screen, which reloads its members
        // Waits until the pager has at least one page and a current user is chosen. It breaks
        // after 20 seconds so the assertions report the failure instead of hanging.
        for (long end = System.currentTimeMillis() + 20000; main.get().mFragmentStatePagerAdapter.getCount() < 1 || main.get().mCurrentUser == null; Thread.sleep(50)) {
            ShadowLooper.idleMainLooper();
            if (System.currentTimeMillis() > end) break;
        }
        assertEquals("Ann", main.get().mCurrentUser.getNickName());
        // The serial number given as the int 2 reads back as the string "2".
        assertEquals("2", main.get().mCurrentUser.getSerialNum());
    }
}
