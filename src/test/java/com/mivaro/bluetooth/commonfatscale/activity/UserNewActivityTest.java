package com.mivaro.bluetooth.commonfatscale.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.widget.EditText;
import android.widget.TextView;

import com.mivaro.bluetooth.commonfatscale.constants.ActionConstants;
import com.mivaro.bluetooth.omiyafatscale.dialog.ModifyNameDialog;
import com.mivaro.bluetooth.omiyafatscale.dialog.OmiyaBaseDialog;
import com.mivaro.smarthome.R;
import com.mivaro.smarthome.config.SmartHomeConfig;
import com.mivaro.smarthome.utils.ApplicationUtils;
import com.mivaro.standin.CloudServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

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
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog instanceof ModifyNameDialog);
        // the base dialog reads the screen's width, and the dialog takes four fifths of it
        assertTrue(((OmiyaBaseDialog) dialog).mScreenWidth > 0);
        assertEquals(((OmiyaBaseDialog) dialog).mScreenWidth * 4 / 5, dialog.findViewById(R.id.dialog_root_view).getLayoutParams().width);
        EditText field = dialog.findViewById(R.id.modify_name_edit);
        field.setText("");
        assertFalse(dialog.findViewById(R.id.dialog_ok_tv).isEnabled());
        field.setText("Ann Lee");
        dialog.findViewById(R.id.dialog_ok_tv).performClick();
        assertFalse(dialog.isShowing());
        assertEquals("Ann Lee", ((TextView) screen.findViewById(R.id.name)).getText().toString());

        screen.findViewById(R.id.save).performClick();
        assertEquals("昵称不能包含空格。", ((TextView) screen.findViewById(R.id.info)).getText().toString());
    }
}
