package com.mivaro.snscale;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.alibaba.android.arouter.launcher.ARouter;
import com.mivaro.smarthome.R;
import com.mivaro.smarthome.utils.ApplicationUtils;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/** Created only (see SnBaseActivityTest). The scale's main screen: its "more" menu lists the four device actions, delete asks first. */
@RunWith(RobolectricTestRunner.class)
public class SnScaleMainActivityTest {

    @Before
    public void setUp() {
        ApplicationUtils.getInstance().setContext(RuntimeEnvironment.getApplication());
        ARouter.init(RuntimeEnvironment.getApplication());
        // the launcher marks the app started; the base screen reloads the app otherwise
        com.mivaro.smarthome.MyBaseActivity.APP_STATUS = com.mivaro.smarthome.MyBaseActivity.APP_STATUS_NORMAL;
        com.mivaro.smarthome.utils.TipToast.init(RuntimeEnvironment.getApplication());
    }

    @Test
    public void moreMenuListsTheDeviceActionsAndDeleteAsksFirst() {
        Intent intent = new Intent().putExtra("mac_id", "AA:BB:CC:DD:EE:FF")
                .putExtra("device_category", "0033003600020000").putExtra("mc_name", "体脂秤");
        SnScaleMainActivity a = Robolectric.buildActivity(SnScaleMainActivity.class, intent).create().get();
        a.findViewById(R.id.more_iv).performClick();
        PopupWindow pop = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertNotNull(pop);
        ViewGroup rows = (ViewGroup) pop.getContentView();
        assertEquals(4, rows.getChildCount());
        assertEquals("修改名称", ((TextView) rows.getChildAt(0)).getText().toString());
        assertEquals("删除设备", ((TextView) rows.getChildAt(3)).getText().toString());

        rows.getChildAt(3).performClick();
        assertFalse(pop.isShowing());
        assertNotNull(ShadowDialog.getLatestDialog());
    }
}
