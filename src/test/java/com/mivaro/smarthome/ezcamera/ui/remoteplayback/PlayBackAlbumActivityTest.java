/*
 * Opens PlayBackAlbumActivity with an empty EZCameraInfo and waits for its first toast, which must
 * mention a network error when the EZVIZ cloud is out of reach.
 */
package com.mivaro.smarthome.ezcamera.ui.remoteplayback;

import static org.junit.Assert.assertTrue;

import android.content.Intent;

import com.mivaro.smarthome.MyBaseActivity;
import com.videogo.openapi.bean.EZCameraInfo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

/** The card recordings album checks the card first; with the EZVIZ cloud out of reach it says so. */
@RunWith(RobolectricTestRunner.class)
public class PlayBackAlbumActivityTest {

    @Test
    public void unreachableCloudIsTold() throws Exception {
        MyBaseActivity.APP_STATUS = MyBaseActivity.APP_STATUS_NORMAL;
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), PlayBackAlbumActivity.class)
                .putExtra("com.videogo.EXTRA_CAMERA_INFO", new EZCameraInfo());
        Robolectric.buildActivity(PlayBackAlbumActivity.class, intent).setup();
        // Polls up to 20 seconds, idling the main looper every 20 ms, until any toast appears; on
        // timeout the text is null and contains() throws.
        for (long end = System.currentTimeMillis() + 20000; ShadowToast.getTextOfLatestToast() == null && System.currentTimeMillis() < end; ) {
            Thread.sleep(20);
            ShadowLooper.idleMainLooper();
        }
        assertTrue(ShadowToast.getTextOfLatestToast().contains("network error"));
    }
}
