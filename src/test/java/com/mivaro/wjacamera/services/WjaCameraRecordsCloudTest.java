/*
 * Exercises the Wja camera's cloud service classes against the CloudServer started in setUp. Each
 * service takes a callback and answers later, so every call is followed by await, which keeps
 * pumping the main looper until the callback has set its AtomicReference. Camera clips and
 * purchases are put on the server through CloudServer.get().camera() before a query, and each test
 * uses a fresh mac built from System.nanoTime. The last test opens the cloud-service activity
 * instead and reads which sections it hides.
 */
package com.mivaro.wjacamera.services;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.mivaro.smarthome.bean.UserBean;
import com.mivaro.smarthome.config.SmartHomeConfig;
import com.mivaro.smarthome.start.SignedIn;
import com.mivaro.smarthome.utils.ApplicationUtils;
import com.mivaro.standin.CloudServer;
import com.mivaro.wjacamera.services.bean.WjaCloudVideoResponse;
import com.mivaro.wjacamera.services.bean.cloudservice.GetOrderBean;
import com.mivaro.wjacamera.services.bean.cloudservice.WjaCloudSubmitOrderRequest;
import com.mivaro.wjacamera.services.live.WjaDeleteHistoryRecordServices;
import com.mivaro.wjacamera.services.playback.WjaCloudDateServices;
import com.mivaro.wjacamera.services.playback.WjaCloudVideoServices;
import com.mivaro.wjacamera.services.setting.cloudservice.WjaSettingCloudGetOrderServicesNew;
import com.mivaro.wjacamera.services.setting.cloudservice.WjaSettingCloudSubmitOrderServices;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.concurrent.atomic.AtomicReference;
import java.util.function.BooleanSupplier;

/** The Wja camera's cloud records: the playback calendar's days and a day's clips, clearing the history, and the purchase record of an unpaid order. */
@RunWith(RobolectricTestRunner.class)
public class WjaCameraRecordsCloudTest {

    /**
     * Points SmartHomeConfig at a newly started CloudServer and signs a fresh account in through
     * SignedIn before putting the local user u1, with its own logon id, in ApplicationUtils.
     */
    @Before
    public void setUp() throws Exception {
        ApplicationUtils.getInstance().setContext(RuntimeEnvironment.getApplication());
        SmartHomeConfig.setServer(CloudServer.start());
        SignedIn.user("wja-" + System.nanoTime());
        UserBean user = new UserBean();
        user.userId = "u1";
        user.logonId = "13900001011";
        ApplicationUtils.getInstance().putUserBean(user);
    }

