package com.mivaro.smarthome.ui.devicecontrol;

import static org.junit.Assert.assertTrue;

import android.app.ProgressDialog;

import com.mivaro.smarthome.MyBaseActivity;
import com.mivaro.smarthome.R;
import com.mivaro.smarthome.start.StartEnvironment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

/** The controller-file page (in the manifest, started by nothing in the code): a download shows its progress. */
@RunWith(RobolectricTestRunner.class)
public class DeviceOperateActivityTest {

    @Test
    public void aDownloadShowsItsProgress() {
        StartEnvironment.begin();
        MyBaseActivity.APP_STATUS = MyBaseActivity.APP_STATUS_NORMAL;
        DeviceOperateActivity page = Robolectric.buildActivity(DeviceOperateActivity.class).setup().get();
        page.findViewById(R.id.download_btn).performClick();
        ShadowLooper.idleMainLooper();
        ProgressDialog progress = (ProgressDialog) ShadowDialog.getLatestDialog();
        assertTrue(progress.isShowing());
        page.finish();
    }
}
