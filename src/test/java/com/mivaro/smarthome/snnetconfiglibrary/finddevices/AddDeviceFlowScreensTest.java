/*
 * Exercises the add-device pages that follow the home page, building real activities through
 * open(). Given null, open() falls back to a plain intent for the page's class, and it records
 * every controller for teardown. Pages reach each other only through started intents. next() reads
 * each intent and checks its target class, and the test then opens the following page with that
 * same intent. Before each test a user is signed in and the shadowed Wi-Fi reports a network named
 * home; afterwards the pages are destroyed and the caller's cookies are removed.
 */
package com.mivaro.smarthome.snnetconfiglibrary.finddevices;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.mivaro.mobile.ebuy.snsdk.net.SuningCaller;
import com.mivaro.smarthome.R;
import com.mivaro.smarthome.bean.DeviceBindBean;
import com.mivaro.smarthome.bean.UserBean;
import com.mivaro.smarthome.snnetconfiglibrary.base.DeviceUtils;
import com.mivaro.smarthome.snnetconfiglibrary.base.LinkProgressNewDialogV2;
import com.mivaro.smarthome.snnetconfiglibrary.bean.QueryTopModelListData;
import com.mivaro.smarthome.start.SignedIn;
import com.mivaro.smarthome.utils.ApplicationUtils;
import com.mivaro.smarthome.view.commonDialog.CommonDialog;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWifiInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * The add-device pages a user goes through after the add-device home: a brand's models, the camera's
 * guide and hotspot page, the tips page's bind modes (router password, the camera's QR code, the
 * progress of a Wi-Fi link), the code-recognition pages, the help answer and the Bluetooth link page.
 */
@RunWith(RobolectricTestRunner.class)
public class AddDeviceFlowScreensTest {
    private final List<ActivityController<?>> opened = new ArrayList<>();

    @Before
    public void signIn() throws Exception {
        SignedIn.user("adder-" + System.nanoTime());
        UserBean user = new UserBean();
        user.userId = "adder";
        ApplicationUtils.getInstance().putUserBean(user);
        // A connection named home at -45 dBm; later checks expect this name to come back as the
        // router's ssid.
        WifiInfo wifi = ShadowWifiInfo.newInstance();
        shadowOf(wifi).setRssi(-45);
        shadowOf(wifi).setSSID("home");
        shadowOf((WifiManager) RuntimeEnvironment.getApplication().getSystemService(Context.WIFI_SERVICE)).setConnectionInfo(wifi);
    }

    @After
    public void close() {
        for (ActivityController<?> c : opened) {
            try {
                c.pause().stop().destroy();
            } catch (RuntimeException e) {
                // already gone
            }
        }
        // Clears the cookies held by SuningCaller's singleton after the pages are closed, so they
        // do not carry into the next test.
        SuningCaller.getInstance().removeAllCookies();
    }

    private <T extends Activity> T open(Class<T> type, Intent intent) {
        // A null intent means the page needs no extras, so an intent that targets the class itself
        // is built.
        ActivityController<T> c = Robolectric.buildActivity(type, intent == null ? new Intent(RuntimeEnvironment.getApplication(), type) : intent);
        opened.add(c);
        return c.setup().get();
    }

