/*
 * Opens the alarm editor the way the list's edit entry does, with an Alarm parcelled under
 * ALARM_KEY and index 0, and reads its repeat text. The same all-week alarm gives 每天 for type "1"
 * and 永不 for type "2". So the type, not the week string, decides whether the repeat days are
 * shown.
 */
package com.mivaro.kuda.common.timer;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.os.Bundle;
import android.widget.TextView;

import com.mivaro.kuda.common.bean.Alarm;
import com.mivaro.kuda.common.timer.edit.TimeEditActivity;
import com.mivaro.smarthome.R;
import com.mivaro.smarthome.utils.ApplicationUtils;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The watch's alarm editor, opened on an alarm of the list: its repeat days, or none for a one-off alarm. */
@RunWith(RobolectricTestRunner.class)
public class TimeEditActivityTest {

    @Before
    public void setUp() {
        ApplicationUtils.getInstance().setContext(RuntimeEnvironment.getApplication());
    }

    private TimeEditActivity open(String type) {
        Alarm alarm = new Alarm();
        alarm.setHour("07");
        alarm.setMinute("30");
        // The week string lists all seven days, so any difference between the two cases comes from
        // the type alone.
        alarm.setWeek("1234567");
        alarm.setType(type);
        Bundle bd = new Bundle();
        bd.putParcelable(TimeEditActivity.ALARM_KEY, alarm);
        // alarm_index goes in beside the alarm, as the list passes it.
        bd.putInt("alarm_index", 0);
        com.mivaro.smarthome.MyBaseActivity.APP_STATUS = com.mivaro.smarthome.MyBaseActivity.APP_STATUS_NORMAL; // as the launcher sets it
        return Robolectric.buildActivity(TimeEditActivity.class, new Intent().putExtras(bd)).setup().get();
    }

    @Test
    public void repeatDaysAreShownUnlessTheAlarmIsOneOff() {
        assertEquals("每天", ((TextView) open("1").findViewById(R.id.weeks_tv)).getText().toString());
        assertEquals("永不", ((TextView) open("2").findViewById(R.id.weeks_tv)).getText().toString());
    }
}
