/*
 * Sets up one camera, a camera feature and a fixed 3000 ms media length, then starts
 * CameraRecordActivity for a device. The first capture tap starts recording; six 500 ms looper
 * steps run the chronometer to three seconds; after a real pause a second tap stops it. The test
 * then checks that the timer reads 00:03 and that the commit button is shown.
 */
package com.mivaro.smarthome.sntvmodule.view.activity.familyline;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.hardware.Camera;
import android.view.View;
import android.widget.TextView;

import com.mivaro.smarthome.MyBaseActivity;
import com.mivaro.smarthome.sntvmodule.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowCamera;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.TimeUnit;

/** A video recorded for three seconds is kept and offered to send. */
@RunWith(RobolectricTestRunner.class)
public class CameraRecordActivityTest {

    @Test
    public void recordingForThreeSecondsOffersTheVideo() throws Exception {
        MyBaseActivity.APP_STATUS = MyBaseActivity.APP_STATUS_NORMAL;
        // One camera is registered at index 0 with default info, so the page has a camera to open.
        ShadowCamera.addCameraInfo(0, new Camera.CameraInfo());
        // Every media source reports a 3000 ms length with no preparation delay.
        org.robolectric.shadows.ShadowMediaPlayer.setMediaInfoProvider(source -> new org.robolectric.shadows.ShadowMediaPlayer.MediaInfo(3000, 0));
        // The package manager reports a camera, so the page treats the device as able to record.
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).setSystemFeature(PackageManager.FEATURE_CAMERA, true);
        CameraRecordActivity activity = Robolectric.buildActivity(CameraRecordActivity.class,
                new Intent().putExtra("deviceId", "AABB")).setup().get();
        activity.getWindow().getDecorView().dispatchWindowVisibilityChanged(View.VISIBLE); // the window shows, as the start tells it
        activity.findViewById(R.id.layout_capture).performClick();
        // 6 × 500 ms gives 3000 ms of looper time, which the chronometer shows as 00:03.
        for (int i = 0; i < 6; i++) {
            ShadowLooper.idleMainLooper(500, TimeUnit.MILLISECONDS);
        }
        // The looper steps move only the emulated clock and not System.currentTimeMillis, so a
        // real sleep is needed to pass the tap guard.
        Thread.sleep(600); // a second tap within half a second is taken for the first one's bounce
        activity.findViewById(R.id.layout_capture).performClick();
        // The timer is read after the stop tap, so it holds the recorded length.
        assertEquals("00:03", ((TextView) activity.findViewById(R.id.text_chrono)).getText().toString());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.image_commit).getVisibility());
    }
}
