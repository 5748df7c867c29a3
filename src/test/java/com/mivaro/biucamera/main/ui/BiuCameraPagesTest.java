/*
 * Drives the Biu camera's live view, firmware upgrade, invoice form, cruise tip and service rows
 * inside Robolectric. Each test builds a screen from an intent, then fires a click, a push message
 * or an EventBus event, and checks what the screen shows or starts next. setUp fills the shared
 * singletons before any screen is built: the application context, the toast helper, the server
 * address, the SDK URLs, the app status and the camera SDK config. Work that the pushes and
 * network replies post to the main thread runs only when a test idles the main looper, so each
 * test idles it, or polls it under a time limit, before it asserts.
 */
package com.mivaro.biucamera.main.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.mivaro.biucamera.main.view.dialog.BiuCameraCuriseDialog;
import com.garlaza.BiuSdkConfig;
import com.garlaza.constants.AuthNetType;
import com.mivaro.biucamera.main.net.ShHttpProcessor;
import com.mivaro.biucamera.main.ui.cloud.invoice.InvoiceAskActivity;
import com.mivaro.biucamera.main.ui.seereplay.playback.BiuCameraDeviceOfflineDialog;
import com.mivaro.biucamera.main.ui.seereplay.playback.BiucameraPlayBackActivity;
import com.mivaro.biucamera.main.ui.setting.upgrade.BiuCameraFirmwareUpgradeActivity;
import com.mivaro.shlinepush.manage.ShPushLineManager;
import com.mivaro.smarthome.MyBaseActivity;
import com.mivaro.smarthome.event.device.DeleteDeviceEvent;
import org.greenrobot.eventbus.EventBus;
import org.robolectric.android.controller.ActivityController;
import com.mivaro.smarthome.R;
import com.mivaro.smarthome.config.SmartHomeConfig;
import com.mivaro.smarthome.shpushbusinessmodule.manager.ShPushMessageListenerImpl;
import com.mivaro.smarthome.urls.SmartHomeUrlsItApig;
import com.mivaro.smarthome.utils.ApplicationUtils;
import com.mivaro.smarthome.utils.TipToast;
import com.mivaro.smarthome.view.commonDialog.CommonDialog;
import com.mivaro.standin.CloudServer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

/** A Biu camera's offline live view, its firmware upgrade as the OTA push reports it, and its invoice request. */
@RunWith(RobolectricTestRunner.class)
public class BiuCameraPagesTest {

    @Before
    public void setUp() {
        ApplicationUtils.getInstance().setContext(RuntimeEnvironment.getApplication());
        TipToast.init(RuntimeEnvironment.getApplication());
        // The server that CloudServer.start() returns becomes the address the app's requests use,
        // and the network-dependent results below, such as the invoice reply, depend on its
        // answers.
        SmartHomeConfig.setServer(CloudServer.start());
        SmartHomeUrlsItApig.setSdkUrl();
        // Marks the app as normally started, which is the state every activity below is built in.
        MyBaseActivity.APP_STATUS = MyBaseActivity.APP_STATUS_NORMAL;
        // what the live view sets up, for the pages opened here without it
        BiuSdkConfig.getConfig().setAuthNetType(AuthNetType.NET_TYPE_COOKIE).setUserId("u1")
                .setHttpProcessor(new ShHttpProcessor()).setCameraDeviceId("biu-1").init();
    }

    @Test
    public void anOfflineCameraOffersItsCloudPlayback() throws Exception {
        // the device list's tap on an offline Biu camera (DeviceClickUtils: connect type 2)
        Intent open = new Intent().putExtra("biucamera_umid", "biu-1").putExtra("deviceMac", "biu-1").putExtra("biu_camera_connect_type", 0x02);
        // setup() runs create, start and resume, so the offline dialog is already showing when it
        // returns; connect type 0x02 in the intent is what selects the offline case.
        Activity screen = Robolectric.buildActivity(BiuCameraRealPlayActivity.class, open).setup().get();
        Dialog offline = ShadowDialog.getLatestDialog();
        assertTrue(offline instanceof BiuCameraDeviceOfflineDialog);
        // This is a real sleep, not a looper advance, so the guard sees the time pass; a click
        // inside the guard window would be dropped, and no activity would be started.
        Thread.sleep(600); // past the fast-click guard
        offline.findViewById(R.id.watchCloudTV).performClick();
        // getNextStartedActivity takes the first intent the screen started, or null if the click
        // was dropped, in which case the next assertion fails with a NullPointerException.
        Intent playback = shadowOf(screen).getNextStartedActivity();
        assertEquals(BiucameraPlayBackActivity.class.getName(), playback.getComponent().getClassName());
        // The default of false means a missing extra fails the assertion just as a false value
        // does.
        assertTrue(playback.getBooleanExtra("biucamera_online", false));
    }

