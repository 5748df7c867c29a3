/*
 * Runs the blood-pressure meter's screens against a local CloudServer. Meter frames are fed
 * through the main screen's private handler, and fragments are awaited in the screen's data area.
 * History is checked as no data, as a list and as a trend, and member renames are checked as blank
 * or as kept on the server. setUp points the app at the server and sets the app status before each
 * screen is built. waitFor polls with short sleeps while idling the main looper, so replies that
 * arrive on other threads can post back and change the UI. It returns quietly at the 20-second
 * limit, so each caller asserts afterwards.
 */
package com.mivaro.bluetooth.scianihealth.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.content.Intent;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.mivaro.bluetooth.commonnetwork.beans.RecordBean;
import com.mivaro.bluetooth.contecihealth.fragment.TrendChartFragment;
import com.mivaro.bluetooth.scianihealth.bean.ScianOwnerBean;
import com.mivaro.bluetooth.scianihealth.fragment.HistoryListFragment;
import com.mivaro.bluetooth.scianihealth.fragment.MeasureFirstFragment;
import com.mivaro.bluetooth.scianihealth.fragment.MeasureRealtimeFragment;
import com.mivaro.bluetooth.scianihealth.fragment.MeasureResultFragment;
import com.mivaro.bluetooth.scianihealth.fragment.NoHistoryDataFragment;
import com.mivaro.bluetooth.scianihealth.view.ModifyNickNameDialog;
import com.mivaro.smarthome.MyBaseActivity;
import com.mivaro.smarthome.R;
import com.mivaro.smarthome.config.SmartHomeConfig;
import com.mivaro.smarthome.utils.ApplicationUtils;
import com.mivaro.standin.CloudServer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.util.Collections;
import java.util.function.BooleanSupplier;

/** The blood-pressure meter's measure pages, and its history as a list, a trend or no data. */
@RunWith(RobolectricTestRunner.class)
public class ScianMeasureAndHistoryTest {

    @Before
    public void setUp() {
        // Gives the app utilities the test application as their context.
        ApplicationUtils.getInstance().setContext(RuntimeEnvironment.getApplication());
        // Every request the screens make goes to this server, so the members and records seen here
        // come from it.
        SmartHomeConfig.setServer(CloudServer.start());
        MyBaseActivity.APP_STATUS = MyBaseActivity.APP_STATUS_NORMAL;
    }

    /**
     * Checks first, then sleeps 50 ms and idles, so a condition that already holds costs no wait.
     */
    private static void waitFor(BooleanSupplier done) throws InterruptedException {
        for (long end = System.currentTimeMillis() + 20000; !done.getAsBoolean() && System.currentTimeMillis() < end; ) {
            Thread.sleep(50);
            ShadowLooper.idleMainLooper();
        }
    }

    /**
     * Finds the visible fragment placed in a given container, or returns null. Which overload runs
     * depends on the screen's declared type, with one overload per fragment library.
     */
    private static Fragment shown(android.support.v4.app.FragmentActivity screen, int zone) {
        for (Fragment f : screen.getSupportFragmentManager().getFragments()) {
            if (f.getId() == zone && f.isVisible()) {
                return f;
            }
        }
        return null;
    }

    private static androidx.fragment.app.Fragment shown(androidx.fragment.app.FragmentActivity screen, int zone) {
        for (androidx.fragment.app.Fragment f : screen.getSupportFragmentManager().getFragments()) {
            if (f.getId() == zone && f.isVisible()) {
                return f;
            }
        }
        return null;
    }

    /**
     * Builds a meter frame: FF FF, total length, type, data, then a checksum that makes bytes 2 to
     * the last add to zero modulo 256. Bytes past the data stay zero.
     */
    private static byte[] frame(int length, int type, int... data) {
        byte[] frame = new byte[length];
        frame[0] = (byte) 0xff;
        frame[1] = (byte) 0xff;
        frame[2] = (byte) length;
        frame[3] = (byte) type;
        for (int i = 0; i < data.length; i++) {
            frame[4 + i] = (byte) data[i];
        }
        byte sum = 0;
        // Example with frame(0x0a, 0x02, 0, 0x5f, 0): 0x0A+0x02+0x5F = 0x6B, so the last byte is
        // -0x6B = 0x95.
        for (int i = 2; i < length - 1; i++) {
            sum += frame[i];
        }
        frame[length - 1] = (byte) -sum;
        return frame;
    }

