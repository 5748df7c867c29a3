package com.mivaro.biucamera.main.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import com.mivaro.base.hometabmodule.bean.DevicesListData;
import com.mivaro.biucamera.main.ui.setting.tip.BiuCameraBindTipsActivity;
import com.mivaro.biucamera.main.view.dialog.BiuCameraUnBindDialog;
import com.mivaro.mobile.ebuy.snsdk.net.SuningCaller;
import com.mivaro.smarthome.MyBaseActivity;
import com.mivaro.smarthome.R;
import com.mivaro.smarthome.bean.request.HttpItapigBaseBean;
import com.mivaro.smarthome.bean.UserBean;
import com.mivaro.smarthome.commonlib.task.DoNetInterFace;
import com.mivaro.smarthome.commonlib.task.MyNetWorkWithJsonParamsTask;
import com.mivaro.smarthome.config.SmartHomeConfig;
import com.mivaro.smarthome.manager.HomeAdminManager;
import com.mivaro.smarthome.ui.DeviceClickUtils;
import com.mivaro.smarthome.urls.SmartHomeUrlsItApig;
import com.mivaro.smarthome.utils.ApplicationUtils;
import com.mivaro.smarthome.utils.GsonUtils;
import com.mivaro.smarthome.utils.TipToast;
import com.mivaro.standin.CloudServer;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;

/**
 * A Biu camera bound as the add-device screens bind it is on the home page's device list; its tap opens the
 * bind tips, then the live view, whose delete unbinds it at the cloud.
 */
@RunWith(RobolectricTestRunner.class)
public class BiuCameraDeviceListTest {

    /**
     * SuningCaller's cookies are shared process-wide; removing them ends the session this test
     * created.
     */
    @After
    public void signOut() {
        SuningCaller.getInstance().removeAllCookies();
    }

    /** Sends one of the app's cloud requests and waits for its answer. */
    private static String request(String url, String body) throws Exception {
        // A one-element array lets the callbacks write the answer from inside the anonymous class.
        String[] answer = new String[1];
        // The request task reports through DoNetInterFace: getSuccess with the JSON reply, or
        // getFail, mapped here to "fail " plus the message so a failure is a non-null answer too.
        new MyNetWorkWithJsonParamsTask(url, null, 10, body, true, new DoNetInterFace() {
            @Override
            public void getSuccess(String json) {
                answer[0] = json;
            }

            @Override
            public void getFail(int code, String message) {
                answer[0] = "fail " + message;
            }
        }).execute();
        // Polls for up to 20 s, idling the main looper each 50 ms so a reply posted to the main
        // thread reaches the callback. On timeout it returns null.
        for (long end = System.currentTimeMillis() + 20000; answer[0] == null && System.currentTimeMillis() < end; Thread.sleep(50)) {
            ShadowLooper.idleMainLooper();
        }
        return answer[0];
    }

    @Test
    public void aBoundCameraOpensFromTheListAndIsUnboundFromItsLiveView() throws Exception {
        ApplicationUtils.getInstance().setContext(RuntimeEnvironment.getApplication());
        TipToast.init(RuntimeEnvironment.getApplication());
        MyBaseActivity.APP_STATUS = MyBaseActivity.APP_STATUS_NORMAL;
        String server = CloudServer.start();
        SmartHomeConfig.setServer(server);
        SmartHomeUrlsItApig.setSdkUrl();
        HttpURLConnection login = (HttpURLConnection) new URL(server + "/host/ids/login").openConnection();
        login.setRequestMethod("POST");
        login.setDoOutput(true);
        try (OutputStream out = login.getOutputStream()) {
            out.write("username=13900007777&password=pw".getBytes(StandardCharsets.UTF_8));
        }
        // Takes the cookie value from Set-Cookie: for "authId=abc; Path=/", split(";")[0] gives
        // "authId=abc" and split("=", 2)[1] gives "abc". The limit of 2 keeps any later "=" inside
        // the value.
        SuningCaller.getInstance().addCookie(server, "authId", login.getHeaderField("Set-Cookie").split(";")[0].split("=", 2)[1]);
        UserBean user = new UserBean();
        user.userId = "13900007777";
        // The app also needs a local user bean for the signed-in account, since the login above
        // does not go through the app.
        ApplicationUtils.getInstance().putUserBean(user);
        HomeAdminManager.getInstance().setHomeAdminFlag(true); // the user's own home

        // Binds the camera as the add-device screens do, with the model id that DeviceClickUtils
        // routes to the Biu camera.
        request(SmartHomeUrlsItApig.bind, "{\"deviceId\":\"biu-7\",\"modelId\":\"0078003400030000\",\"deviceName\":\"门口\",\"mac\":\"biu-7\"}");
        HttpItapigBaseBean<DevicesListData> list = GsonUtils.fromJsonObject(request(SmartHomeUrlsItApig.all, "{\"familyId\":\"\",\"gId\":\"\"}"), DevicesListData.class);
        DevicesListData devices = list.getResponseData();
        // The bound camera is the only device, so it is at index 0; its model is checked before it
        // is clicked.
        assertEquals("0078003400030000", devices.getDevices().get(0).getModel());

        MyBaseActivity home = Robolectric.buildActivity(MyBaseActivity.class).setup().get();
        // Runs the list's click handler on the device exactly as the list serialises it to JSON.
        DeviceClickUtils.getInstance().progressClick(home, GsonUtils.toJson(devices.getDevices().get(0)), "{}");
        Intent tips = shadowOf(home).getNextStartedActivity();
        assertEquals(BiuCameraBindTipsActivity.class.getName(), tips.getComponent().getClassName());
        Activity tipsScreen = Robolectric.buildActivity(BiuCameraBindTipsActivity.class, tips).setup().get();
        // The fast-click guard would drop a click made sooner after the screen was built.
        Thread.sleep(600); // past the fast-click guard
        tipsScreen.findViewById(R.id.btn_next).performClick();
        // The tips' next button starts the live view; its deviceMac extra must carry the bound
        // device's id.
        Intent live = shadowOf(tipsScreen).getNextStartedActivity();
        assertEquals("biu-7", live.getStringExtra("deviceMac"));

        BiuCameraRealPlayActivity screen = Robolectric.buildActivity(BiuCameraRealPlayActivity.class, live).setup().get();
        // The live view has the same fast-click guard, so the test waits again before opening its
        // menu.
        Thread.sleep(600);
        screen.findViewById(R.id.ivMore).performClick();
        // The more menu is a PopupWindow, so its delete row is found through the application's
        // latest popup and not in the activity's views.
        shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.delete_device_ll).performClick();
        assertTrue(ShadowDialog.getLatestDialog() instanceof BiuCameraUnBindDialog);
        // Confirming the unbind dialog sends the unbind request; its result arrives
        // asynchronously.
        ShadowDialog.getLatestDialog().findViewById(R.id.ok_btn).performClick();
        String after = "";
        // Re-asks the cloud every 100 ms for up to 20 s until the device list is empty, idling the
        // main looper so the dialog's request callback can run.
        for (long end = System.currentTimeMillis() + 20000; !after.contains("\"devices\":[]") && System.currentTimeMillis() < end; Thread.sleep(100)) {
            ShadowLooper.idleMainLooper();
            after = request(SmartHomeUrlsItApig.all, "{}");
        }
        // The last answer is the failure message, so a failure shows what the cloud still listed.
        assertFalse(after, after.contains("biu-7"));
    }
}
