/*
 * Each test builds one of the scale's smaller screens with the extras it reads, clicks a control,
 * and checks the intent started, the toast, the result or the text shown. setUp points the app at
 * CloudServer and fixes the static scale address and app status before any screen is made. Screens
 * that load from the cloud are polled with waitFor. One test first seeds the cloud through post,
 * so the target list has both a reached and a running target to show.
 */
package com.mivaro.bluetooth.commonfatscale.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.GridView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.mivaro.bluetooth.commonfatscale.bean.UserInfo;
import com.mivaro.bluetooth.commonfatscale.constants.ActionConstants;
import com.mivaro.smarthome.MyBaseActivity;
import com.mivaro.bluetooth.commonfatscale.bean.UserInfoList;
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
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.util.Calendar;
import java.util.function.BooleanSupplier;

/** The fat scale's smaller screens: calendar, health service, targets, user numbers, prize draw, weekly report. */
@RunWith(RobolectricTestRunner.class)
public class FatScaleScreensTest {

    @Before
    public void setUp() {
        ApplicationUtils.getInstance().setContext(RuntimeEnvironment.getApplication());
        SmartHomeConfig.setServer(CloudServer.start());
        // APP_STATUS is a static of the base activity, so it is reset before each test and no test
        // sees a value left by another.
        MyBaseActivity.APP_STATUS = MyBaseActivity.APP_STATUS_NORMAL;
        ActionConstants.MAC_ID = "00:11:22:33:44:77"; // as the scale's main screen keeps it
    }

    /**
     * Polls every 50 ms, draining the main looper so posted results reach the views. It gives up
     * after 20 seconds without failing, leaving the verdict to the caller's assertion.
     */
    static void waitFor(BooleanSupplier done) throws InterruptedException {
        for (long end = System.currentTimeMillis() + 20000; !done.getAsBoolean() && System.currentTimeMillis() < end; ) {
            Thread.sleep(50);
            ShadowLooper.idleMainLooper();
        }
    }

    /**
     * The owner id 7 is what the health service screen must pass on as measureUserId.
     */
    private static UserInfo user() {
        UserInfo user = new UserInfo();
        user.setOwnerId("7");
        user.setNickName("Ann");
        return user;
    }

    @Test
    public void calendarPagesToTheNextMonth() {
        Calendar march = Calendar.getInstance();
        // Calendar.getInstance keeps the current time of day; only the date is set, to 15 March
        // 2026.
        march.set(2026, Calendar.MARCH, 15);
        CalendarActivity screen = Robolectric.buildActivity(CalendarActivity.class,
                new Intent().putExtra("choosedDate", march.getTime())).setup().get();
        screen.findViewById(R.id.iv_calender_arrow_right).performClick();
        // From March 2026 one step right gives April. The title is trimmed before comparing.
        assertEquals("2026年4月", ((TextView) screen.findViewById(R.id.tv_calender_title)).getText().toString().trim());
    }

