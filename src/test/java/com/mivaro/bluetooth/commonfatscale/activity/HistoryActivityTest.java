/*
 * Opens HistoryActivity for a UserInfo passed under "userinfo", pushes readings into it with
 * refresh, and inspects the weight chart and the delete control. Each test sets the application
 * context and starts the cloud server before building the screen, since the build runs onCreate.
 * reading gives every reading the same second value and varies only the weight and the report
 * time.
 */
package com.mivaro.bluetooth.commonfatscale.activity;

import static org.junit.Assert.assertEquals;

import android.content.Intent;

import com.mivaro.bluetooth.commonfatscale.bean.UserInfo;
import com.mivaro.bluetooth.commonfatscale.view.lecho.lib.hellocharts.model.PointValue;
import com.mivaro.bluetooth.commonfatscale.view.lecho.lib.hellocharts.view.LineChartView;
import com.mivaro.bluetooth.icomeonfatscale.bean.HistoryData;
import com.mivaro.smarthome.R;
import com.mivaro.smarthome.config.SmartHomeConfig;
import com.mivaro.smarthome.utils.ApplicationUtils;
import com.mivaro.standin.CloudServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.List;

/** The weight history: one chart point per day, the last reading of a day counting; a day's reading can be deleted. */
@RunWith(RobolectricTestRunner.class)
public class HistoryActivityTest {

    /**
     * Only the weight, a fixed second value and the report time are set; the id is left unset.
     */
    private static HistoryData reading(String weight, String time) {
        HistoryData d = new HistoryData();
        d.setData1(weight);
        d.setData2("20.0");
        d.setReportTimeStr(time);
        return d;
    }

    @Test
    public void readingsAreChartedOnePointPerDay() {
        ApplicationUtils.getInstance().setContext(RuntimeEnvironment.getApplication());
        SmartHomeConfig.setServer(CloudServer.start());
        UserInfo user = new UserInfo();
        user.setOwnerId("7");
        user.setSerialNum("1");
        user.setBirthday("1990-01-01");
        HistoryActivity screen = Robolectric.buildActivity(HistoryActivity.class,
                new Intent().putExtra("userinfo", user)).setup().get();

        List<HistoryData> list = new ArrayList<>();
        // The list runs newest first: one reading on the later day, then two on the earlier day,
        // the evening one before the morning one.
        list.add(reading("61.0", "2026-12-03 08:00:00"));
        list.add(reading("60.5", "2026-12-02 20:00:00"));
        list.add(reading("60.0", "2026-12-02 08:00:00"));
        // refresh is called directly, so the chart shows this list. idleMainLooper lets any
        // updates posted to the main thread run before the chart is read.
        screen.refresh(list);
        ShadowLooper.idleMainLooper();

        LineChartView chart = screen.findViewById(R.id.weight_chart);
        List<PointValue> points = chart.getLineChartData().getLines().get(0).getValues();
        // Three readings on two days give two points. The first point is 60.5, the earlier day's
        // evening reading rather than its 60.0 morning one, so the last reading of a day wins and
        // points run oldest to newest. The second point, 61.0, is the later day.
        assertEquals(2, points.size());
        assertEquals(60.5f, points.get(0).getY(), 0.001f);
        assertEquals(61.0f, points.get(1).getY(), 0.001f);
    }

    @Test
    public void dayTabOffersTheDeleteAgainAfterTheMonthTab() {
        ApplicationUtils.getInstance().setContext(RuntimeEnvironment.getApplication());
        SmartHomeConfig.setServer(CloudServer.start());
        UserInfo user = new UserInfo();
        user.setOwnerId("7");
        // No serial number is set here, unlike in the first test.
        user.setBirthday("1990-01-01");
        HistoryActivity screen = Robolectric.buildActivity(HistoryActivity.class,
                new Intent().putExtra("userinfo", user)).setup().get();
        List<HistoryData> list = new ArrayList<>();
        list.add(reading("61.0", "2026-12-03 08:00:00"));
        screen.refresh(list);
        // The month tab hides the delete control and the day tab shows it again, so the control's
        // visibility follows the selected tab.
        screen.findViewById(R.id.month).performClick();
        assertEquals(android.view.View.GONE, screen.findViewById(R.id.del).getVisibility());
        screen.findViewById(R.id.day).performClick();
        assertEquals(android.view.View.VISIBLE, screen.findViewById(R.id.del).getVisibility());
    }
}
