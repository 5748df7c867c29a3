/*
 * Opens single home screens directly, with the extras a caller would put on the intent. Before
 * each test, the setup method logs in and binds one device through raw HTTP posts. Each test then
 * waits, through the polling await helper, for asynchronous responses to reach the main thread
 * before it asserts. The device id ac-1 and its name tie the bind request to the share and
 * device-info tests.
 */
package com.mivaro.smarthome.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import com.mivaro.mobile.ebuy.snsdk.net.SuningCaller;
import com.mivaro.smarthome.MyBaseActivity;
import com.mivaro.smarthome.R;
import com.mivaro.smarthome.bean.UserBean;
import com.mivaro.smarthome.start.StartEnvironment;
import com.mivaro.smarthome.ui.findDevices.KudaConnectActivity;
import com.mivaro.smarthome.ui.fragment.ShareControlActivity;
import com.mivaro.smarthome.ui.homemaneger.HomeDeviceInfoActivity;
import com.mivaro.smarthome.ui.homemaneger.RoomDeviceChangeActivity;
import com.mivaro.smarthome.ui.webview.BindMobileWebActivity;
import com.mivaro.smarthome.utils.ApplicationUtils;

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
import java.util.function.BooleanSupplier;

/** The home UI's screens that a device's panel, the scanner or the room editor open with extras, against the cloud stand-in. */
@RunWith(RobolectricTestRunner.class)
public class ScreensReachedWithExtrasTest {

    @Before
    public void signIn() throws Exception {
        // The environment is begun and SuningCaller initialised before any post, since post builds
        // its address through SuningCaller.route.
        StartEnvironment.begin();
        SuningCaller.getInstance().init(RuntimeEnvironment.getApplication());
        ApplicationUtils.getInstance().setContext(RuntimeEnvironment.getApplication());
        MyBaseActivity.APP_STATUS = MyBaseActivity.APP_STATUS_NORMAL;
        // Login is posted first, then the bind of device ac-1 under the name the later tests
        // expect to read back.
        post("https://passport.example/ids/login", "username=extras-user&password=secret");
        post("https://trade.example/api/trade/shcss/bind", "deviceId=ac-1&modelId=0099000100010000&deviceName=客厅空调&name=客厅空调");
        // The user bean is stored with the same id used for the login, so ApplicationUtils reports
        // a signed-in user.
        UserBean user = new UserBean();
        user.userId = "extras-user";
        ApplicationUtils.getInstance().putUserBean(user);
    }

    /**
     * Sends one form-encoded POST to the routed URL. The body is written as UTF-8 because it
     * carries Chinese names.
     */
    private static void post(String url, String body) throws Exception {
        HttpURLConnection c = (HttpURLConnection) new URL(SuningCaller.getInstance().route(url)).openConnection();
        c.setRequestMethod("POST");
        c.setDoOutput(true);
        c.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
        try (OutputStream os = c.getOutputStream()) {
            os.write(body.getBytes(StandardCharsets.UTF_8));
        }
        // Opening the input stream completes the request and throws an IOException on an HTTP
        // error status, so a rejected login or bind fails the setup. The response body is
        // discarded.
        c.getInputStream().close();
    }

    /**
     * Polls for up to 20 seconds, sleeping 25 ms and then running the due main-looper tasks on
     * each pass. It returns quietly on timeout, so the assertion after each call reports the
     * failure.
     */
    private static void await(BooleanSupplier done) throws InterruptedException {
        for (long end = System.currentTimeMillis() + 20000; !done.getAsBoolean() && System.currentTimeMillis() < end; ) {
            Thread.sleep(25);
            ShadowLooper.idleMainLooper();
        }
    }