    @Test
    public void healthServiceOpensANewTargetAndTheDoctor() {
        HealthyServiceActivity screen = Robolectric.buildActivity(HealthyServiceActivity.class,
                new Intent().putExtra("userInfo", user())).setup().get();
        screen.findViewById(R.id.llayout_weight_target).performClick();
        Intent target = shadowOf(screen).getNextStartedActivity();
        assertEquals(WeightNewTargetActivity.class.getName(), target.getComponent().getClassName());
        assertEquals("7", target.getStringExtra("measureUserId"));
        screen.findViewById(R.id.llayout_medical_treatment).performClick();
        assertEquals(ChunYuHealthActivity.class.getName(), shadowOf(screen).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void doctorPageNeedsTheUser() {
        // Without userInfo the screen is already finishing after create, so only create() is run.
        // With it, setup() goes through resume and the screen stays open.
        assertTrue(Robolectric.buildActivity(ChunYuHealthActivity.class, new Intent()).create().get().isFinishing());
        assertFalse(Robolectric.buildActivity(ChunYuHealthActivity.class, new Intent().putExtra("userInfo", user())).setup().get().isFinishing());
    }

    @Test
    public void newTargetAsksForItsName() {
        WeightNewTargetActivity screen = Robolectric.buildActivity(WeightNewTargetActivity.class,
                new Intent().putExtra("measureUserId", "7").putExtra("userinfo", user())).setup().get();
        screen.findViewById(R.id.target_save).performClick();
        ShadowLooper.idleMainLooper();
        // Saving with an empty name gives only a toast. Idling the looper lets it be posted before
        // it is read.
        assertEquals("请输入目标名称", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void newTargetRefusesTheWeightJustMeasured() {
        UserInfo user = user();
        // A 45.0 kg weighing dated now gives the picker its starting weight.
        user.setData1("45.0");
        user.setReportTime(new java.text.SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new java.util.Date()));
        WeightNewTargetActivity screen = Robolectric.buildActivity(WeightNewTargetActivity.class,
                new Intent().putExtra("measureUserId", "7").putExtra("userinfo", user)).setup().get();
        ((TextView) screen.findViewById(R.id.target_name_txt)).setText("春季");
        screen.findViewById(R.id.target_weight_layout).performClick();
        // Confirming the picker unchanged sets the target to the weight just measured, which
        // saving must refuse.
        shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.pop_ok_btn).performClick(); // the picker opens at 45 kg
        screen.findViewById(R.id.target_save).performClick();
        ShadowLooper.idleMainLooper();
        assertEquals("我的体重不能和目标体重相同", ShadowToast.getTextOfLatestToast());
    }

    /** Posts a JSON body to the scale cloud's path, as the scale screens' tasks do; its answer. */
    private static String post(String path, String body) throws Exception {
        // The URL is the server base plus the scale path, with no status check. An error answer
        // makes getInputStream throw, which fails the test.
        java.net.HttpURLConnection c = (java.net.HttpURLConnection) new java.net.URL(CloudServer.start() + "/newsh/newsh-web/commonBluetooth/" + path).openConnection();
        c.setDoOutput(true);
        c.setRequestProperty("Content-Type", "application/json");
        // With doOutput set, writing the body sends the request as a POST.
        try (java.io.OutputStream out = c.getOutputStream()) {
            out.write(body.getBytes(java.nio.charset.StandardCharsets.UTF_8));
        }
        try (java.io.InputStream in = c.getInputStream()) {
            return new String(in.readAllBytes(), java.nio.charset.StandardCharsets.UTF_8);
        }
    }

    @Test
    public void targetListShowsTheRunningTargetOverTheReachedOneAndOffersANewOneWhenNoneRuns() throws Exception {
        com.mivaro.bluetooth.commonfatscale.fragment.FatScalePagesTest.addMember(ActionConstants.MAC_ID, "1", "Ann");
        // The last member in the data array is taken as the one just added, and the cloud's
        // ownerId for it keys the rest.
        org.json.JSONArray members = new org.json.JSONObject(post("queryUserLatestData", "{\"mcId\":\"" + ActionConstants.MAC_ID + "\"}")).getJSONArray("data");
        String owner = members.getJSONObject(members.length() - 1).getString("ownerId");
        // A 65.50 weighing dated 2099, later than both targets' creation times.
        post("reportStatus", "{\"data\":[{\"mcId\":\"" + ActionConstants.MAC_ID + "\",\"ownerId\":\"" + owner + "\",\"data1\":\"65.50\",\"reportTimeStr\":\"2099-01-01 08:00:00\"}]}");
        post("saveUserFitnessTarget", "{\"ownerId\":\"" + owner + "\",\"targetName\":\"春季\",\"currentData1\":\"70\",\"targetData1\":\"66\","
                + "\"targetTime\":\"2099-03-01 08:00:00\",\"createTime\":\"2020-01-01 08:00:00\"}"); // reached by the 65.5 weighed
        // This target starts from the weighed 65.5 and aims at 60, so it is still running.
        post("saveUserFitnessTarget", "{\"ownerId\":\"" + owner + "\",\"targetName\":\"夏季\",\"currentData1\":\"65.5\",\"targetData1\":\"60\","
                + "\"targetTime\":\"2099-08-01 08:00:00\",\"createTime\":\"2020-03-02 08:00:00\"}");
        WeightTargetListActivity screen = Robolectric.buildActivity(WeightTargetListActivity.class,
                new Intent().putExtra("measureUserId", owner).putExtra("userinfo", user())).setup().get();
        // The running target is shown as a list header, so the wait is on the header count.
        waitFor(() -> screen.mListView.getHeaderViewsCount() == 1);
        // With a header, the ListView wraps its adapter and position 0 is the header view.
        View header = screen.mListView.getAdapter().getView(0, null, screen.mListView);
        assertEquals("夏季", ((TextView) header.findViewById(R.id.target_name_txt)).getText().toString()); // running: the header
        // Two entries: the running target's header and one row for the reached target.
        assertEquals(2, screen.mListView.getAdapter().getCount()); // and the reached one's row
        assertEquals("春季", ((com.mivaro.bluetooth.commonfatscale.bean.TargetEntity) screen.mListView.getItemAtPosition(1)).getTargetName());

        WeightTargetListActivity none = Robolectric.buildActivity(WeightTargetListActivity.class,
                new Intent().putExtra("measureUserId", "0").putExtra("userinfo", user())).setup().get(); // an id the scale never gives
        // With no targets the screen adds a footer. Position 0 is then that footer, since there is
        // no header or row before it.
        waitFor(() -> none.mListView.getFooterViewsCount() == 1);
        View footer = none.mListView.getAdapter().getView(0, null, none.mListView);
        assertEquals("添加新目标", ((TextView) footer.findViewById(R.id.target_foot_add)).getText().toString());
    }

    @Test
    public void userNumbersSkipTakenSlots() throws Exception {
        UserNewNumberActivity screen = Robolectric.buildActivity(UserNewNumberActivity.class).setup().get();
        GridView grid = screen.findViewById(R.id.user_new_number_list);
        // The grid holds 12 numbers once the cloud's list has arrived.
        waitFor(() -> grid.getCount() == 12); // the scale's own list from the cloud first, so it can't replace the one below
        // sendMsg with what 0 hands the screen a list as if from the cloud, in which number 2 is
        // taken.
        screen.sendMsg(new Gson().fromJson("{\"data\":[{\"serialNum\":\"2\",\"nickName\":\"Ann\"}]}", UserInfoList.class), 0);
        ShadowLooper.idleMainLooper();
        // Position p stands for number p+1. Position 1, number 2, is taken, so the screen stays
        // open; position 2, number 3, is free and returns 3.
        grid.performItemClick(null, 1, 1);
        assertFalse(screen.isFinishing());
        grid.performItemClick(null, 2, 2);
        assertEquals(Activity.RESULT_OK, shadowOf(screen).getResultCode());
        assertEquals(3, shadowOf(screen).getResultIntent().getIntExtra("serialNum", 0));
    }

    @Test
    public void prizeDrawWithNoAnswerWinsNothing() throws Exception {
        PrizeDrawActivity screen = Robolectric.buildActivity(PrizeDrawActivity.class).setup().get();
        TextView prize = screen.findViewById(R.id.txt_prize);
        // contentEquals compares against the CharSequence that getText returns, without converting
        // it first.
        waitFor(() -> "抱歉，未中奖".contentEquals(prize.getText()));
        assertEquals("抱歉，未中奖", prize.getText().toString());
    }

    @Test
    public void weeklyReportBacksOut() {
        NoneWeightHonorActivity screen = Robolectric.buildActivity(NoneWeightHonorActivity.class).setup().get();
        // back_root is the back control, and clicking it finishes the screen.
        screen.findViewById(R.id.back_root).performClick();
        assertTrue(screen.isFinishing());
    }
}
