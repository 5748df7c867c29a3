package com.mivaro.wjacamera.ui.playback;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import com.mivaro.smarthome.MyBaseActivity;
import com.mivaro.wjacamera.R;
import com.mivaro.wjacamera.ui.playback.fragment.WjaCloudFragment;
import com.mivaro.wjacamera.ui.playback.fragment.base.WjaBasePlayBackFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** A Wja camera's playback opens on the cloud recordings of that camera. */
@RunWith(RobolectricTestRunner.class)
public class WjaPlayBackActivityTest {

    @Test
    public void opensOnTheCamerasCloudRecordings() {
        MyBaseActivity.APP_STATUS = MyBaseActivity.APP_STATUS_NORMAL;
        Intent open = new Intent(RuntimeEnvironment.getApplication(), WjaPlayBackActivity.class).putExtra("deviceMac", "A1B2C3D4E5F6");
        WjaPlayBackActivity screen = Robolectric.buildActivity(WjaPlayBackActivity.class, open).setup().get();
        assertTrue(screen.getSupportFragmentManager().findFragmentById(R.id.flContent) instanceof WjaCloudFragment);
        assertEquals("A1B2C3D4E5F6", WjaBasePlayBackFragment.mMacId);
    }
}
