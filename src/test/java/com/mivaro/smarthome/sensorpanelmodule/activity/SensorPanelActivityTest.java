/*
 * Two checks on the sensor panel. First, a battery sensor's state message in the "msg" extra
 * drives the battery bar and the percent label. Second, the history list adapter formats a
 * record's time. Before each test, ApplicationUtils gets the application context and APP_STATUS is
 * set to normal.
 */
package com.mivaro.smarthome.sensorpanelmodule.activity;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.mivaro.smarthome.MyBaseActivity;
import com.mivaro.smarthome.R;
import com.mivaro.smarthome.sensorpanelmodule.adapter.ListViewAdapter;
import com.mivaro.smarthome.sensorpanelmodule.bean.ItemBean;
import com.mivaro.smarthome.utils.ApplicationUtils;
import com.mivaro.smarthome.utils.DensityUtils;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Collections;

/** A battery sensor's panel: the state message's battery percentage fills the bar and its label. */
@RunWith(RobolectricTestRunner.class)
public class SensorPanelActivityTest {

    @Before
    public void setUp() {
        ApplicationUtils.getInstance().setContext(RuntimeEnvironment.getApplication());
        MyBaseActivity.APP_STATUS = MyBaseActivity.APP_STATUS_NORMAL;
    }

    @Test
    public void batteryPercentageOfTheStateMessageSizesTheBar() {
        // In the msg JSON's stateSet array, the SN_BATTERYPERCENTAGE entry with value 50 is the
        // only battery input. With isHaveBattery true, the battery layout must be shown and
        // tv_state hidden.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), SensorPanelActivity.class)
                .putExtra("deviceId", "dev1").putExtra("name", "门窗传感器").putExtra("isHaveBattery", true)
                .putExtra("msg", "{\"stateSet\":[{\"state\":\"SN_BATTERYPERCENTAGE\",\"value\":\"50\"}]}");
        SensorPanelActivity activity = Robolectric.buildActivity(SensorPanelActivity.class, intent).setup().get();

        assertEquals("50%", ((TextView) activity.findViewById(R.id.tv_percent)).getText().toString());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.battery_layout).getVisibility());
        assertEquals(View.GONE, activity.findViewById(R.id.tv_state).getVisibility());
        // The width is compared in pixels through dip2px, so 50 percent must come out as 12 dp at
        // any screen density.
        assertEquals(DensityUtils.dip2px(activity, 12f), activity.findViewById(R.id.battery_view).getLayoutParams().width);
    }

    @Test
    public void aRecordTimedToTheMinuteShowsItsTime() {
        ItemBean item = new ItemBean();
        item.setFlag("0");
        item.setStatus("门已关闭");
        // The time has minutes but no seconds, and the row must still show just hours and minutes,
        // 08:30.
        item.setTime("2024-05-01 08:30");
        // getView is called directly with a null convertView and a throwaway parent, so the row is
        // inflated fresh without any ListView.
        View row = new ListViewAdapter(RuntimeEnvironment.getApplication(), Collections.singletonList(item))
                .getView(0, null, new FrameLayout(RuntimeEnvironment.getApplication()));

        assertEquals("08:30", ((TextView) row.findViewById(R.id.time)).getText().toString());
    }
}