    /**
     * Runs all due main-looper tasks every 50 ms until done is true or 20 seconds pass; it does
     * not fail on timeout, so the assertion after it reports the unmet condition.
     */
    private static void await(BooleanSupplier done) throws InterruptedException {
        for (long end = System.currentTimeMillis() + 20000; !done.getAsBoolean() && System.currentTimeMillis() < end; Thread.sleep(50)) {
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    @Test
    public void theCalendarListsTheDaysOfTheClipsAndClearingTheHistoryEmptiesIt() throws Exception {
        String mac = "WR" + System.nanoTime();
        // The clip starts one minute ago and lasts 30 seconds, so it ends at start + 30000, which
        // the day's time range is checked against below.
        long start = System.currentTimeMillis() - 60000;
        CloudServer.get().camera().record(mac, start, start + 30000);
        AtomicReference<Object> days = new AtomicReference<>();
        WjaCloudDateServices dates = new WjaCloudDateServices();
        dates.addCallBack(new WjaCloudDateServices.CloudDateMainCallback() {
            // Failure sets the string "fail" instead of a list, so await ends on either outcome
            // and the equality check tells them apart.
            public void onQueryCloudDateSuccess(List<String> date) { days.set(date); }
            public void onMainServicesFail() { days.set("fail"); }
        });
        dates.queryCloudDate(mac);
        await(() -> days.get() != null);
        // The expected day is start formatted as yyyy-MM-dd in the JVM's default time zone, and it
        // must be the only entry.
        String today = new SimpleDateFormat("yyyy-MM-dd").format(new Date(start));
        assertEquals(List.of(today), days.get());

        AtomicReference<WjaCloudVideoResponse.DataBean> clips = new AtomicReference<>();
        WjaCloudVideoServices videos = new WjaCloudVideoServices();
        videos.addCallBack(new WjaCloudVideoServices.CloudVideoMainCallback() {
            public void onQueryCloudVideoSuccess(WjaCloudVideoResponse.DataBean data) { clips.set(data); }
            // A failure leaves clips unset, so await waits the full 20 seconds and the test then
            // fails on the null result.
            public void onMainServicesFail() { }
        });
        videos.queryCloudVideo(mac, today);
        await(() -> clips.get() != null);
        // The first range of the day ends where the recorded clip ends, start + 30000.
        assertEquals(start + 30000, clips.get().getTimeRanges().get(0).getEndTime());

        AtomicReference<Boolean> cleared = new AtomicReference<>();
        WjaDeleteHistoryRecordServices delete = new WjaDeleteHistoryRecordServices();
        delete.addCallBack(new WjaDeleteHistoryRecordServices.HistoryDeleteCallback() {
            public void onHistoryDeleteSuccess() { cleared.set(true); }
            public void onMainServicesFail() { cleared.set(false); }
        });
        delete.deleteHistory(mac);
        await(() -> cleared.get() != null);
        assertTrue(cleared.get());
        // days is reset so the next await waits for the new answer instead of ending at once on
        // the old list.
        days.set(null);
        dates.queryCloudDate(mac); // no clips left: the calendar has no day
        await(() -> days.get() != null);
        // With no clips left, the date query reports failure rather than an empty list, so "fail"
        // is expected.
        assertEquals("fail", days.get());
    }

    @Test
    public void anUnpaidOrderIsNoPurchase() throws Exception {
        String mac = "WO" + System.nanoTime();
        WjaCloudSubmitOrderRequest request = new WjaCloudSubmitOrderRequest();
        // This goods number is what the last assertion reads back from the order list to find this
        // order.
        request.setGoodsNo("CAM1-7-M");
        request.setMcId(mac);
        AtomicReference<Boolean> refused = new AtomicReference<>();
        WjaSettingCloudSubmitOrderServices submit = new WjaSettingCloudSubmitOrderServices();
        submit.addCallBack(new WjaSettingCloudSubmitOrderServices.SubmitOrderCallback() {
            // Any response code other than "0", or a failed call, counts as refused.
            public void submitOrderMainSuccess(com.mivaro.smarthome.bean.request.HttpItapigBaseBean<String> dataBean) { refused.set(!"0".equals(dataBean.getResponseCode())); }
            public void onMainServicesFail() { refused.set(true); }
        });
        submit.submitOrder(request);
        await(() -> refused.get() != null);
        assertTrue(refused.get());

        AtomicReference<List<GetOrderBean>> paid = new AtomicReference<>();
        WjaSettingCloudGetOrderServicesNew orders = new WjaSettingCloudGetOrderServicesNew();
        orders.addCallBack(new WjaSettingCloudGetOrderServicesNew.GetOrderCallback() {
            public void noNetWork() { }
            public void getOrderMainSuccess(List<GetOrderBean> list) { paid.set(list); }
            public void onMainServicesFail() { }
        });
        // Only the third argument differs from the call below; with "0" there, the same query
        // lists the submitted order.
        orders.getOrder(1, mac, "1", "1", "1", "50", "0", "0", "0"); // as the purchase record asks: the paid ones
        await(() -> paid.get() != null);
        assertEquals(0, paid.get().size());
        // Reset so the second await waits for the second answer.
        paid.set(null);
        orders.getOrder(1, mac, "0", "1", "1", "50", "0", "0", "0");
        await(() -> paid.get() != null);
        assertEquals("CAM1-7-M", paid.get().get(0).getGoodsNo());
    }

    @Test
    public void withNothingBoughtTheCloudServicePageOffersNoRenewalToCancel() throws Exception {
        // The app status is set to normal before the activity is built, as the other camera tests
        // do in setUp.
        com.mivaro.smarthome.MyBaseActivity.APP_STATUS = com.mivaro.smarthome.MyBaseActivity.APP_STATUS_NORMAL;
        com.mivaro.wjacamera.ui.setting.cloudservice.WjaCloudServiceActivity screen = org.robolectric.Robolectric.buildActivity(
                com.mivaro.wjacamera.ui.setting.cloudservice.WjaCloudServiceActivity.class,
                new android.content.Intent().putExtra("deviceMac", "WN" + System.nanoTime())).setup().get();
        android.view.View tip = screen.findViewById(com.mivaro.wjacamera.R.id.xf_alarm_tip);
        await(() -> tip.getVisibility() == android.view.View.GONE); // the services came: none bought
        // With a fresh mac nothing is bought, so the video and alarm rows and the video tip stay
        // hidden while the buy tips show.
        assertEquals(android.view.View.GONE, screen.findViewById(com.mivaro.wjacamera.R.id.xf_vid).getVisibility());
        assertEquals(android.view.View.GONE, screen.findViewById(com.mivaro.wjacamera.R.id.xf_alarm).getVisibility());
        assertEquals(android.view.View.GONE, screen.findViewById(com.mivaro.wjacamera.R.id.xf_video_tip).getVisibility());
        assertEquals(android.view.View.VISIBLE, screen.findViewById(com.mivaro.wjacamera.R.id.buy_service_tips_ll).getVisibility());
    }
}
