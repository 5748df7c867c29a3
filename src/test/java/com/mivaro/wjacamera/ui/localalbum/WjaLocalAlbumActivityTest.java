package com.mivaro.wjacamera.ui.localalbum;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import com.mivaro.smarthome.MyBaseActivity;
import com.mivaro.wjacamera.config.WjaCamera;
import com.mivaro.wjacamera.util.WjaCacheSession;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.FileOutputStream;

/** A Wja camera's local album lists the captures saved for that camera, newest first. */
@RunWith(RobolectricTestRunner.class)
public class WjaLocalAlbumActivityTest {

    @Test
    public void listsTheCamerasCapturesNewestFirst() throws Exception {
        MyBaseActivity.APP_STATUS = MyBaseActivity.APP_STATUS_NORMAL;
        File dir = new File(WjaCamera.ALBUM_DIR + "A1B2C3D4E5F6/");
        dir.mkdirs();
        for (String name : new String[]{"20240501120000.jpg", "20240502090000.jpg"}) {
            new FileOutputStream(new File(dir, name)).close();
        }
        WjaCacheSession.getInstance().albumInfoList = null;
        Intent open = new Intent(RuntimeEnvironment.getApplication(), WjaLocalAlbumActivity.class).putExtra("deviceMac", "A1B2C3D4E5F6");
        Robolectric.buildActivity(WjaLocalAlbumActivity.class, open).setup();
        for (int i = 0; i < 100 && (WjaCacheSession.getInstance().albumInfoList == null
                || WjaCacheSession.getInstance().albumInfoList.size() < 2); i++) {
            Thread.sleep(25);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertEquals(2, WjaCacheSession.getInstance().albumInfoList.size());
        assertEquals("20240502090000.jpg", WjaCacheSession.getInstance().albumInfoList.get(0).getName());
        assertEquals("2024年05月02日", WjaCacheSession.getInstance().albumInfoList.get(0).getTime());
    }
}