    @Test
    public void theShareScreenShowsTheOwnersShareCodeAndFailsForAnUnknownDevice() throws Exception {
        Intent open = new Intent(RuntimeEnvironment.getApplication(), ShareControlActivity.class)
                .putExtra("macId", "ac-1").putExtra("deviceCategory", "0099000100010000").putExtra("deviceName", "客厅空调");
        ShareControlActivity screen = Robolectric.buildActivity(ShareControlActivity.class, open).setup().get();
        TextView tips = screen.findViewById(R.id.share_code_tips);
        // Waits until the tips mention minutes, and the assertion after it checks the full
        // ten-minute wording.
        await(() -> tips.getText().toString().contains("分钟"));
        assertTrue(tips.getText().toString(), tips.getText().toString().contains("该二维码10分钟内"));
        assertEquals("客厅空调", ((TextView) screen.findViewById(R.id.share_device_name)).getText().toString());
        android.widget.ImageView code = screen.findViewById(R.id.share_device_info_barcode); // the share code's picture, 200 px square
        // The test waits for a drawable 200 pixels wide rather than for any drawable, so that it
        // does not read an image set earlier.
        await(() -> code.getDrawable() != null && code.getDrawable().getIntrinsicWidth() == 200);
        assertEquals(200, code.getDrawable().getIntrinsicWidth());

        // The same intent is reused with only macId changed, to a device that was never bound, so
        // the screen shows its load-failure text.
        open.putExtra("macId", "nobody");
        ShareControlActivity other = Robolectric.buildActivity(ShareControlActivity.class, open).setup().get();
        TextView failed = other.findViewById(R.id.share_code_tips);
        await(() -> failed.getText().toString().contains("失败"));
        assertEquals("加载失败，请重试", failed.getText().toString());
    }

    @Test
    public void theDeviceInfoScreenShowsTheBoundDevice() throws Exception {
        // An empty gwId is passed along with the bound device's id.
        Intent open = new Intent(RuntimeEnvironment.getApplication(), HomeDeviceInfoActivity.class).putExtra("deviceId", "ac-1").putExtra("gwId", "");
        HomeDeviceInfoActivity screen = Robolectric.buildActivity(HomeDeviceInfoActivity.class, open).setup().get();
        TextView name = screen.findViewById(R.id.device_name);
        await(() -> "客厅空调".contentEquals(name.getText()));
        assertEquals("客厅空调", name.getText().toString());
        screen.findViewById(R.id.rv_change_name).performClick();
        // getLatestDialog returns the most recently shown dialog, here the rename dialog opened by
        // the click, which starts filled with the current name.
        android.app.Dialog rename = org.robolectric.shadows.ShadowDialog.getLatestDialog();
        assertEquals("客厅空调", ((android.widget.EditText) rename.findViewById(R.id.home_name_edit)).getText().toString());
        // The delete button is pressed before submit, and the dialog must still be showing
        // afterwards.
        rename.findViewById(R.id.delete_btn).performClick();
        rename.findViewById(R.id.submit).performClick();
        assertTrue(rename.isShowing()); // an empty name is refused
    }

    @Test
    public void aRoomWithNoDevicesOffersNone() {
        // roomDevNum is 0, so the screen must show its no-device panel and a selected count of
        // zero.
        Intent open = new Intent(RuntimeEnvironment.getApplication(), RoomDeviceChangeActivity.class)
                .putExtra("roomName", "卧室").putExtra("roomFlag", "0").putExtra("roomId", "r1").putExtra("roomDevNum", 0).putExtra("familyId", "f1");
        RoomDeviceChangeActivity screen = Robolectric.buildActivity(RoomDeviceChangeActivity.class, open).setup().get();
        assertEquals(View.VISIBLE, screen.findViewById(R.id.ll_no_dev).getVisibility());
        assertEquals("(已选0台)", ((TextView) screen.findViewById(R.id.dev_select_num)).getText().toString());
    }

    @Test
    public void theMobileBindingPageLoadsTheCheckPage() throws Exception {
        BindMobileWebActivity screen = Robolectric.buildActivity(BindMobileWebActivity.class).setup().get();
        WebView web = screen.findViewById(R.id.control_webview);
        // Polls the WebView's last loaded URL until it ends with the check page's path.
        await(() -> shadowOf(web).getLastLoadedUrl() != null && shadowOf(web).getLastLoadedUrl().endsWith("/asc/wap/mobile/check_1.do"));
        assertTrue(shadowOf(web).getLastLoadedUrl().endsWith("/asc/wap/mobile/check_1.do"));
    }

    @Test
    public void aScannedKudaCodeIsLookedUp() throws Exception {
        // The scanned code is handed in as the kudaQRCode extra, and the test then waits for the
        // toast the lookup produces.
        Intent open = new Intent(RuntimeEnvironment.getApplication(), KudaConnectActivity.class).putExtra("kudaQRCode", "kuda:x:TH:01");
        KudaConnectActivity screen = Robolectric.buildActivity(KudaConnectActivity.class, open).setup().get();
        await(() -> "服务器开小差了，请稍后再试。".equals(org.robolectric.shadows.ShadowToast.getTextOfLatestToast()));
        assertEquals("服务器开小差了，请稍后再试。", org.robolectric.shadows.ShadowToast.getTextOfLatestToast()); // the cloud knows no such model
    }
}
