/*
 * Drives three device dialogs the way a user would: each is built on a bare Robolectric activity
 * and shown, and its views are then found by id and read or tapped. The manager dialog must copy
 * its title into the device name view and report one checked change per tap. The share dialog must
 * close from its OK button. The rename dialog, built with no theme argument, must still show its
 * fixed title.
 */
package com.mivaro.smarthome.view;

import android.app.Activity;
import android.widget.CompoundButton;
import android.widget.TextView;

import com.mivaro.smarthome.R;
import com.mivaro.smarthome.view.more.widget.dialog.AirModifyNameDialog;
import com.mivaro.smarthome.view.more.widget.dialog.AirShareDialog;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

/** The device manager dialog and the share dialog, used as a user would. */
@RunWith(RobolectricTestRunner.class)
public class DeviceManageDialogsTest {

    @Test
    public void deviceManagerDialogTellsOfTheSwitchAndShowsTheName() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        final List<Boolean> changes = new ArrayList<>();
        DMDialog dialog = new DMDialog(activity);
        dialog.setOnCheckedChanged(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                changes.add(isChecked);
            }
        });
        dialog.show();
        dialog.setTitle("Kitchen oven");
        assertEquals("Kitchen oven", ((TextView) dialog.findViewById(R.id.dm_device_name)).getText().toString());
        // The switch starts unchecked, so one tap turns it on and the listener gets exactly one
        // change, true. The looper is idled so that any posted callback has run before the count
        // is checked.
        dialog.findViewById(R.id.dm_lock_check).performClick();
        ShadowLooper.idleMainLooper();
        assertEquals(1, changes.size());
        assertEquals(Boolean.TRUE, changes.get(0));
    }

    @Test
    public void shareDialogClosesOnOk() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        AirShareDialog dialog = new AirShareDialog(activity, R.style.selector_dialog, "device-1");
        dialog.show();
        // Idling the looper lets a dismiss posted by the OK handler take effect before isShowing
        // is read.
        dialog.findViewById(R.id.air_dialog_ok_tv).performClick();
        ShadowLooper.idleMainLooper();
        assertFalse(dialog.isShowing());
    }

    @Test
    public void renameDialogBuiltWithoutAThemeShowsItsTitle() {
        AirModifyNameDialog dialog = new AirModifyNameDialog(Robolectric.buildActivity(Activity.class).setup().get());
        dialog.show();
        assertEquals("修改名称", ((TextView) dialog.findViewById(R.id.air_dialog_title_tv)).getText().toString());
    }
}