    private static Intent next(Class<?> expected) throws Exception {
        Intent[] next = new Intent[1];
        SignedIn.await(() -> (next[0] = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null);
        // Asserting non-null before reading the component gives a plain assertion failure, rather
        // than a NullPointerException, when nothing was started.
        assertNotNull(next[0]);
        assertEquals(expected.getName(), next[0].getComponent().getClassName());
        return next[0];
    }

    /** The tips page of a bind mode, its setting confirmed and "next" tapped. */
    private DeviceBindTipsActivity tipsNext(String bind) throws Exception {
        // the product, as the pages that open the tips page with a known product hand it on
        DeviceBindBean product = new DeviceBindBean();
        product.setProductName("挂式空调");
        product.setModelName("SKU-AC-01");
        product.setImageUrl("");
        DeviceBindTipsActivity tips = open(DeviceBindTipsActivity.class, new Intent(RuntimeEnvironment.getApplication(), DeviceBindTipsActivity.class)
                .putExtra("modelId", "0099000100010000").putExtra("bind", bind).putExtra("ssid", "home").putExtra("password", "secret")
                .putExtra("deviceBindBean", product));
        return connect(tips);
    }

    /** The product's help steps from the cloud stepped through to the last, the setting confirmed and "connect" tapped. */
    private static DeviceBindTipsActivity connect(DeviceBindTipsActivity tips) throws Exception {
        // Reads the page's private steps field through reflection; once it is set, the product's
        // help has loaded and the step clicks can begin.
        SignedIn.await(() -> org.robolectric.util.ReflectionHelpers.getField(tips, "steps") != null);
        // Up to five next clicks, stopping when the confirm row becomes visible. The confirm and
        // next clicks below run either way.
        for (int i = 0; i < 5 && tips.findViewById(R.id.confirm_setting_ll).getVisibility() != View.VISIBLE; i++) {
            tips.findViewById(R.id.bind_device_tips_next).performClick();
        }
        tips.findViewById(R.id.confirm_setting_ll).performClick();
        tips.findViewById(R.id.bind_device_tips_next).performClick();
        return tips;
    }

    @Test
    public void aBrandOfTheHomeListsItsModels() throws Exception {
        DeviceAddHomePageActivityNew home = open(DeviceAddHomePageActivityNew.class, null);
        RecyclerView brands = home.findViewById(R.id.device_recycler_view);
        // Waiting for the brand name in the shown text makes sure the outer list is filled before
        // its first child is read.
        SignedIn.await(() -> SignedIn.shown(home).contains("Mivaro"));
        // The first row of the outer list holds a nested brand list, and that list's first item is
        // clicked.
        RecyclerView firstBrands = brands.getChildAt(0).findViewById(R.id.brand_recycler_view);
        firstBrands.getChildAt(0).findViewById(R.id.item_view).performClick();

        DeviceBrandSearchActivity search = open(DeviceBrandSearchActivity.class, next(DeviceBrandSearchActivity.class));
        SignedIn.await(() -> SignedIn.shown(search).contains("挂式空调"));
        assertTrue(SignedIn.shown(search).contains("挂式空调"));
        search.findViewById(R.id.et_search).performClick();
        // The default of false makes a missing isSearchAll extra fail the assertion.
        assertTrue(next(DeviceAddCategoryNewActivity.class).getBooleanExtra("isSearchAll", false));
    }

    @Test
    public void theOlderHomeListsTheCategoriesAndItsSearchOpensTheCategories() throws Exception {
        DeviceAddHomePageActivity home = open(DeviceAddHomePageActivity.class, null);
        SignedIn.await(() -> SignedIn.shown(home).contains("空调|"));
        assertTrue(SignedIn.shown(home).contains("空调|"));
        home.findViewById(R.id.et_search).performClick();
        next(DeviceAddCategoryNewActivity.class);
    }

    @Test
    public void addableDevicesFromTheTabGoBackToTheAddHome() throws Exception {
        DeviceCanAddActivity canAdd = open(DeviceCanAddActivity.class, new Intent(RuntimeEnvironment.getApplication(), DeviceCanAddActivity.class)
                .putExtra("FromWhere", "SmartHomeTabActivity"));
        View noData = canAdd.findViewById(R.id.no_data_llayout);
        SignedIn.await(() -> noData.getVisibility() == View.VISIBLE);
        // the cloud has no pushed models for this account
        assertEquals(View.VISIBLE, noData.getVisibility());
        // With FromWhere set to the tab, the back button both opens the older add-device home and
        // finishes this page, and both are checked.
        canAdd.findViewById(R.id.btn_left).performClick();
        next(DeviceAddHomePageActivity.class);
        assertTrue(canAdd.isFinishing());
    }

    @Test
    public void theCameraGuideOpensTheHotspotPageWhichWaitsForTheCamerasWifi() throws Exception {
        // A camera row with connection type 1 and bind type 53, handed straight to DeviceUtils
        // rather than through a list click.
        QueryTopModelListData camera = new QueryTopModelListData();
        camera.setModelId("M-CAM-01");
        camera.setConnectionType(1);
        camera.setBindType(53);
        DeviceAddHomePageActivityNew home = open(DeviceAddHomePageActivityNew.class, null);
        DeviceUtils.goDistributionNetwork1(home, camera);
        BiuCameraGuideActivity guide = open(BiuCameraGuideActivity.class, next(BiuCameraGuideActivity.class));
        guide.findViewById(R.id.btn_fast_connect).performClick();
        Intent add = next(AddDeviceActivity.class);
        // Fast connect leads to the Wi-Fi page carrying the camera's bind code and model id.
        assertEquals("snqr2d", add.getStringExtra("bind"));
        assertEquals("M-CAM-01", add.getStringExtra("modelId"));
        // The guide's right title button opens the hotspot page.
        guide.findViewById(R.id.btn_right_tv).performClick();
        Intent hotspot = next(BiuCameraDirectlyWatchActivity.class);

        BiuCameraDirectlyWatchActivity away = open(BiuCameraDirectlyWatchActivity.class, hotspot);
        long later = System.currentTimeMillis() + 3000; // the page looks at the Wi-Fi each second
        // Waits three seconds of wall-clock time, so several checks run while the phone is still
        // on the home network.
        SignedIn.await(() -> System.currentTimeMillis() > later);
        assertFalse(away.findViewById(R.id.btn_directly_watch).isEnabled());

        // The connection is switched to a camera-like ssid, after which the watch button is
        // awaited until it is enabled.
        WifiInfo camerasWifi = ShadowWifiInfo.newInstance();
        shadowOf(camerasWifi).setSSID("Biu_IPC_0001");
        shadowOf((WifiManager) RuntimeEnvironment.getApplication().getSystemService(Context.WIFI_SERVICE)).setConnectionInfo(camerasWifi);
        View watch = away.findViewById(R.id.btn_directly_watch);
        SignedIn.await(watch::isEnabled);
        assertTrue(watch.isEnabled());
    }

    @Test
    public void aRouterBindLoadsItsProductAsksForThePasswordAndTellsWhenNoRouterAnswers() throws Exception {
        // a category list's row of a router-bound model (bind type 19), as the list hands it on: no product
        QueryTopModelListData row = new QueryTopModelListData();
        row.setModelId("0099000100010000");
        row.setConnectionType(1);
        row.setBindType(19);
        DeviceUtils.goDistributionNetwork1(open(DeviceAddHomePageActivityNew.class, null), row);
        DeviceBindTipsActivity tips = open(DeviceBindTipsActivity.class, next(DeviceBindTipsActivity.class));
        // The product name appears only after the tips page has loaded it, hence the wait on the
        // shown text.
        SignedIn.await(() -> SignedIn.shown(tips).contains("挂式空调"));
        assertTrue(SignedIn.shown(tips).contains("挂式空调"));
        connect(tips);
        // For this bind type, connect() leads to the router password page.
        BindInputPswActivity password = open(BindInputPswActivity.class, next(BindInputPswActivity.class));
        ((TextView) password.findViewById(R.id.input_psw)).setText("admin");
        password.findViewById(R.id.confirm).performClick();
        Intent fail = next(com.mivaro.smarthome.ui.findDevices.BindFailActivity.class);
        assertNotNull(fail);
    }

    @Test
    public void theCamerasQrBindShowsTheCloudsCodeWithWhichTheCameraBindsItselfAndItsPushOpensTheRooms() throws Exception {
        // Registers the push token tok-qr with the cloud before the line opens, so the auth frame
        // below names a token the cloud already holds.
        SignedIn.post(com.mivaro.smarthome.config.SmartHomeConfig.getInstance().itApigUrl + "api/trade/shpush/sub", "{\"token\":\"tok-qr\"}", "application/json");
        // Built with port 0 and reached at whatever server.port() reports. The cloud is told to
        // push through it here and is unset again in finally.
        com.mivaro.standin.PushLineServer server = new com.mivaro.standin.PushLineServer(0);
        com.mivaro.standin.CloudServer.get().pushLine(server);
        try (java.net.Socket line = new java.net.Socket("127.0.0.1", server.port())) { // the app's push line, as its connection request opens it
            // A 20-second read timeout makes each readInt fail instead of blocking forever when no
            // frame arrives.
            line.setSoTimeout(20000);
            java.io.DataInputStream in = new java.io.DataInputStream(line.getInputStream());
            byte[] auth = "{\"head\":{\"id\":\"1\",\"biz\":\"0001\",\"type\":\"1\"},\"body\":{\"deviceToken\":\"tok-qr\"}}".getBytes("UTF-8");
            // Each frame is a 4-byte big-endian length written by writeInt, followed by that many
            // UTF-8 bytes; answers are read the same way, with readInt and then readFully.
            new java.io.DataOutputStream(line.getOutputStream()).writeInt(auth.length);
            line.getOutputStream().write(auth);
            in.readFully(new byte[in.readInt()]); // the line's answer
            // The QR bind is driven only after the line is authenticated, so the later push has a
            // line to arrive on.
            tipsNext("snqr2d");
            Intent qr = next(BiuCameraScanQrCodeActivity.class);
            assertEquals("home", qr.getStringExtra("router_ssid"));
            open(BiuCameraScanQrCodeActivity.class, qr);
            com.mivaro.standin.AddDeviceCloudService cloud = com.mivaro.standin.CloudServer.get().addDevice();
            // The QR page asks the cloud for a code, and the code showing up in the cloud service
            // means that request went through.
            SignedIn.await(() -> cloud.lastCode() != null);
            // the camera reads the code off the phone's screen and binds itself with it, once
            String code = cloud.lastCode();
            assertTrue(cloud.bindByCode(code, "BIU-QR-1", "0078003400030000", "门口", "{}"));
            // BIU-QR-2 reusing the same code must be refused, and the account's device list then
            // holds BIU-QR-1.
            assertFalse(cloud.bindByCode(code, "BIU-QR-2", "0078003400030000", "门口", "{}"));
            assertTrue(SignedIn.trade("all", "{}").toString().contains("BIU-QR-1"));
            // the cloud tells the app on its push line, and the QR page goes on to the rooms
            byte[] pushed = new byte[in.readInt()];
            in.readFully(pushed);
            // Gives the push manager the application context before the listener handles the
            // message.
            com.mivaro.shlinepush.manage.ShPushLineManager.getInstance().setmContext(RuntimeEnvironment.getApplication());
            // Only the frame's body object is handed to the listener, as a JSON string.
            new com.mivaro.smarthome.shpushbusinessmodule.manager.ShPushMessageListenerImpl()
                    .onMessageReceive(new org.json.JSONObject(new String(pushed, "UTF-8")).getJSONObject("body").toString());
            assertEquals("BIU-QR-1", next(com.mivaro.smarthome.snnetconfiglibrary.selectroom.ChooseRoomActivity.class).getStringExtra("deviceId"));
        } finally {
            // Runs even when an assertion fails, so the push server is stopped and the cloud's
            // push line is cleared in every case.
            server.stop();
            com.mivaro.standin.CloudServer.get().pushLine(null);
        }
    }

    @Test
    public void aWifiLinkShowsItsProgressUntilTheUserGivesUp() throws Exception {
        DeviceBindTipsActivity tips = tipsNext("snlink");
        // The progress dialog is read from the page's field and is expected to be showing after
        // connect.
        LinkProgressNewDialogV2 progress = tips.linkProgressNewDialogV2;
        assertNotNull(progress);
        assertTrue(progress.isShowing());
        // Back on the progress dialog opens a confirmation dialog instead of closing the progress;
        // confirming it closes the progress dialog.
        progress.onBackPressed();
        CommonDialog ask = (CommonDialog) ShadowDialog.getLatestDialog();
        assertTrue(ask.isShowing());
        assertEquals("是", ask.mDialogOk.getText().toString());
        ask.mDialogOk.performClick();
        assertFalse(progress.isShowing());
    }

    @Test
    public void aCodeThatIsNoDevicesIsReportedAndRescanCloses() throws Exception {
        DeviceDiscernActivity discern = open(DeviceDiscernActivity.class, null);
        // Opened with no extras, the recognition page shows its code error view.
        assertEquals(View.VISIBLE, discern.findViewById(R.id.qrcode_error).getVisibility());

        DeviceDiscernErrorTipsActivity tips = open(DeviceDiscernErrorTipsActivity.class, new Intent(RuntimeEnvironment.getApplication(),
                DeviceDiscernErrorTipsActivity.class).putExtra("errorMsg", "不支持的设备"));
        assertEquals("不支持的设备", ((TextView) tips.findViewById(R.id.error_tip_tv)).getText().toString());
        // The rescan button finishes this page.
        tips.findViewById(R.id.device_discern_error_rescan).performClick();
        assertTrue(tips.isFinishing());
    }

    @Test
    public void theHelpOfTheWifiPageAsksTheCloud() throws Exception {
        AddDeviceActivity add = open(AddDeviceActivity.class, new Intent(RuntimeEnvironment.getApplication(), AddDeviceActivity.class).putExtra("bind", "smartlink"));
        // The help link opens HelpInfoActivity, whose answer comes from the cloud; the await on
        // its text comes before the title is compared.
        add.findViewById(R.id.help_tips_tv).performClick();
        HelpInfoActivity help = open(HelpInfoActivity.class, next(HelpInfoActivity.class));
        SignedIn.await(() -> SignedIn.shown(help).contains("2.4GHz频段"));
        assertEquals(View.VISIBLE, help.findViewById(R.id.help_info).getVisibility());
        assertEquals("为什么只能连接2.4GHz的Wi-Fi？", ((TextView) help.findViewById(R.id.help_info_title)).getText().toString());
    }

    @Test
    public void theBluetoothLinkShowsItsStepsAndBindsTheModuleThatJoinedTheWifi() throws Exception {
        // The permission grant and the BLE manager's init are done before the page is built,
        // because setup() runs the page's creation.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(android.Manifest.permission.ACCESS_COARSE_LOCATION);
        com.mivaro.snblemodule.SnBleManager.getInstance().initSnBle(RuntimeEnvironment.getApplication());
        // The bleDevice extra wraps BleModuleStandIn.linkable(), alongside the router's ssid and
        // password, bind 47 and the model id.
        ConnectingBleActivity link = open(ConnectingBleActivity.class, new Intent(RuntimeEnvironment.getApplication(), ConnectingBleActivity.class)
                .putExtra("ssid", "home").putExtra("password", "secret").putExtra("bind", "47").putExtra("modelId", "0099000300020000")
                .putExtra("bleDevice", new com.mivaro.snblemodule.bean.BleDevice(com.mivaro.smarthome.start.BleModuleStandIn.linkable())));
        assertNotNull(link.findViewById(R.id.box_connecting_setp1));
        assertTrue(SignedIn.shown(link).contains("正在连网"));
        // the module takes the router over GATT, joins and names itself; the cloud binds it and its room is asked
        assertEquals("PLUG0A1B2C3D4E5F", next(com.mivaro.smarthome.snnetconfiglibrary.selectroom.ChooseRoomActivity.class).getStringExtra("deviceId"));
        assertTrue(SignedIn.trade("all", "{}").toString().contains("PLUG0A1B2C3D4E5F"));
    }
}