    @Test
    public void measureRunsFromTheFirstPageToTheMetersResult() throws Exception {
        // A fresh user name on every run keeps this test's results apart from earlier ones on the
        // server.
        com.mivaro.smarthome.start.SignedIn.user("bp" + System.nanoTime()); // a meter is reached signed in; its results are the user's
        ScianMainActivity screen = Robolectric.buildActivity(ScianMainActivity.class, new Intent().putExtra("mc_name", "血压计")
                .putExtra("device_category", "0052002300010000").putExtra("mac_id", "00:11:22:33:44:66")).setup().get();
        assertTrue(shown(screen, R.id.data_zone_fLayout) instanceof MeasureFirstFragment);
        // Set by hand to reproduce the moment before any owner has loaded from the cloud.
        screen.mCurrentUser = null; // before the cloud's default owners answer
        screen.findViewById(R.id.scian_btn_measure_begin).performClick();
        // The toast reads "invalid user, cannot measure", and the measure does not start.
        assertEquals("无效用户，不能测量", ShadowToast.getTextOfLatestToast());

        screen.mCurrentUser = new ScianOwnerBean();
        // what the start button's measure thread shows once its commands are out
        screen.showFragment(ScianMainActivity.FRAGMENT_MEASURE_REAL);
        ShadowLooper.idleMainLooper();
        MeasureRealtimeFragment realtime = (MeasureRealtimeFragment) shown(screen, R.id.data_zone_fLayout);
        // the meter's frames as its link hands them on: FF FF length type data... checksum
        Field handler = ScianMainActivity.class.getDeclaredField("mHandler");
        handler.setAccessible(true);
        Handler link = (Handler) handler.get(screen);
        // Type 0x02 is a real-time frame; data byte 1 is the cuff pressure, 0x5F = 95, and the
        // page shows it as it is.
        link.obtainMessage(ScianMainActivity.MESSAGE_READ, frame(0x0a, 0x02, 0, 0x5f, 0)).sendToTarget(); // cuff pressure 95
        ShadowLooper.idleMainLooper();
        assertEquals("95", ((TextView) realtime.getView().findViewById(R.id.real_measure_value_tv)).getText().toString());
        // Type 0x03 is the result. Its checksum works out as 0x49+0x03+70+90+50 = 286, which is 30
        // modulo 256, so the byte is 0xE2. The pressures are sent 30 lower, so 90 and 50 show as
        // 120 and 80.
        link.obtainMessage(ScianMainActivity.MESSAGE_READ, frame(0x49, 0x03, 70, 90, 50)).sendToTarget(); // pulse 70, 120/80 less 30
        // The result page appears only after asynchronous work, so a single idle is not enough and
        // the test polls.
        waitFor(() -> shown(screen, R.id.data_zone_fLayout) instanceof MeasureResultFragment);
        androidx.fragment.app.Fragment result = shown(screen, R.id.data_zone_fLayout);
        assertEquals("120", ((TextView) result.getView().findViewById(R.id.item_tv_recentLy_mmHg_high)).getText().toString());
        assertEquals("80", ((TextView) result.getView().findViewById(R.id.item_tv_recentLy_mmHg_low)).getText().toString());
        assertEquals("70", ((TextView) result.getView().findViewById(R.id.item_tv_recentLy_bpm)).getText().toString());
    }

    @Test
    public void historyShowsNoDataThenTheRecordsAsAListOrATrend() throws Exception {
        // With owner "5" and this meter's MAC, the server holds no records at first.
        ScianHistoryRecordActivity screen = Robolectric.buildActivity(ScianHistoryRecordActivity.class,
                new Intent().putExtra("mac_id", "00:11:22:33:44:66").putExtra("OnwerId", "5")).setup().get();
        // The empty state also arrives from a server reply, so the test polls until it shows.
        waitFor(() -> shown(screen, R.id.scian_history_data_zone_fLayout) instanceof NoHistoryDataFragment);
        assertTrue(shown(screen, R.id.scian_history_data_zone_fLayout) instanceof NoHistoryDataFragment);

        RecordBean record = new RecordBean();
        record.setData1("120");
        record.setData2("80");
        record.setData3("70");
        record.setData5("2026/12/03 08:00");
        // Hands one record to the screen the way a server reply would, which replaces the empty
        // page with the list.
        screen.sendMsg(Collections.singletonList(record), 0);
        ShadowLooper.idleMainLooper();
        Fragment list = shown(screen, R.id.scian_history_data_zone_fLayout);
        assertTrue(list instanceof HistoryListFragment);
        assertEquals(1, ((ListView) list.getView().findViewById(R.id.contec_data_listview)).getAdapter().getCount());
        screen.findViewById(R.id.tab_history_trend).performClick();
        ShadowLooper.idleMainLooper();
        Fragment trend = shown(screen, R.id.scian_history_data_zone_fLayout);
        assertTrue(trend instanceof TrendChartFragment);
        // The no-data layout must be hidden once the trend has a record to draw.
        assertEquals(android.view.View.GONE, trend.getView().findViewById(R.id.llayout_contec_chart_no_data).getVisibility());
    }

