/*
 * Hands TimingActivity a PushType1ContentBean whose stateSet carries the robot's on and off
 * timers, and checks how each one is rendered. The bean goes in as the "PushType1ContentBean"
 * intent extra, and Gson fills it from JSON, so its fields follow the JSON names.
 */
package com.mivaro.sweepingrobot.huabao.activity;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.widget.TextView;

import com.google.gson.Gson;
import com.mivaro.smarthome.R;
import com.mivaro.smarthome.bean.PushType1ContentBean;
import com.mivaro.smarthome.utils.ApplicationUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The robot's timers: a set start timer shows its days, the unset pattern F,00,00,0 shows 未设置. */
@RunWith(RobolectricTestRunner.class)
public class TimingActivityTest {

    @Test
    public void setTimerShowsItsDaysAndTheUnsetOneShowsNotSet() {
        ApplicationUtils.getInstance().setContext(RuntimeEnvironment.getApplication());
        // The status is static and shared by every activity built later in this process, so it is
        // set before the build.
        com.mivaro.smarthome.MyBaseActivity.APP_STATUS = com.mivaro.smarthome.MyBaseActivity.APP_STATUS_NORMAL; // as the launcher sets it
        PushType1ContentBean state = new Gson().fromJson("{\"modId\":\"mac1\",\"stateSet\":[{\"state\":\"SN_TIMER_ON\",\"value\":\"T,08,30,159\"},"
                + "{\"state\":\"SN_TIMER_OFF\",\"value\":\"F,00,00,0\"}]}", PushType1ContentBean.class);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), TimingActivity.class).putExtra("PushType1ContentBean", state);
        TimingActivity timing = Robolectric.buildActivity(TimingActivity.class, intent).setup().get();

        // The SN_TIMER_ON value "T,08,30,159" supplies its hour and minute fields, 08 and 30,
        // which show as "08:30".
        assertEquals("08:30", ((TextView) timing.findViewById(R.id.open)).getText().toString());
        assertEquals("工作日", ((TextView) timing.findViewById(R.id.open_time)).getText().toString());
        // SN_TIMER_OFF holds F,00,00,0, the unset pattern, so its day text reads 未设置 and not a
        // time.
        assertEquals("未设置", ((TextView) timing.findViewById(R.id.close_time)).getText().toString());
    }
}