    @Test
    public void theUpgradeFollowsTheOtaPushOfItsOwnCamera() {
        // The page belongs to biu-1, so only pushes whose mcId is biu-1 are expected to change it.
        Activity screen = Robolectric.buildActivity(BiuCameraFirmwareUpgradeActivity.class,
                new Intent().putExtra("biucamera_umid", "biu-1")).setup().get();
        // The push manager gets the application context before the listener is handed any message.
        ShPushLineManager.getInstance().setmContext(RuntimeEnvironment.getApplication());
        // Three type 12 pushes are sent in order. Status 1 for biu-2 must leave the title visible,
        // status 1 for biu-1 must hide it, and status 6 for biu-1 must show it again.
        new ShPushMessageListenerImpl().onMessageReceive("{\"type\":\"12\",\"customDict\":{\"mcId\":\"biu-2\",\"status\":{\"OTAStatus\":\"1\"}}}");
        // Runs what the listener posted to the main thread, so the visibility is read after the
        // page has reacted.
        ShadowLooper.idleMainLooper();
        assertEquals(View.VISIBLE, screen.findViewById(R.id.biucamera_title).getVisibility()); // another camera's upgrade
        new ShPushMessageListenerImpl().onMessageReceive("{\"type\":\"12\",\"customDict\":{\"mcId\":\"biu-1\",\"status\":{\"OTAStatus\":\"1\"}}}");
        ShadowLooper.idleMainLooper();
        assertEquals(View.GONE, screen.findViewById(R.id.biucamera_title).getVisibility()); // upgrading
        new ShPushMessageListenerImpl().onMessageReceive("{\"type\":\"12\",\"customDict\":{\"mcId\":\"biu-1\",\"status\":{\"OTAStatus\":\"6\"}}}");
        ShadowLooper.idleMainLooper();
        assertEquals(View.VISIBLE, screen.findViewById(R.id.biucamera_title).getVisibility()); // failed: try again
    }

    @Test
    public void anInvoiceTheCloudDoesNotOpenLeavesTheFormOpen() throws Exception {
        // The order being invoiced: its amount, order number, goods number and device.
        Intent open = new Intent().putExtra("payAmount", "9.9").putExtra("orderNo", "O1").putExtra("goodsNo", "G7").putExtra("macId", "biu-1");
        Activity screen = Robolectric.buildActivity(InvoiceAskActivity.class, open).setup().get();
        // The business title layout is chosen before the title and tax number fields are filled.
        screen.findViewById(R.id.title_business_layout).performClick();
        ((EditText) screen.findViewById(R.id.invoice_title_ed)).setText("某某科技有限公司");
        ((EditText) screen.findViewById(R.id.invoice_content_ed)).setText("91320000MA1ABCD12");
        Thread.sleep(600);
        screen.findViewById(R.id.invoice_btn).performClick();
        // Polls for up to 20 s of wall time, idling the looper every 50 ms, until the cloud's
        // reply brings up a CommonDialog; on timeout the loop just ends, and the assertion below
        // fails.
        for (long end = System.currentTimeMillis() + 20000; !(ShadowDialog.getLatestDialog() instanceof CommonDialog) && System.currentTimeMillis() < end; Thread.sleep(50)) {
            ShadowLooper.idleMainLooper();
        }
        assertTrue(ShadowDialog.getLatestDialog() instanceof CommonDialog); // 系统繁忙，请稍后重试
        // After the error dialog, the form must still be open.
        assertFalse(screen.isFinishing());
    }

    @Test
    public void theCruiseTipAndServiceRowsShowWhereHosted() {
        // nothing in the app creates these (BiuCameraCuriseViewUtils keeps the dialog field unset; no screen adds
        // either CloudServiceSelectItemFragment): hosted here directly
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        // Two classes named CloudServiceSelectItemFragment, from different packages, are hosted in
        // turn in the same activity's content view.
        for (Fragment row : new Fragment[]{new com.mivaro.biucamera.main.ui.fragment.CloudServiceSelectItemFragment(),
                new com.mivaro.biucamera.main.services.base.cloudservice.CloudServiceSelectItemFragment()}) {
            // commitNow attaches the fragment and creates its view at once, so getView() is not
            // null on the next line.
            host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, row).commitNow();
            assertTrue(row.getView().isShown());
        }
        BiuCameraCuriseDialog tip = new BiuCameraCuriseDialog(host, 0);
        tip.show();
        // A click on wjaknewTV must dismiss the tip.
        tip.wjaknewTV.performClick();
        assertFalse(tip.isShowing());
    }

    @Test
    public void unbindingTheCameraClosesItsPages() {
        // Same offline intent as the first test; the controller is kept so the activity can be
        // destroyed at the end.
        ActivityController<BiuCameraRealPlayActivity> live = Robolectric.buildActivity(BiuCameraRealPlayActivity.class, new Intent()
                .putExtra("biucamera_umid", "biu-1").putExtra("deviceMac", "biu-1").putExtra("biu_camera_connect_type", 0x02)).setup();
        DeleteDeviceEvent unbound = new DeleteDeviceEvent(); // as BiuCameraUnbindDeviceUtil posts it once the cloud has unbound it
        unbound.setDeviceid("biu-1");
        // The assertion follows straight after post with no looper idle, so it relies on the
        // activity's subscriber running during the post itself.
        EventBus.getDefault().post(unbound);
        assertTrue(live.get().isFinishing());
        // Ends the activity's lifecycle so it does not outlive this test.
        live.destroy();
    }
}
