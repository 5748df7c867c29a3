/*
 * Opens the blood-pressure screen and switches its data zone between its three views through the
 * popup. Each view first shows its no-data layout. The list view then receives one reading, which
 * hides that layout and fills one row. pick drives the popup and returns the fragment that ends up
 * showing, and each assertion inspects that fragment.
 */
package com.mivaro.bluetooth.contecihealth.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.ListView;
import android.widget.PopupWindow;

import com.mivaro.bluetooth.contecihealth.activity.ContecMainActivity;
import com.mivaro.bluetooth.contecihealth.bean.ContecBloodPressureEntity;
import com.mivaro.smarthome.R;
import com.mivaro.smarthome.bean.UserBean;
import com.mivaro.smarthome.config.SmartHomeConfig;
import com.mivaro.smarthome.utils.ApplicationUtils;
import com.mivaro.standin.CloudServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.util.Collections;

/** The blood-pressure meter's readings: recent, trend chart or list, picked from the screen's popup. */
@RunWith(RobolectricTestRunner.class)
public class ContecDataViewsTest {

    /**
     * Opens the popup from contec_view_data_show_llayout and clicks the item. It then idles the
     * main looper so the fragment switch is done before the fragment manager is searched. It
     * returns the visible fragment in data_zone_fLayout, or null if there is none, in which case
     * the instanceof check fails.
     */
    private static Fragment pick(ContecMainActivity screen, int item) {
        screen.findViewById(R.id.contec_view_data_show_llayout).performClick();
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        popup.getContentView().findViewById(item).performClick();
        ShadowLooper.idleMainLooper();
        for (Fragment f : screen.getSupportFragmentManager().getFragments()) {
            if (f.isVisible() && f.getId() == R.id.data_zone_fLayout) {
                return f;
            }
        }
        return null;
    }

    @Test
    public void eachViewShowsNoDataUntilAReadingComes() {
        ApplicationUtils.getInstance().setContext(RuntimeEnvironment.getApplication());
        SmartHomeConfig.setServer(CloudServer.start());
        UserBean user = new UserBean();
        user.userId = "u1";
        ApplicationUtils.getInstance().putUserBean(user);
        ContecMainActivity screen = Robolectric.buildActivity(ContecMainActivity.class, new Intent()
                .putExtra("mc_name", "血压计").putExtra("mac_id", "CONTEC08A").putExtra("device_category", "0041002300010000"))
                .setup().get();

        Fragment trend = pick(screen, R.id.tv_popup_item_trend_chart);
        assertTrue(trend instanceof TrendChartFragment);
        assertEquals(View.VISIBLE, trend.getView().findViewById(R.id.llayout_contec_chart_no_data).getVisibility());

        Fragment recent = pick(screen, R.id.tv_popup_item_recently);
        assertTrue(recent instanceof RecentlyViewFragment);
        assertEquals(View.VISIBLE, recent.getView().findViewById(R.id.llayout_contec_no_data).getVisibility());

        // Cast directly, so if the list item yields another fragment, or none, the cast or the
        // next line fails.
        ListViewFragment list = (ListViewFragment) pick(screen, R.id.tv_popup_item_list);
        assertEquals(View.VISIBLE, list.getView().findViewById(R.id.llayout_contec_no_data).getVisibility());
        // The entity's setters take every value as a string, including the measured time.
        ContecBloodPressureEntity reading = new ContecBloodPressureEntity();
        reading.setMmHgHighValue("120");
        reading.setMmHgLowValue("80");
        reading.setBpmValue("70");
        reading.setMeasuredTime("2026-12-03 08:00:00");
        // After one reading goes in, the no-data layout is gone and the list adapter counts
        // exactly one row.
        list.setBloodDatas(Collections.singletonList(reading));
        assertEquals(View.GONE, list.getView().findViewById(R.id.llayout_contec_no_data).getVisibility());
        assertEquals(1, ((ListView) list.getView().findViewById(R.id.contec_data_listview)).getAdapter().getCount());
    }
}
