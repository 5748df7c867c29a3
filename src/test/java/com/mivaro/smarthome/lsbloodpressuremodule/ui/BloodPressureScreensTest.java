/*
 * Drives the blood-pressure screens under Robolectric. The tests choose a user on
 * SelectUserActivity and follow that user to BloodMainActivity and its trend screen. They also
 * list a reading the server returns, show one record, reuse an adapter row and step the day trend
 * back. setUp gives ApplicationUtils, ARouter and TipToast this test's application before any
 * screen is built. The next helper pops each started intent, so every hop reads the intent the
 * last click produced, and the extras are checked as they pass from screen to screen.
 */
package com.mivaro.smarthome.lsbloodpressuremodule.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.TextView;

import com.alibaba.android.arouter.launcher.ARouter;
import com.mivaro.smarthome.R;
import com.mivaro.smarthome.bean.devicemodel.Device;
import com.mivaro.smarthome.lsbloodpressuremodule.bean.HistoryDataBean;
import com.mivaro.smarthome.utils.ApplicationUtils;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Created only (see UpdateNickActivityTest). The blood-pressure meter's user choice, measuring list, trend and record screens. */
@RunWith(RobolectricTestRunner.class)
public class BloodPressureScreensTest {

    @Before
    public void setUp() {
        ApplicationUtils.getInstance().setContext(RuntimeEnvironment.getApplication());
        ARouter.init(RuntimeEnvironment.getApplication());
        com.mivaro.smarthome.MyBaseActivity.APP_STATUS = com.mivaro.smarthome.MyBaseActivity.APP_STATUS_NORMAL;
        com.mivaro.smarthome.utils.TipToast.init(RuntimeEnvironment.getApplication());
    }

    /**
     * Robolectric removes the intent it returns, so a second call without a new start returns
     * null.
     */
    private static Intent next(Activity a) {
        return shadowOf(a).getNextStartedActivity();
    }

    @Test
    public void chosenUserOpensTheMeasuringScreenWhoseTrendKeepsTheUser() {
        Device meter = new Device();
        // The selection is saved under this id as the preference key, as checked below.
        meter.setId("AA:BB:CC:DD:EE:01");
        Intent open = new Intent().putExtra("deviceInfo", meter);
        SelectUserActivity select = Robolectric.buildActivity(SelectUserActivity.class, open).create().get();
        select.findViewById(R.id.image_user2).performClick();
        assertTrue(select.isFinishing());
        Intent main = next(select);
        assertEquals(BloodMainActivity.class.getName(), main.getComponent().getClassName());
        // The extra and the stored preference both give 2 for image_user2. The preference read
        // falls back to -1, so an unsaved choice fails instead of matching.
        assertEquals(2, main.getIntExtra("userNo", 0));
        assertEquals(2, ApplicationUtils.getInstance().readPreferencesInt("AA:BB:CC:DD:EE:01", -1));

        // Built from the intent the selection produced. The trend hop below therefore inherits its
        // userNo, and the meter's id is passed on as mac.
        BloodMainActivity m = Robolectric.buildActivity(BloodMainActivity.class, main).create().get();
        m.findViewById(R.id.trend_button).performClick();
        Intent trend = next(m);
        assertEquals(BloodPressureTrendActivity.class.getName(), trend.getComponent().getClassName());
        assertEquals(2, trend.getIntExtra("userNo", 0));
        assertEquals("AA:BB:CC:DD:EE:01", trend.getStringExtra("mac"));

        BloodPressureTrendActivity t = Robolectric.buildActivity(BloodPressureTrendActivity.class, trend).create().get();
        androidx.viewpager.widget.ViewPager pager = t.findViewById(R.id.view_pager);
        // The pager has three pages, and the month button selects the last one, index 2.
        assertEquals(3, pager.getAdapter().getCount());
        t.findViewById(R.id.month_rb).performClick();
        assertEquals(2, pager.getCurrentItem());
    }

    @Test
    public void aReadingTheMeterSentIsListedWithItsLevel() throws Exception {
        // A nonnegative nanoTime gives a two-digit suffix from 10 to 99. For example, 1234 % 90 =
        // 64, and adding 10 gives 74. Together with the fresh user below, this makes it unlikely
        // that a run meets readings from earlier runs.
        String mac = "AA:BB:CC:DD:EE:" + (System.nanoTime() % 90 + 10);
        com.mivaro.smarthome.start.SignedIn.user("bp" + System.nanoTime());
        // The reading is recorded for user 1, which is the userNo the screen is opened with, so
        // the list has this reading to show.
        com.mivaro.standin.CloudServer.get().bloodPressure().measure(mac, 1, 150, 95, 72);
        Device meter = new Device();
        meter.setId(mac);
        Activity m = Robolectric.buildActivity(BloodMainActivity.class, new Intent().putExtra("deviceInfo", meter).putExtra("userNo", 1)).setup().get();
        // The list fills only after the server answers, so the test polls the shown text instead
        // of asserting at once.
        com.mivaro.smarthome.start.SignedIn.await(() -> com.mivaro.smarthome.start.SignedIn.shown(m).contains("150|"));
        String shown = com.mivaro.smarthome.start.SignedIn.shown(m);
        // The shown text is passed as the assertion message, so a failure prints what the screen
        // held.
        assertTrue(shown, shown.contains("150|") && shown.contains("95|") && shown.contains(m.getString(R.string.light_degree)));
    }

