/*
 * Builds NightModeActivity and then MessageSettingActivity. Each time it reads the stored switch,
 * clicks the switch row and checks that the stored value flipped, so the test holds whichever
 * state the store starts in. The night mode screen must also show its hours row only when the mode
 * is now on.
 */
package com.mivaro.smarthome.mytabmodule.activity;

import static org.junit.Assert.assertEquals;

import android.view.View;

import com.mivaro.smarthome.MyBaseActivity;
import com.mivaro.smarthome.R;
import com.mivaro.smarthome.utils.NightModeSwitch;
import com.mivaro.smarthome.utils.ServiceMsgSwitchUtil;
import com.mivaro.smarthome.utils.ApplicationUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The my tab's two switch screens: each tap flips the stored setting (night mode also shows its hours). */
@RunWith(RobolectricTestRunner.class)
public class MyTabSwitchScreensTest {

    @Test
    public void nightModeAndServiceMessagesFlip() {
        // The context is set on ApplicationUtils before either screen is built.
        ApplicationUtils.getInstance().setContext(RuntimeEnvironment.getApplication());
        MyBaseActivity.APP_STATUS = MyBaseActivity.APP_STATUS_NORMAL;
        NightModeActivity night = Robolectric.buildActivity(NightModeActivity.class).setup().get();
        boolean was = NightModeSwitch.getInstance().isOpenNightMode();
        night.findViewById(R.id.night_mode_layout).performClick();
        assertEquals(!was, NightModeSwitch.getInstance().isOpenNightMode());
        // The hours row follows the new state: if night mode was on, the tap turns it off and the
        // row is GONE.
        assertEquals(was ? View.GONE : View.VISIBLE, night.findViewById(R.id.start_end_layout).getVisibility());

        MessageSettingActivity messages = Robolectric.buildActivity(MessageSettingActivity.class).setup().get();
        // Read just before its own click, after the night mode screen has run.
        boolean receiving = ServiceMsgSwitchUtil.getInstance().isReceiveServiceMsg();
        messages.findViewById(R.id.message_setting_layout).performClick();
        assertEquals(!receiving, ServiceMsgSwitchUtil.getInstance().isReceiveServiceMsg());
    }
}
