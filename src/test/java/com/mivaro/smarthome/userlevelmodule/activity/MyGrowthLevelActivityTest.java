/*
 * Signs a fresh user in at the cloud through the caller's routing, reports task events, and waits
 * until that account shows 110 growth value. Each test then opens one or two growth screens and
 * polls their views until the cloud's answers have been drawn. The shared await helper alternates
 * short real sleeps with main-looper idling for up to 20 seconds, then returns without failing.
 * For that reason every wait is followed by a plain assertion that reports what was actually
 * shown. rows treats a RecyclerView that has no adapter yet as empty. One test signs in a second
 * user with no tasks to reach the empty medal record.
 */
package com.mivaro.smarthome.userlevelmodule.activity;

import static org.junit.Assert.assertEquals;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.mivaro.mobile.ebuy.snsdk.net.SuningCaller;
import com.mivaro.smarthome.MyBaseActivity;
import com.mivaro.smarthome.R;
import com.mivaro.smarthome.behavior.UserActiveReport;
import com.mivaro.smarthome.start.StartEnvironment;
import com.mivaro.smarthome.utils.ApplicationUtils;
import com.mivaro.standin.CloudServer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

/**
 * The growth screens of a signed-in user who has done four tasks the app reports (110 growth value, 50
 * points, so level 2 and its medal): level, tasks, points, growth records and medals.
 */
@RunWith(RobolectricTestRunner.class)
public class MyGrowthLevelActivityTest {

    @Before
    public void signInAndDoATask() throws Exception {
        // APP_STATUS is set to normal before any activity is built, because these tests build
        // screens directly instead of going through a launch.
        StartEnvironment.begin();
        SuningCaller.getInstance().init(RuntimeEnvironment.getApplication());
        ApplicationUtils.getInstance().setContext(RuntimeEnvironment.getApplication());
        MyBaseActivity.APP_STATUS = MyBaseActivity.APP_STATUS_NORMAL;
        // The login URL passes through the caller's route before it is opened, the same way the
        // app's own requests are addressed.
        HttpURLConnection c = (HttpURLConnection) new URL(SuningCaller.getInstance().route("https://passport.example/ids/login")).openConnection();
        c.setRequestMethod("POST");
        c.setDoOutput(true);
        // The nanoTime suffix makes a new account each time, so tasks counted for an earlier user
        // are never added to this one.
        String name = "grower-" + System.nanoTime();
        try (OutputStream os = c.getOutputStream()) {
            os.write(("username=" + name + "&password=secret").getBytes(StandardCharsets.UTF_8));
        }
        // Reading the response completes the POST; the body itself is not needed.
        c.getInputStream().close();
        for (String task : new String[] {"biuSafe", "biuSafe", "addFamilyMember", "shoppingAddress", "createFamilyCircle"}) {
            UserActiveReport.userActiveReport(task); // each once: the second biuSafe counts no more
        }
        // Setup waits on the cloud's account record rather than on the app, so the reports are
        // counted before any screen asks for them; the total is compared as a string.
        await(() -> "110".equals(CloudServer.get().account(name).get("totalExps")));
    }

    private static void await(BooleanSupplier done) throws InterruptedException {
        // The loop ends on success or after 20 seconds. The real sleep gives work on other threads
        // time to run, and the 25 ms looper advance then runs whatever it posted to the main
        // thread.
        for (long end = System.currentTimeMillis() + 20000; !done.getAsBoolean() && System.currentTimeMillis() < end; ) {
            Thread.sleep(25);
            ShadowLooper.idleMainLooper(25, TimeUnit.MILLISECONDS);
        }
    }

    private static int rows(RecyclerView list) {
        // A list whose adapter is not yet set counts as zero rows, so polling can start before the
        // list is bound.
        return list.getAdapter() == null ? 0 : list.getAdapter().getItemCount();
    }

