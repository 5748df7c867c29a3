/*
 * Builds a sweep record from JSON, opens the detail activity with it as the "SweepRecord" extra,
 * and checks the title and the two figures the page renders. The record goes through Gson rather
 * than setters, so the keys in the JSON string must match the names SweepRecord is serialized
 * under.
 */
package com.mivaro.sweepingrobot.huabao.activity;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.widget.TextView;

import com.mivaro.smarthome.R;
import com.mivaro.smarthome.ui.fragment.TitleFragment;
import com.mivaro.smarthome.utils.ApplicationUtils;
import com.mivaro.smarthome.utils.GsonUtils;
import com.mivaro.sweepingrobot.huabao.bean.SweepRecord;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** A sweep record's page: the report day titles it as yyyy/MM/dd, seconds show as whole minutes. */
@RunWith(RobolectricTestRunner.class)
public class SweepRecordDetailActivityTest {

    @Test
    public void reportDayTitlesThePageAndDurationShowsInMinutes() {
        // Set first, so the application context is already in ApplicationUtils when the record is
        // parsed and the activity is built.
        ApplicationUtils.getInstance().setContext(RuntimeEnvironment.getApplication());
        SweepRecord record = GsonUtils.fromJson(
                "{\"reportTimeStr\":\"2024-03-05\",\"data2\":\"150\",\"data3\":\"20\",\"data5\":\"0\"}", SweepRecord.class);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), SweepRecordDetailActivity.class)
                .putExtra("SweepRecord", record);
        SweepRecordDetailActivity activity = Robolectric.buildActivity(SweepRecordDetailActivity.class, intent).setup().get();

        TitleFragment title = (TitleFragment) activity.getSupportFragmentManager().findFragmentById(R.id.title);
        // The text is looked up inside the TitleFragment's own view, under R.id.root, because the
        // fragment itself is found by R.id.title and its inner TextView uses the same id;
        // "2024-03-05" shows as "2024/03/05".
        assertEquals("2024/03/05", ((TextView) title.getView().findViewById(R.id.root).findViewById(R.id.title)).getText().toString());
        // data2 is 150 seconds; 150 / 60 gives 2 with the remainder dropped, so the view shows
        // "2", not "2.5" or "3".
        assertEquals("2", ((TextView) activity.findViewById(R.id.sweep_during_view)).getText().toString());
        // data3 passes through as it is: "20" in, "20" shown.
        assertEquals("20", ((TextView) activity.findViewById(R.id.sweep_area_view)).getText().toString());
    }
}
