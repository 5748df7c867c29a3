/*
 * Covers the Wja camera's cloud screens against the CloudServer started in setUp, with user u1
 * signed in. The event album hides its events until a service is bought for the camera, and the
 * playback screen shows a clip's length as mm:ss. The cloud-service screen lists a bought alarm
 * service, and the pay screen answers an unpaid order with the buy tip dialog. Alarms and
 * purchases are placed on the server before each screen is built, and later answers are awaited by
 * pumping the main looper.
 */
package com.mivaro.wjacamera.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.mivaro.smarthome.MyBaseActivity;
import com.mivaro.smarthome.bean.UserBean;
import com.mivaro.smarthome.config.SmartHomeConfig;
import com.mivaro.smarthome.utils.ApplicationUtils;
import com.mivaro.standin.CloudServer;
import com.mivaro.wjacamera.R;
import com.mivaro.wjacamera.services.bean.cloudservice.WjaCloudSubmitOrderRequest;
import com.mivaro.wjacamera.ui.setting.cloudservice.WjaCloudServiceActivity;
import com.mivaro.wjacamera.ui.setting.cloudservice.WjaPayChoiceActivity;
import com.mivaro.wjacamera.ui.warning.WarningAlbumActivity;
import com.mivaro.wjacamera.ui.warning.WarningMessagePlayBackActivity;
import com.mivaro.wjacamera.util.WjaBuyTipDialog;
import com.mivaro.wjacamera.util.toast.WjaTipToast;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.function.BooleanSupplier;

/** The Wja camera's cloud: an alarm the camera reports plays from the event album once a service is bought; an unpaid order is refused. */
@RunWith(RobolectricTestRunner.class)
public class WjaCameraCloudTest {

    @Before
    public void setUp() {
        ApplicationUtils.getInstance().setContext(RuntimeEnvironment.getApplication());
        // The tip toast is initialised with the application before any screen can show one.
        WjaTipToast.init(RuntimeEnvironment.getApplication());
        SmartHomeConfig.setServer(CloudServer.start());
        MyBaseActivity.APP_STATUS = MyBaseActivity.APP_STATUS_NORMAL;
        UserBean user = new UserBean();
        user.userId = "u1";
        user.logonId = "13900001010";
        ApplicationUtils.getInstance().putUserBean(user);
    }

