package com.mivaro.kuda.wecareq2.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.widget.ListView;

import com.mivaro.kuda.common.dialog.WecareAddFamilyPhoneDialog;
import com.mivaro.kuda.common.dialog.WecareBaseDialog;
import com.mivaro.smarthome.R;
import com.mivaro.smarthome.utils.ApplicationUtils;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/** The watch's family numbers: the list starts empty (only its add row) and the add row asks for a name and a number. */
@RunWith(RobolectricTestRunner.class)
public class WeCareFamilyPhoneActivityTest {

    @Before
    public void setUp() {
        ApplicationUtils.getInstance().setContext(RuntimeEnvironment.getApplication());
    }

    @Test
    public void addRowAsksForANumber() {
        com.mivaro.smarthome.MyBaseActivity.APP_STATUS = com.mivaro.smarthome.MyBaseActivity.APP_STATUS_NORMAL; // as the launcher sets it
        WeCareFamilyPhoneActivity a = Robolectric.buildActivity(WeCareFamilyPhoneActivity.class).setup().get();
        ListView list = a.findViewById(R.id.list_view);
        assertEquals(1, list.getCount());
        a.findViewById(R.id.foot_add_family_phone_layout).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog instanceof WecareAddFamilyPhoneDialog);
        assertTrue(dialog.isShowing());
        // the base dialog reads the screen's width, and the dialog takes four fifths of it
        assertTrue(dialog instanceof WecareBaseDialog);
        assertEquals(RuntimeEnvironment.getApplication().getResources().getDisplayMetrics().widthPixels * 4 / 5,
                dialog.findViewById(R.id.dialog_root_view).getLayoutParams().width);
    }
}
