/*
 * Opens TimingDayActivity with a timer string in the "timer" extra, reads the repeat text it
 * derives from that string, then presses the right title button and reads the "timer" it hands
 * back. Both tests go through open(), which also sets the app status the activity is built under.
 */
package com.mivaro.sweepingrobot.huabao.activity;

import android.app.Activity;
import android.content.Intent;
import android.widget.TextView;

import com.mivaro.smarthome.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** The robot's timer page: a device timer "T,hour,minute,days" is shown and handed back on 完成. */
@RunWith(RobolectricTestRunner.class)
public class TimingDayActivityTest {

    /**
     * Builds and fully sets up the activity for one timer. The status is set in here so that each
     * test starts with it.
     */
    private TimingDayActivity open(String timer) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), TimingDayActivity.class).putExtra("timer", timer);
        com.mivaro.smarthome.MyBaseActivity.APP_STATUS = com.mivaro.smarthome.MyBaseActivity.APP_STATUS_NORMAL; // as the launcher sets it
        return Robolectric.buildActivity(TimingDayActivity.class, intent).setup().get();
    }

    @Test
    public void weekdayTimerShowsAsWorkdaysAndComesBackUnchanged() {
        TimingDayActivity activity = open("T,08,30,159");
        assertEquals("工作日", ((TextView) activity.findViewById(R.id.repeat)).getText().toString());
        activity.findViewById(R.id.btn_right_tv).performClick();
        // The result code and intent are read from the shadow, since the activity sets them on the
        // confirm click.
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        // A recognised day field comes back exactly as it came in: 159 stays 159.
        assertEquals("T,08,30,159", shadowOf(activity).getResultIntent().getStringExtra("timer"));
    }

    @Test
    public void timerWithoutARepeatPatternNeverRepeats() {
        // The day field 3 holds no repeat pattern the page knows, so it shows 永不.
        TimingDayActivity activity = open("T,21,05,3");
        assertEquals("永不", ((TextView) activity.findViewById(R.id.repeat)).getText().toString());
        activity.findViewById(R.id.btn_right_tv).performClick();
        // The hour 21 and minute 05 are kept as given, and the unknown day field 3 comes back as
        // 0.
        assertEquals("T,21,05,0", shadowOf(activity).getResultIntent().getStringExtra("timer"));
    }
}