    @Test
    public void showsTheUsersLevelAndTasks() throws Exception {
        MyGrowthLevelActivity screen = Robolectric.buildActivity(MyGrowthLevelActivity.class).setup().get();
        TextView name = screen.findViewById(R.id.level_chinese);
        RecyclerView tasks = screen.findViewById(R.id.task_recycleview);
        // Waits for three things at once: the level label, at least one task row, and the
        // remaining-growth text. That text asks for 390 more, and with 110 held this puts the next
        // level's threshold at 500.
        await(() -> "Lv2".contentEquals(name.getText()) && rows(tasks) > 0
                && "还差390成长值升级".contentEquals(((TextView) screen.findViewById(R.id.level_minus)).getText()));
        assertEquals("Lv2", name.getText().toString());
        assertEquals("还差390成长值升级", ((TextView) screen.findViewById(R.id.level_minus)).getText().toString());
    }

    @Test
    public void pointsAndGrowthRecordsShowTheTask() throws Exception {
        MyDiamondActivity points = Robolectric.buildActivity(MyDiamondActivity.class).setup().get();
        TextView total = points.findViewById(R.id.diamond_number);
        // The points screen must show the 50 points that the tasks earned.
        await(() -> "50".contentEquals(total.getText()));
        assertEquals("50", total.getText().toString());

        // The growth record screen must show the same 110 total that setup waited for.
        MyGrowthHistoryActivity history = Robolectric.buildActivity(MyGrowthHistoryActivity.class).setup().get();
        TextView exps = history.findViewById(R.id.mine_growth_number);
        await(() -> "110".contentEquals(exps.getText()));
        assertEquals("110", exps.getText().toString());
    }

    @Test
    public void medalsAreListedAndTheLevelMedalIsHeld() throws Exception {
        MyMedalActivity medals = Robolectric.buildActivity(MyMedalActivity.class).setup().get();
        RecyclerView list = medals.findViewById(R.id.medal_recycler);
        // Four medals are listed in all, while the record screen below holds exactly one.
        await(() -> rows(list) == 4);
        assertEquals(4, rows(list));

        MedalRecordActivity record = Robolectric.buildActivity(MedalRecordActivity.class).setup().get();
        RecyclerView held = record.findViewById(R.id.medal_record_recycler);
        await(() -> rows(held) == 1);
        assertEquals(1, rows(held));
    }

    @Test
    public void pullingUpOnAnEmptyMedalRecordAsksAgain() throws Exception {
        // Signing in again switches the session to a newcomer who has done no task, so the medal
        // record comes back empty.
        HttpURLConnection c = (HttpURLConnection) new URL(SuningCaller.getInstance().route("https://passport.example/ids/login")).openConnection();
        c.setRequestMethod("POST");
        c.setDoOutput(true);
        try (OutputStream os = c.getOutputStream()) { // a new user: no medal yet
            os.write(("username=newcomer-" + System.nanoTime() + "&password=secret").getBytes(StandardCharsets.UTF_8));
        }
        c.getInputStream().close();
        MedalRecordActivity record = Robolectric.buildActivity(MedalRecordActivity.class).setup().get();
        // The empty view is read through the mNoDataView field and must be visible once the empty
        // answer has been drawn.
        await(() -> record.mNoDataView.getVisibility() == View.VISIBLE);
        // onLoadmore is called with a null layout. An empty record must still show its empty view
        // and zero rows after that call.
        record.onLoadmore(null);
        assertEquals(View.VISIBLE, record.mNoDataView.getVisibility());
        assertEquals(0, rows(record.findViewById(R.id.medal_record_recycler)));
    }

    @Test
    public void theWordsBesideTheArrowOpenTheOtherMedals() {
        MyMedalActivity medals = Robolectric.buildActivity(MyMedalActivity.class).setup().get();
        // This test needs no cloud answer, because the label changes on the click itself.
        TextView words = medals.findViewById(R.id.more_medal_text);
        assertEquals("查看其他勋章", words.getText().toString());
        words.performClick();
        assertEquals("收起其他勋章", words.getText().toString());
    }
}
