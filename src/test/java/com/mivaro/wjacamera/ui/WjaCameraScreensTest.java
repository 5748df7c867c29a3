/*
 * Opens the Wja camera's secondary screens one by one with Robolectric under SuningBaseApplication
 * and the ShadowMediaNative shadow. Each test checks a screen's visible state, the activity it
 * starts, the result it hands back or whether it finishes. Several screens are reached as from the
 * live screen: live() builds WjaRealPlayActivity for camera W2, a static forward method starts the
 * next screen, and that intent, taken from the shadow, builds it. Where a screen answers later,
 * with a toast or a loaded page, the test polls the main looper for up to 20 seconds.
 */
package com.mivaro.wjacamera.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.mivaro.wjacamera.services.bean.cloudservice.CloudServiceSelectItemFragment;
import com.mivaro.wjacamera.util.WjaCuriseDialog;
import com.mivaro.smarthome.MyBaseActivity;
import com.mivaro.smarthome.event.device.DeleteDeviceEvent;
import org.greenrobot.eventbus.EventBus;
import org.robolectric.android.controller.ActivityController;
import com.mivaro.smarthome.app.SuningBaseApplication;
import com.mivaro.smarthome.start.ShadowMediaNative;
import com.mivaro.wjacamera.R;
import com.mivaro.wjacamera.helper.SPHelper;
import com.mivaro.smarthome.ezcamera.ui.devicelist.SDCardInitActivity;
import com.mivaro.smarthome.ezcamera.ui.remoteplayback.bean.MyEZStorageStatus;
import com.mivaro.wjacamera.ui.live.WjaCruiseTimeActivity;
import com.mivaro.wjacamera.ui.localalbum.RecordPlayActivity;
import com.mivaro.wjacamera.ui.live.WjaCruiseTimeSelectActivity;
import com.mivaro.wjacamera.ui.live.WjaLiveOfflineActivity;
import com.mivaro.wjacamera.services.bean.cloudservice.WjaCloudSubmitOrderRequest;
import com.mivaro.wjacamera.ui.playback.WjaCloudCalendarActivity;
import com.mivaro.wjacamera.ui.playback.WjaCloudPlayBackActivity;
import com.mivaro.wjacamera.ui.setting.cloudservice.WjaCloudPayWebViewActivity;
import com.mivaro.wjacamera.ui.setting.cloudservice.WjaPayChoiceActivity;
import com.mivaro.wjacamera.ui.playback.WjaDeviceOfflineDialog;
import com.mivaro.wjacamera.ui.setting.password.WjaPasswordInputActivity;
import com.mivaro.wjacamera.ui.warning.WarningAlbumActivity;
import com.mivaro.wjacamera.util.toast.WjaTipToast;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;

