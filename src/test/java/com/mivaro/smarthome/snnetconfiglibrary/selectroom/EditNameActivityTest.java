package com.mivaro.smarthome.snnetconfiglibrary.selectroom;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.widget.EditText;

import com.mivaro.smarthome.R;
import com.mivaro.smarthome.start.SignedIn;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

/**
 * Naming a new room (nothing in the app opens this page; the room chooser reads its answer,
 * back_edit_name): save stays off until a name is typed, and the name comes back.
 */
@RunWith(RobolectricTestRunner.class)
public class EditNameActivityTest {

    @Test
    public void aTypedNameIsHandedBack() throws Exception {
        SignedIn.user("room-namer");
        ActivityController<EditNameActivity> c = Robolectric.buildActivity(EditNameActivity.class).setup();
        EditNameActivity page = c.get();
        assertFalse(page.findViewById(R.id.btn_right_tv).isEnabled());
        ((EditText) page.findViewById(R.id.name_et)).setText("书房");
        assertTrue(page.findViewById(R.id.btn_right_tv).isEnabled());
        page.findViewById(R.id.btn_right_tv).performClick();
        assertTrue(page.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(page).getResultCode());
        assertEquals("书房", shadowOf(page).getResultIntent().getStringExtra("back_edit_name"));
        c.pause().stop().destroy();
    }
}
