/*
 * Opens the tips page shown after a camera is bound, with the device MAC, model id and name as
 * extras. It checks that the page's next button starts the live-view activity with the same MAC
 * and finishes the tips page. ARouter is initialised and APP_STATUS is set to normal first, as the
 * other page tests here do, so the page is built as it would be in a running app.
 */
package com.mivaro.wjacamera.ui.tip;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.alibaba.android.arouter.launcher.ARouter;
import com.mivaro.smarthome.MyBaseActivity;
import com.mivaro.wjacamera.R;
import com.mivaro.wjacamera.ui.WjaRealPlayActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** After a Wja camera is added, its tips page goes on to the camera's live screen with the camera's details. */
@RunWith(RobolectricTestRunner.class)
public class WjaBindTipsActivityTest {

    @Test
    public void nextOpensTheLiveScreen() {
        ARouter.init(RuntimeEnvironment.getApplication());
        MyBaseActivity.APP_STATUS = MyBaseActivity.APP_STATUS_NORMAL;
        Intent open = new Intent(RuntimeEnvironment.getApplication(), WjaBindTipsActivity.class)
                .putExtra("deviceMac", "A1B2C3D4E5F6").putExtra("modelId", "WJA01").putExtra("deviceName", "Door camera");
        WjaBindTipsActivity screen = Robolectric.buildActivity(WjaBindTipsActivity.class, open).setup().get();
        screen.findViewById(R.id.btn_next).performClick();

        Intent live = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(WjaRealPlayActivity.class.getName(), live.getComponent().getClassName());
        assertEquals("A1B2C3D4E5F6", live.getStringExtra("deviceMac"));
        assertTrue(screen.isFinishing());
    }
}