/**
 * The Wja camera's pages beside its live screen: offline playback and its calendar, the camera password, the
 * offline page, cruise times, paying, a recording's player; and the storage cards to initialise.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = SuningBaseApplication.class, shadows = ShadowMediaNative.class)
public class WjaCameraScreensTest {

    @Before
    public void setUp() {
        MyBaseActivity.APP_STATUS = MyBaseActivity.APP_STATUS_NORMAL;
        // The tip toast needs the application before any screen shows one; the password and pay
        // tests look for its text.
        WjaTipToast.init(RuntimeEnvironment.getApplication());
        com.mivaro.smarthome.config.SmartHomeConfig.setServer(com.mivaro.standin.CloudServer.start()); // the camera cloud's addresses are fixed when first read
    }

    /**
     * The live screen for camera W2, used as the caller the static forward methods start from.
     */
    private static WjaRealPlayActivity live() {
        return Robolectric.buildActivity(WjaRealPlayActivity.class, new Intent().putExtra("deviceMac", "W2")).setup().get();
    }

    @Test
    public void anOfflineCameraOffersItsCloudPlaybackAndEvents() {
        // the device list's tap on an offline Wja camera (DeviceClickUtils) opens the cloud playback
        Activity screen = Robolectric.buildActivity(WjaCloudPlayBackActivity.class, new Intent().putExtra("deviceMac", "W2")).setup().get();
        // Building the playback screen shows the offline dialog at once; its watch-event button
        // opens the event album for the same mac.
        assertTrue(ShadowDialog.getLatestDialog() instanceof WjaDeviceOfflineDialog);
        ShadowDialog.getLatestDialog().findViewById(R.id.watchEventTV).performClick();
        Intent events = shadowOf(screen).getNextStartedActivity();
        assertEquals(WarningAlbumActivity.class.getName(), events.getComponent().getClassName());
        assertEquals("W2", events.getStringExtra("deviceMac"));
    }

    @Test
    public void theCameraPasswordIsKeptOnlyWhenGiven() throws Exception {
        WjaRealPlayActivity live = live();
        // forward starts the password screen from the live screen with mac W2 and 3; the started
        // intent is then read from the live screen's shadow.
        WjaPasswordInputActivity.forward(live, "W2", 3);
        Activity screen = Robolectric.buildActivity(WjaPasswordInputActivity.class, shadowOf(live).getNextStartedActivity()).setup().get();
        // Confirming with the first field empty must show the empty-password toast and keep the
        // screen open.
        screen.findViewById(R.id.rlPwd).performClick();
        // showedCustomToast looks through every toast shown so far, so the loop ends as soon as
        // any of them carries this text in toastContentTextView.
        for (long end = System.currentTimeMillis() + 20000; !ShadowToast.showedCustomToast(screen.getString(R.string.wja_pwd_start_empty), R.id.toastContentTextView)
                && System.currentTimeMillis() < end; ) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue(ShadowToast.showedCustomToast(screen.getString(R.string.wja_pwd_start_empty), R.id.toastContentTextView));
        assertFalse(screen.isFinishing());
        ((EditText) screen.findViewById(R.id.etPwdStart)).setText("654321");
        screen.findViewById(R.id.rlPwd).performClick();
        // With 654321 entered, the password is stored for mac W2 and the screen finishes.
        assertEquals("654321", SPHelper.getNewPwd(screen, "W2"));
        assertTrue(screen.isFinishing());
    }

    @Test
    public void aSavedPasswordClosesWithOkAndBackWithCancel() {
        WjaRealPlayActivity live = live();
        WjaPasswordInputActivity.forward(live, "W2", 3);
        Intent start = shadowOf(live).getNextStartedActivity();
        Activity screen = Robolectric.buildActivity(WjaPasswordInputActivity.class, start).setup().get();
        ((EditText) screen.findViewById(R.id.etPwdStart)).setText("654321");
        screen.findViewById(R.id.rlPwd).performClick();
        assertEquals(Activity.RESULT_OK, shadowOf(screen).getResultCode());
        // A second screen is built from the same intent so the back path is checked apart from the
        // confirmed one.
        Activity back = Robolectric.buildActivity(WjaPasswordInputActivity.class, start).setup().get();
        // Leaving by back without confirming gives RESULT_CANCELED.
        back.onBackPressed();
        assertEquals(Activity.RESULT_CANCELED, shadowOf(back).getResultCode());
    }

    /**
     * The offline page, started by forward from the live screen, takes wja_live_offline as its
     * title.
     */
    @Test
    public void theOfflinePageSaysSo() {
        WjaRealPlayActivity live = live();
        WjaLiveOfflineActivity.forward(live);
        Activity screen = Robolectric.buildActivity(WjaLiveOfflineActivity.class, shadowOf(live).getNextStartedActivity()).setup().get();
        assertEquals(screen.getString(R.string.wja_live_offline), ((TextView) screen.findViewById(R.id.title)).getText().toString());
    }

    @Test
    public void cruiseTimesShowTheirPeriodsAndAddOne() {
        // One period is given, so its text fills the first row and the second row sml_2 stays
        // hidden.
        Intent open = new Intent().putExtra("deviceMac", "W2").putStringArrayListExtra("timeArr", new ArrayList<>(Arrays.asList("08:00-09:00")));
        Activity screen = Robolectric.buildActivity(WjaCruiseTimeActivity.class, open).setup().get();
        assertEquals("08:00-09:00", ((TextView) screen.findViewById(R.id.cruiseTimeOneTV)).getText().toString());
        assertEquals(View.GONE, screen.findViewById(R.id.sml_2).getVisibility());
        screen.findViewById(R.id.cruiseTimeAddRL).performClick();
        Intent select = shadowOf(screen).getNextStartedActivity();
        assertEquals(WjaCruiseTimeSelectActivity.class.getName(), select.getComponent().getClassName());
        // The default true in getBooleanExtra makes a missing isEditor extra fail this check, so
        // the add button must pass false explicitly.
        assertFalse(select.getBooleanExtra("isEditor", true));
        // Opened for adding, the time chooser stays open after setup.
        assertFalse(Robolectric.buildActivity(WjaCruiseTimeSelectActivity.class, select).setup().get().isFinishing());
    }

    @Test
    public void theCloudCalendarHandsBackItsDay() {
        // The left button hands the given day back unchanged as currentDate and closes the
        // calendar.
        Activity screen = Robolectric.buildActivity(WjaCloudCalendarActivity.class,
                new Intent().putExtra("deviceMac", "W2").putExtra("currentDate", "2026-03-15")).setup().get();
        screen.findViewById(R.id.btn_left).performClick();
        assertEquals("2026-03-15", shadowOf(screen).getResultIntent().getStringExtra("currentDate"));
        assertTrue(screen.isFinishing());
    }

    @Test
    public void theCloudCalendarOpensAndClosesWithoutAGivenDay() {
        Activity screen = Robolectric.buildActivity(WjaCloudCalendarActivity.class, new Intent().putExtra("deviceMac", "W2")).setup().get();
        screen.findViewById(R.id.btn_left).performClick();
        // With no day given, the result carries currentDateMill 0; the default -1 would reveal a
        // missing extra.
        assertEquals(0L, shadowOf(screen).getResultIntent().getLongExtra("currentDateMill", -1));
        assertTrue(screen.isFinishing());
    }

    @Test
    public void payingWithoutThePayAppIsRefusedAndAFreeRightIsWeChatOnly() throws Exception {
        WjaCloudSubmitOrderRequest order = new WjaCloudSubmitOrderRequest();
        // Rights number "1" keeps the Alipay row; clicking it without the Alipay app installed
        // gives the install toast.
        order.setRightsNo("1");
        order.setPriceForm("9.9");
        Activity screen = Robolectric.buildActivity(WjaPayChoiceActivity.class, new Intent().putExtra("wjaCloudSubmitOrderRequest", order)).setup().get();
        Thread.sleep(600); // past the fast-click guard
        screen.findViewById(R.id.mWjaAliPayLl).performClick();
        // The calendar tests' date queries may still answer with their own toast, so toasts are looked for among all shown.
        for (long end = System.currentTimeMillis() + 20000; !ShadowToast.showedCustomToast("请先下载安装支付宝客户端", R.id.toastContentTextView)
                && System.currentTimeMillis() < end; ) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue(ShadowToast.showedCustomToast("请先下载安装支付宝客户端", R.id.toastContentTextView));
        // Rights number "0" hides the Alipay row and leaves only WeChat.
        order.setRightsNo("0");
        screen = Robolectric.buildActivity(WjaPayChoiceActivity.class, new Intent().putExtra("wjaCloudSubmitOrderRequest", order)).setup().get();
        assertEquals(View.GONE, screen.findViewById(R.id.mWjaAliPayLl).getVisibility());
        assertEquals(View.VISIBLE, screen.findViewById(R.id.mWjaWxPayLl).getVisibility());
    }

    @Test
    public void thePayPageLoadsItsAddress() throws Exception {
        // Port 9 on the local host; only the address handed to the WebView is checked, not whether
        // a page answers.
        Activity screen = Robolectric.buildActivity(WjaCloudPayWebViewActivity.class,
                new Intent().putExtra("url", "http://127.0.0.1:9/pay.html")).setup().get();
        WebView web = screen.findViewById(R.id.htmlWebView);
        // Polls until the WebView shadow records a loaded URL, which the screen may set only after
        // setup.
        for (long end = System.currentTimeMillis() + 20000; shadowOf(web).getLastLoadedUrl() == null && System.currentTimeMillis() < end; ) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
        // Only the /pay.html ending of the loaded address is compared.
        assertTrue(shadowOf(web).getLastLoadedUrl().endsWith("/pay.html"));
    }

    @Test
    public void aRecordingPlaysItsFileAndBackLeaves() {
        Activity screen = Robolectric.buildActivity(RecordPlayActivity.class, new Intent().putExtra("filePath", "/sdcard/W2/1.mp4")).setup().get();
        // The VideoView's private mUri field is read by reflection to confirm that the path given
        // as filePath was set on it.
        assertEquals("/sdcard/W2/1.mp4", org.robolectric.util.ReflectionHelpers.getField(screen.findViewById(R.id.videoView), "mUri").toString());
        assertEquals(View.GONE, screen.findViewById(R.id.pb_notlist_title_bar_landscape).getVisibility()); // portrait: its own bar only
        // The back button in the portrait title bar finishes the screen.
        screen.findViewById(R.id.title_bar).findViewById(R.id.btn_left).performClick();
        assertTrue(screen.isFinishing());
    }

    @Test
    public void aCardNotInitialisedOffersItsInitialisation() {
        MyEZStorageStatus card = new MyEZStorageStatus();
        card.setName("SD1");
        // The assertions below expect status 2 to show storage_not_init with the init button
        // visible.
        card.setStatus(2);
        Activity screen = Robolectric.buildActivity(SDCardInitActivity.class, new Intent().putExtra("serial_no", "E1")
                .putParcelableArrayListExtra("status_list", new ArrayList<>(Arrays.asList(card)))).setup().get();
        ListView list = screen.findViewById(com.mivaro.smarthome.ezcamera.R.id.listview_sd_card);
        // The first row is built straight from the adapter, without laying out the list, to read
        // its status text.
        View row = list.getAdapter().getView(0, null, list);
        assertEquals(screen.getString(com.mivaro.smarthome.ezcamera.R.string.storage_not_init),
                ((TextView) row.findViewById(com.mivaro.smarthome.ezcamera.R.id.sd_card_status)).getText().toString());
        assertEquals(View.VISIBLE, row.findViewById(com.mivaro.smarthome.ezcamera.R.id.init_button).getVisibility());
    }

    @Test
    public void theCruiseTipAndServiceRowShowWhereHosted() {
        // nothing in the app creates these (WjaCuriseViewUtils keeps the dialog field unset; no screen adds the
        // fragment): hosted here directly
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        // commitNow adds the fragment synchronously, so its view exists and is shown on the next
        // line.
        Fragment row = new CloudServiceSelectItemFragment();
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, row).commitNow();
        assertTrue(row.getView().isShown());
        // The tip's public wjaknewTV field is clicked directly to dismiss it.
        WjaCuriseDialog tip = new WjaCuriseDialog(host, 0);
        tip.show();
        tip.wjaknewTV.performClick();
        assertFalse(tip.isShowing());
    }

    @Test
    public void unbindingTheCameraClosesItsLivePage() {
        ActivityController<WjaRealPlayActivity> live = Robolectric.buildActivity(WjaRealPlayActivity.class, new Intent().putExtra("deviceMac", "W2")).setup();
        // A delete event for another device, W3, must leave the W2 live page open.
        DeleteDeviceEvent other = new DeleteDeviceEvent();
        other.setDeviceid("W3");
        EventBus.getDefault().post(other);
        assertFalse(live.get().isFinishing());
        DeleteDeviceEvent unbound = new DeleteDeviceEvent(); // as WjaUnbindDeviceUtil posts it once the cloud has unbound it
        unbound.setDeviceid("W2");
        // The event carrying W2, the page's own mac, finishes it.
        EventBus.getDefault().post(unbound);
        assertTrue(live.get().isFinishing());
        // destroy completes the page's lifecycle after the checks.
        live.destroy();
    }
}
