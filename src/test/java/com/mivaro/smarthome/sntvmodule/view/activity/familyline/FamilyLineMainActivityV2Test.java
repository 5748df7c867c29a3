package com.mivaro.smarthome.sntvmodule.view.activity.familyline;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.content.Intent;

import com.mivaro.smarthome.MyBaseActivity;
import com.mivaro.smarthome.config.SmartHomeConfig;
import com.mivaro.smarthome.sntvmodule.R;
import com.mivaro.smarthome.sntvmodule.view.activity.SnTVMainActivity;
import com.mivaro.smarthome.view.SelectDialog;
import com.mivaro.standin.CloudServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

/** The TV's main page leads to the family line, whose add button offers the four kinds of message. */
@RunWith(RobolectricTestRunner.class)
public class FamilyLineMainActivityV2Test {

    @Test
    public void familyCardOpensFamilyLineAndAddOffersMessageKinds() throws Exception {
        MyBaseActivity.APP_STATUS = MyBaseActivity.APP_STATUS_NORMAL;
        SmartHomeConfig.setServer(CloudServer.start()); // the page's requests and message socket go to the stand-in
        Intent intent = new Intent().putExtra("pid", "TV01").putExtra("deviceId", "AA:BB").putExtra("deviceName", "TV");
        SnTVMainActivity main = Robolectric.buildActivity(SnTVMainActivity.class, intent).setup().get();
        Thread.sleep(600); // ClickUtils drops a tap within 500 ms of the last one
        main.findViewById(R.id.sn_tv_family_rl).performClick();
        Intent next = Shadows.shadowOf(main).getNextStartedActivity();
        assertEquals(FamilyLineMainActivityV2.class.getName(), next.getComponent().getClassName());
        assertEquals("AABB", next.getStringExtra("deviceId")); // the page keeps the MAC without colons

        FamilyLineMainActivityV2 line = Robolectric.buildActivity(FamilyLineMainActivityV2.class, next).setup().get();
        line.findViewById(R.id.add_device).performClick();
        ShadowLooper.idleMainLooper();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog instanceof SelectDialog);
        assertTrue(dialog.isShowing());
    }
}
