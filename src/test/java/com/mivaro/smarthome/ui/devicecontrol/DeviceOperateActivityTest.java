package com.mivaro.smarthome.ui.devicecontrol;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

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
import org.robolectric.shadows.ShadowToast;

/** The controller-file page (in the manifest, started by nothing in the code): a download before any address came back
 * closes its progress and says it failed. */
@RunWith(RobolectricTestRunner.class)
public class DeviceOperateActivityTest {

    @Test
    public void aDownloadWithoutAnAddressSaysItFailed() {
        StartEnvironment.begin();
        MyBaseActivity.APP_STATUS = MyBaseActivity.APP_STATUS_NORMAL;
        DeviceOperateActivity page = Robolectric.buildActivity(DeviceOperateActivity.class).setup().get();
        page.findViewById(R.id.download_btn).performClick();
        ShadowLooper.idleMainLooper();
        ProgressDialog progress = (ProgressDialog) ShadowDialog.getLatestDialog();
        assertFalse(progress.isShowing());
        assertEquals("下载失败", ShadowToast.getTextOfLatestToast());
        page.finish();
    }
}
