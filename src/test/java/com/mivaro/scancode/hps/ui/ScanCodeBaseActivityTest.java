package com.mivaro.scancode.hps.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;
import android.view.View;

import com.mivaro.hps.entrance.HPSConfigure;
import com.mivaro.scancode.hps.view.HPSViewfinderView;
import com.mivaro.smarthome.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

/**
 * Scanning a device's code: the page shows the camera preview with the scanning frame while it is
 * on screen and takes the preview away when it is left (the camera scan pauses with it).
 */
@RunWith(RobolectricTestRunner.class)
public class ScanCodeBaseActivityTest {

    @Test
    public void previewShowsWhileThePageIsOnScreen() {
        // The main tab page sets up the scan engine before any scan page opens.
        HPSConfigure.getInstance().init(RuntimeEnvironment.getApplication());
        // The phone is on vibrate, so the page loads no beep.
        ((AudioManager) RuntimeEnvironment.getApplication().getSystemService(Context.AUDIO_SERVICE))
                .setRingerMode(AudioManager.RINGER_MODE_VIBRATE);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ScanCodeBaseActivity.class)
                .putExtra("SCAN_TIPS", "请扫描设备上的二维码");
        ActivityController<ScanCodeBaseActivity> controller =
                Robolectric.buildActivity(ScanCodeBaseActivity.class, intent).setup();
        ScanCodeBaseActivity activity = controller.get();
        View preview = activity.findViewById(R.id.scan_view);
        assertNotNull(activity.<HPSViewfinderView>findViewById(R.id.viewfinder_view));
        assertEquals(View.VISIBLE, preview.getVisibility());

        controller.pause().stop();
        assertEquals(View.GONE, preview.getVisibility());
        assertEquals("onPause", activity.statusActivity);

        controller.start().resume();
        assertEquals(View.VISIBLE, preview.getVisibility());
        controller.pause().stop().destroy();
        assertEquals("onDestroy", activity.statusActivity);
    }
}