    @Test
    public void recordShowsItsValuesAndLevel() {
        HistoryDataBean record = new HistoryDataBean();
        record.setSystolicPressure(145);
        record.setDiastolicPressure(92);
        record.setHeartRate(70);
        record.setPressureLevel("3");
        // Opened with create only. The values under test come from the historyDataBean extra.
        BloodDetailActivity d = Robolectric.buildActivity(BloodDetailActivity.class,
                new Intent().putExtra("historyDataBean", record).putExtra("mac", "AA:BB:CC:DD:EE:01")).create().get();
        // Numbers come back as plain text, so 145 becomes "145". The record's level "3" appears as
        // the light-degree string.
        assertEquals("145", ((TextView) d.findViewById(R.id.high_blood_pressure_value)).getText().toString());
        assertEquals("92", ((TextView) d.findViewById(R.id.low_blood_pressure_value)).getText().toString());
        assertEquals(d.getString(R.string.light_degree),
                ((TextView) d.findViewById(R.id.blood_pressure_status)).getText().toString());
    }

    @Test
    public void aRowWithoutALevelDoesNotKeepTheRecycledRowsLevel() {
        HistoryDataBean high = new HistoryDataBean();
        high.setPressureLevel("4");
        high.setMeasureTime("2018-09-17 15:07:00");
        HistoryDataBean unrated = new HistoryDataBean();
        unrated.setMeasureTime("2018-09-18 15:07:00");
        com.mivaro.smarthome.lsbloodpressuremodule.adapter.BloodPressureAdapter adapter = new com.mivaro.smarthome.lsbloodpressuremodule.adapter.BloodPressureAdapter(
                RuntimeEnvironment.getApplication(), "AA:BB:CC:DD:EE:01", java.util.Arrays.asList(high, unrated));
        // The view returned for row 0 is passed back as convertView for row 1, the way a ListView
        // recycles rows. Row 0 set a level text for "4", and the unrated row must clear that text
        // to empty.
        android.view.View row = adapter.getView(1, adapter.getView(0, null, null), null);
        assertEquals("", ((TextView) row.findViewById(R.id.blood_pressure_status)).getText().toString());
    }

    @Test
    public void theDayTrendStepsBackADayOnceItsRequestIsAnswered() throws InterruptedException {
        // Points the app at a freshly started server before the trend screen sends its first
        // request.
        com.mivaro.smarthome.config.SmartHomeConfig.setServer(com.mivaro.standin.CloudServer.start());
        Intent open = new Intent().putExtra("userNo", 1).putExtra("mac", "AA:BB:CC:DD:EE:01");
        BloodPressureTrendActivity t = Robolectric.buildActivity(BloodPressureTrendActivity.class, open).setup().get();
        // The first fragment is the day page, and its request is the one awaited here.
        android.view.View day = t.getSupportFragmentManager().getFragments().get(0).getView();
        android.view.View loading = day.findViewById(R.id.request_loading_layout);
        // Polls every 20 ms for up to 20 s, idling the main looper each time so the answer's
        // callback can hide the loading layout. On timeout the GONE check below fails.
        for (long end = System.currentTimeMillis() + 20000; loading.getVisibility() == android.view.View.VISIBLE && System.currentTimeMillis() < end; ) {
            Thread.sleep(20);
            org.robolectric.shadows.ShadowLooper.idleMainLooper();
        }
        assertEquals(android.view.View.GONE, loading.getVisibility());
        android.view.View next = day.findViewById(R.id.next_date_iv);
        // On the current day the forward arrow is not clickable. After one step back it becomes
        // clickable.
        assertFalse(next.isClickable());
        day.findViewById(R.id.pre_date_iv).performClick();
        java.util.Calendar yesterday = java.util.Calendar.getInstance();
        yesterday.add(java.util.Calendar.DAY_OF_MONTH, -1);
        String shown = ((TextView) day.findViewById(R.id.current_date_tv)).getText().toString();
        // Suppose the page opened on day D and midnight passed before the calendar above was read.
        // The page then shows D−1 while yesterday is D, and stepping back once more makes the two
        // equal.
        if (!shown.equals(new java.text.SimpleDateFormat("MM月dd日").format(yesterday.getTime()))) {
            yesterday.add(java.util.Calendar.DAY_OF_MONTH, -1); // the day turned after the page opened
        }
        assertEquals(new java.text.SimpleDateFormat("MM月dd日").format(yesterday.getTime()), shown);
        assertTrue(next.isClickable());
    }
}
