/*
 * Checks the pre-pregnancy home screen end to end with Robolectric. The first test builds the
 * screen from an intent carrying device extras and a PrePregnantInfo, reads its summary, answers
 * the modify row's started editor with a result holding new info, then takes the temperature row's
 * intent and builds the chart from it. The second test builds the chart from an empty intent and
 * pages one month back. Both tests put the application context into ApplicationUtils before any
 * activity is built, and the first also points SmartHomeConfig at a started CloudServer and stores
 * a signed-in UserBean.
 */
package com.mivaro.bluetooth.wellarix.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.TextView;

import java.util.Calendar;

import com.mivaro.bluetooth.wellarix.beans.PrePregnantInfo;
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

/** The pre-pregnancy thermometer's home shows its info, takes the editor's saved info back, and hands it to the temperature chart. */
@RunWith(RobolectricTestRunner.class)
public class PregnantMainActivityTest {

    @Test
    public void showsTheInfoTakesTheEditedOneAndOpensTheChart() {
        ApplicationUtils.getInstance().setContext(RuntimeEnvironment.getApplication());
        SmartHomeConfig.setServer(CloudServer.start());
        UserBean user = new UserBean();
        user.userId = "u1";
        ApplicationUtils.getInstance().putUserBean(user);
        PregnantMainActivity home = Robolectric.buildActivity(PregnantMainActivity.class, new Intent()
                .putExtra("mc_name", "备孕体温计").putExtra("device_category", "0043000100010000").putExtra("mac_id", "AA:BB:CC:00:11:22")
                .putExtra("pre_pregnant_info", new PrePregnantInfo("20261201", "28", "5"))).setup().get();
        TextView info = home.findViewById(R.id.txt_pre_pregnant_info);
        // The constructor's date string 20261201 appears as 2026-12-01, and the second and third
        // arguments fill the cycle and period days.
        assertEquals("末次月经 2026-12-01，周期 28 天，经期 5 天", info.getText().toString());

        home.findViewById(R.id.llayout_modify_info).performClick();
        Intent edit = shadowOf(home).getNextStartedActivity();
        assertEquals(CreatePrePregnantActivity.class.getName(), edit.getComponent().getClassName());
        assertTrue(edit.getBooleanExtra("isChangePrePregnantInfo", false));
        // Result code 200 with a new PrePregnantInfo; the assertion below reads the same TextView
        // captured before the edit, so the screen rewrites that view in place.
        shadowOf(home).receiveResult(edit, 200, new Intent().putExtra("pre_pregnant_info", new PrePregnantInfo("20261205", "30", "6")));
        assertEquals("末次月经 2026-12-05，周期 30 天，经期 6 天", info.getText().toString());

        home.findViewById(R.id.llayout_temperature).performClick();
        Intent chart = shadowOf(home).getNextStartedActivity();
        // The chart receives the edited info (20261205), not the info from the starting intent.
        assertEquals("20261205", ((PrePregnantInfo) chart.getSerializableExtra("pre_pregnant_info")).getLastMensesDateString());
        Activity opened = Robolectric.buildActivity(TemperatureChartActivity.class, chart).setup().get();
        // Passes only if the chart accepts that intent without finishing during setup.
        assertEquals(false, opened.isFinishing());
    }

    @Test
    public void theChartOpenedBeforeTheInfoCameTurnsToTheLastMonth() {
        ApplicationUtils.getInstance().setContext(RuntimeEnvironment.getApplication());
        TemperatureChartActivity chart = Robolectric.buildActivity(TemperatureChartActivity.class, new Intent()).setup().get();
        // The expected title is worked out from today's date with Calendar.MONTH, which counts
        // from zero, hence the +1 below: run in January 2027, add(-1) gives December 2026, MONTH
        // is 11, and the expected text is 2026年12月.
        Calendar month = Calendar.getInstance();
        month.add(Calendar.MONTH, -1);
        chart.findViewById(R.id.img_left).performClick();
        assertEquals(month.get(Calendar.YEAR) + "年" + (month.get(Calendar.MONTH) + 1) + "月",
                ((TextView) chart.findViewById(R.id.txt_time)).getText().toString());
    }
}
