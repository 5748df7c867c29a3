package com.mivaro.smarthome.sntvmodule.view.activity.adddevice;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.Manifest;
import android.app.Dialog;

import com.mivaro.smarthome.MyBaseActivity;
import com.mivaro.smarthome.sntvmodule.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

/** Adding the TV by scanning asks in the app first, even with the camera permission granted. */
@RunWith(RobolectricTestRunner.class)
public class SnTVAddActivityTest {

    @Test
    public void scanAsksBeforeOpeningTheCamera() throws Exception {
        MyBaseActivity.APP_STATUS = MyBaseActivity.APP_STATUS_NORMAL;
        Shadows.shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        SnTVAddActivity activity = Robolectric.buildActivity(SnTVAddActivity.class).setup().get();
        Thread.sleep(600); // ClickUtils drops a tap within 500 ms of the last one, another test's included
        activity.findViewById(R.id.btn_scan).performClick();
        ShadowLooper.idleMainLooper();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertNotNull(dialog);
        assertTrue(dialog.isShowing());
    }
}