    @Test
    public void aMemberMeasuredTwiceListsTwoRows() throws Exception {
        com.mivaro.smarthome.start.SignedIn.user("bp" + System.nanoTime());
        ScianMainActivity screen = Robolectric.buildActivity(ScianMainActivity.class, new Intent().putExtra("mc_name", "血压计")
                .putExtra("device_category", "0052002300010000").putExtra("mac_id", "00:11:22:33:45:21")).setup().get();
        // Measuring needs an owner, so the test waits until the cloud's first default owner has
        // loaded.
        waitFor(() -> screen.mCurrentUser != null); // the cloud's first default owner
        Field handler = ScianMainActivity.class.getDeclaredField("mHandler");
        handler.setAccessible(true);
        Handler link = (Handler) handler.get(screen);
        // Two rounds with systolic 120 and 121, since each high value is sent 30 lower.
        for (int high = 90; high <= 91; high++) {
            // Without the one-second gap, both records could get the same id, and the history
            // would show one row instead of two.
            Thread.sleep(1000); // a record's id is its measured time to the second
            // Going back to the first page and then the real-time page puts the screen where a new
            // measure begins.
            screen.showFragment(ScianMainActivity.FRAGMENT_MEASURE_FIRST);
            screen.showFragment(ScianMainActivity.FRAGMENT_MEASURE_REAL);
            // Clearing the toasts first means the wait below matches this round's "report data
            // succeeded" toast, not the previous one.
            ShadowToast.reset();
            link.obtainMessage(ScianMainActivity.MESSAGE_READ, frame(0x49, 0x03, 70, high, 50)).sendToTarget();
            waitFor(() -> "上报数据 成功".equals(ShadowToast.getTextOfLatestToast()));
        }
        // The history icon starts the history screen; the test builds it from the intent that was
        // started, so it gets the same extras.
        screen.findViewById(R.id.scian_history_iv).performClick();
        ScianHistoryRecordActivity history = Robolectric.buildActivity(ScianHistoryRecordActivity.class,
                org.robolectric.Shadows.shadowOf(screen).getNextStartedActivity()).setup().get();
        // Counts 0 while another page is shown, so the wait keeps going until the list holds both
        // records.
        java.util.function.IntSupplier rows = () -> shown(history, R.id.scian_history_data_zone_fLayout) instanceof HistoryListFragment
                ? ((ListView) shown(history, R.id.scian_history_data_zone_fLayout).getView().findViewById(R.id.contec_data_listview)).getCount() : 0;
        waitFor(() -> rows.getAsInt() == 2);
        assertEquals(2, rows.getAsInt());
    }

    @Test
    public void aMembersNewNameMayNotBeBlank() {
        ScianFamilyMembersActivity screen = Robolectric.buildActivity(ScianFamilyMembersActivity.class,
                new Intent().putExtra("mac_id", "00:11:22:33:44:66")).setup().get();
        // Opens the rename dialog for member "Ann" with owner id "5", as a long press would.
        screen.showModifyNameDialog("Ann", "5"); // what a long press on a member opens
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog instanceof ModifyNickNameDialog);
        EditText name = dialog.findViewById(R.id.nick_name_edit);
        assertEquals("Ann", name.getText().toString());
        // Only spaces count as blank, so pressing OK must leave the dialog open.
        name.setText("  ");
        dialog.findViewById(R.id.alert_ok_btn).performClick();
        assertTrue(dialog.isShowing());
        // Cancel closes the dialog whatever the field holds.
        dialog.findViewById(R.id.alert_cancel_btn).performClick();
        assertFalse(dialog.isShowing());
    }

    @Test
    public void aMembersNewNameIsKept() throws Exception {
        Intent meter = new Intent().putExtra("mac_id", "00:11:22:33:45:20"); // its own meter, whose members no other test makes
        ScianFamilyMembersActivity screen = Robolectric.buildActivity(ScianFamilyMembersActivity.class, meter).setup().get();
        // The default members come from the server; each name is looked for followed by a bar in
        // the shown text.
        waitFor(() -> com.mivaro.smarthome.start.SignedIn.shown(screen).contains("用户2|"));
        android.widget.GridView grid = screen.findViewById(R.id.scian_family_gridview);
        // Position 1 is the second member in the grid, the one named "用户2" (user 2).
        grid.getOnItemLongClickListener().onItemLongClick(grid, grid.getChildAt(1), 1, 1); // a long press on 用户2
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.nick_name_edit)).setText("Grandpa");
        dialog.findViewById(R.id.alert_ok_btn).performClick();
        waitFor(() -> com.mivaro.smarthome.start.SignedIn.shown(screen).contains("Grandpa|"));
        // A second screen for the same meter reads the members again, so the new name must come
        // from the server and keep its place between the other two.
        ScianFamilyMembersActivity again = Robolectric.buildActivity(ScianFamilyMembersActivity.class, meter).setup().get();
        waitFor(() -> com.mivaro.smarthome.start.SignedIn.shown(again).contains("Grandpa|"));
        assertTrue(com.mivaro.smarthome.start.SignedIn.shown(again).contains("用户1|Grandpa|用户3|"));
    }
}
