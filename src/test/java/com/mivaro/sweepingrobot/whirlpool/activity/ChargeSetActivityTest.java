/*
 * Opens ChargeSetActivity, taps its switch row, then checks that the value held by
 * SweepRobotChargeSwitchUtil has inverted. The check compares against the value read before the
 * tap rather than a fixed one, so it passes whatever state the store started in.
 */
package com.mivaro.sweepingrobot.whirlpool.activity;

import static org.junit.Assert.assertEquals;

import com.mivaro.smarthome.R;
import com.mivaro.sweepingrobot.whirlpool.util.SweepRobotChargeSwitchUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The robot's charge setting: a tap on the row flips the stored charge switch. */
@RunWith(RobolectricTestRunner.class)
public class ChargeSetActivityTest {

    @Test
    public void tapFlipsTheChargeSwitch() {
        com.mivaro.smarthome.MyBaseActivity.APP_STATUS = com.mivaro.smarthome.MyBaseActivity.APP_STATUS_NORMAL; // as the launcher sets it
        ChargeSetActivity screen = Robolectric.buildActivity(ChargeSetActivity.class).setup().get();
        // Read after setup, so any value the screen writes while opening is already included.
        boolean before = SweepRobotChargeSwitchUtil.getInstance().getWhirlpoolChargeSwitchState();
        screen.findViewById(R.id.charge_switch_root_view).performClick();
        assertEquals(!before, SweepRobotChargeSwitchUtil.getInstance().getWhirlpoolChargeSwitchState());
    }
}