    /**
     * Same polling as in the records test: due main-looper tasks every 50 ms for up to 20 seconds,
     * with no failure of its own on timeout.
     */
    private static void await(BooleanSupplier done) throws InterruptedException {
        for (long end = System.currentTimeMillis() + 20000; !done.getAsBoolean() && System.currentTimeMillis() < end; Thread.sleep(50)) {
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    @Test
    public void anAlarmPlaysFromTheEventAlbumOnlyWithABoughtService() throws Exception {
        // An alarm lasting 15000 ms for camera W7; that length is what the playback screen later
        // shows at its end time.
        CloudServer.get().camera().alarm("W7", "rtmp://127.0.0.1/clip", 15000);
        WarningAlbumActivity unpaid = Robolectric.buildActivity(WarningAlbumActivity.class, new Intent().putExtra("deviceMac", "W7")).setup().get();
        await(() -> unpaid.findViewById(R.id.llNoBuyView).getVisibility() == View.VISIBLE);
        assertEquals(View.VISIBLE, unpaid.findViewById(R.id.llNoBuyView).getVisibility());
        unpaid.finish();

        // The purchase is made only after the unpaid album was checked, so the album built next is
        // the one that should list the events.
        CloudServer.get().camera().buy("W7", 7);
        WarningAlbumActivity album = Robolectric.buildActivity(WarningAlbumActivity.class, new Intent().putExtra("deviceMac", "W7")).setup().get();
        ListView grid = album.findViewById(R.id.album_grid);
        await(() -> grid.getAdapter().getCount() == 2); // the day's header, then the row of its events
        ((ViewGroup) grid.getAdapter().getView(1, null, grid)).getChildAt(0).performClick();
        // The click on row 1's first cell, the event after the day header, started the playback
        // screen; its intent is read from the album's shadow.
        Intent play = shadowOf(album).getNextStartedActivity();
        assertEquals(WarningMessagePlayBackActivity.class.getName(), play.getComponent().getClassName());
        WarningMessagePlayBackActivity screen = Robolectric.buildActivity(WarningMessagePlayBackActivity.class, play).setup().get();
        // 15000 ms is 0 minutes 15 seconds, shown as 00:15.
        assertEquals("00:15", ((TextView) screen.findViewById(R.id.remoteplayback_end_time_tv)).getText().toString());
    }

    @Test
    public void aClipOfOverAMinuteShowsItsLengthInMinutes() {
        // 65000 ms is 1 minute 5 seconds, so the end time reads 01:05; the duration goes in as an
        // int extra.
        Intent play = new Intent().putExtra(WarningMessagePlayBackActivity.VIDEO_PLAY_URL, "rtmp://127.0.0.1/clip").putExtra(WarningMessagePlayBackActivity.VIDEO_DURATION, 65000);
        WarningMessagePlayBackActivity screen = Robolectric.buildActivity(WarningMessagePlayBackActivity.class, play).setup().get();
        assertEquals("01:05", ((TextView) screen.findViewById(R.id.remoteplayback_end_time_tv)).getText().toString());
    }

    @Test
    public void theCloudServiceShowsTheBoughtServiceAndSellsNothingWhileUnderMaintenance() throws Exception {
        CloudServer.get().camera().buy("W8", 7);
        // as the settings' cloud-service row opens it
        WjaCloudServiceActivity screen = Robolectric.buildActivity(WjaCloudServiceActivity.class, new Intent().putExtra("deviceMac", "W8")).setup().get();
        TextView alarm = screen.findViewById(R.id.xf_alarm_tip);
        // The await ends once the service name appears; the sleep and one more idle let a later
        // update add the text after it that the next check expects.
        await(() -> alarm.getText().toString().startsWith("7天告警服务"));
        Thread.sleep(500);
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(alarm.getText().toString().startsWith("7天告警服务 20"));
        assertEquals(0, ShadowToast.shownToastCount()); // the goods were had (wja_getproduct_fail is not shown)
        // Even with the goods loaded, the purchase text says the cloud storage service cannot be
        // bought during maintenance.
        assertTrue(((TextView) screen.findViewById(R.id.txt_wja)).getText().toString().startsWith("升级维护中，云存储服务暂不支持购买"));
    }

    @Test
    public void anUnpaidOrderShowsTheBuyTip() throws Exception {
        WjaCloudSubmitOrderRequest order = new WjaCloudSubmitOrderRequest();
        // Rights number "1" with a price of 9.9, unlike the "0" right in WjaCameraScreensTest,
        // keeps the WeChat pay row usable.
        order.setRightsNo("1");
        order.setPriceForm("9.9");
        WjaPayChoiceActivity screen = Robolectric.buildActivity(WjaPayChoiceActivity.class, new Intent().putExtra("wjaCloudSubmitOrderRequest", order)).setup().get();
        Thread.sleep(600); // past the fast-click guard
        // The WeChat row first opens an agreement dialog rather than paying at once.
        screen.findViewById(R.id.mWjaWxPayLl).performClick();
        ArrayList<View> agree = new ArrayList<>();
        ShadowDialog.getLatestDialog().getWindow().getDecorView().findViewsWithText(agree, "同意", View.FIND_VIEWS_WITH_TEXT);
        // findViewsWithText also returns views whose text only contains 同意, so the exact match is
        // filtered out and clicked.
        agree.stream().filter(v -> "同意".equals(((TextView) v).getText().toString())).findFirst().get().performClick();
        // Polled until the latest dialog is the buy tip, which appears only after the order is
        // answered.
        await(() -> ShadowDialog.getLatestDialog() instanceof WjaBuyTipDialog);
        TextView tip = ShadowDialog.getLatestDialog().findViewById(R.id.mContentTv);
        assertEquals("订单未支付，云存储服务未开通", tip.getText().toString());
        // The tip's wjaknewTV button dismisses it.
        ShadowDialog.getLatestDialog().findViewById(R.id.wjaknewTV).performClick();
        assertTrue(!ShadowDialog.getLatestDialog().isShowing());
    }
}
