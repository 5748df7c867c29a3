/*
 * Checks that the power key on a bound air conditioner's template panel reaches the server. The
 * test starts CloudServer and points SmartHomeConfig and the SDK addresses at it. It logs in and
 * binds device AC1 over plain HTTP with the post helper, and saves the device locally as
 * connected. It then opens PanelActivity with a one-key template and a starting state of power on,
 * and clicks the power button found in its view tree. It polls the server's device list for up to
 * 20 s until AC1 reports SN_POWER "0". After each test, every cookie is removed, so the session
 * does not carry into other tests.
 */
package com.mivaro.smarthome.panel.activity;

import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;

import com.mivaro.mobile.ebuy.snsdk.net.SuningCaller;
import com.mivaro.smarthome.MyBaseActivity;
import com.mivaro.smarthome.config.SmartHomeConfig;
import com.mivaro.smarthome.db.manager.SmartDeviceManager;
import com.mivaro.smarthome.db.model.SmartDeviceInfo;
import com.mivaro.smarthome.panel.view.powerbutton.PowerButton;
import com.mivaro.smarthome.urls.SmartHomeUrlsItApig;
import com.mivaro.smarthome.utils.ApplicationUtils;
import com.mivaro.standin.CloudServer;

import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.Collections;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

/**
 * A bound air conditioner's template panel: its power key sends the command through the host to the
 * cloud, and the device (the cloud stand-in) keeps the new power state, which the device list reports.
 */
@RunWith(RobolectricTestRunner.class)
public class PanelActivityTest {

    /**
     * A model-type panel with one container, TOP, holding a COM_POWER component tied to the
     * SN_POWER key, whose values "0" and "1" show as 关 and 开. The component list is a JSON string
     * inside the JSON, hence the doubly escaped quotes.
     */
    private static final String TEMPLATE = "{\"desc\":\"SUCCESS\",\"data\":{\"panelType\":\"PANEL_TYPE_MODEL\",\"containers\":[{\"containerId\":\"TOP\",\"containerAlign\":0,"
            + "\"component\":\"[{\\\"COM_POWER\\\":\\\"SN_POWER\\\"}]\"}],\"keys\":[{\"key\":\"SN_POWER\",\"name\":\"开关\",\"k\":[\"0\",\"1\"],\"v\":[\"关\",\"开\"],\"icon\":[\"\",\"\"]}]}}";

    /**
     * POSTs the body to the server under /host/. With a cookie, it sends the cookie as authId and
     * returns the response body. Without one, it returns the authId value from Set-Cookie. For
     * example, "authId=abc; Path=/" splits at ";" into "authId=abc", and the split at the first
     * "=" gives "abc". The limit of 2 keeps any "=" inside the value.
     */
    private static String post(String server, String path, String body, String cookie) throws Exception {
        HttpURLConnection c = (HttpURLConnection) new URL(server + "/host/" + path).openConnection();
        c.setRequestMethod("POST");
        c.setDoOutput(true);
        if (cookie != null) {
            c.setRequestProperty("Cookie", "authId=" + cookie);
        }
        try (OutputStream out = c.getOutputStream()) {
            out.write(body.getBytes(StandardCharsets.UTF_8));
        }
        try (InputStream in = c.getInputStream()) {
            String text = new String(in.readAllBytes(), StandardCharsets.UTF_8);
            return cookie != null ? text : c.getHeaderField("Set-Cookie").split(";")[0].split("=", 2)[1];
        }
    }

    /**
     * Depth-first search for the first PowerButton in the tree, or null if there is none; a null
     * here makes the click in the test throw.
     */
    private static PowerButton powerButton(View v) {
        if (v instanceof PowerButton) {
            return (PowerButton) v;
        }
        // The loop condition checks for a ViewGroup on each pass, so a plain View ends the search
        // at once.
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            PowerButton found = powerButton(((ViewGroup) v).getChildAt(i));
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    @After
    public void signOut() {
        SuningCaller.getInstance().removeAllCookies();
    }

    @Test
    public void powerKeySwitchesTheBoundDeviceOffAtTheCloud() throws Exception {
        ApplicationUtils.getInstance().setContext(RuntimeEnvironment.getApplication());
        MyBaseActivity.APP_STATUS = MyBaseActivity.APP_STATUS_NORMAL;
        String server = CloudServer.start();
        SmartHomeConfig.setServer(server);
        // Runs after setServer, so whatever it sets up sees the local server.
        SmartHomeUrlsItApig.setSdkUrl();
        String session = post(server, "ids/login", "username=13900006666&password=pw", null);
        // The session cookie is registered with the app's caller, so the panel's own requests are
        // sent as this user.
        SuningCaller.getInstance().addCookie(server, "authId", session);
        // Binds AC1 on the server with the same model the panel is opened with as device_category.
        post(server, "open-web/api/v3/bind", "deviceId=AC1&model=0046000100010000&name=空调", session);
        SmartDeviceInfo info = new SmartDeviceInfo();
        info.setDeviceId("AC1");
        info.setIsConnected(true); // as the device list saves a bound device
        info.setDeviceCategory("0046000100010000");
        SmartDeviceManager.getSingleton().saveSmartDeviceInfoList(Collections.singletonList(info));

        Intent intent = new Intent(RuntimeEnvironment.getApplication(), PanelActivity.class).putExtra("mac_id", "AC1")
                .putExtra("mc_name", "空调").putExtra("device_category", "0046000100010000").putExtra("template", TEMPLATE)
                .putExtra("msg", "{\"modId\":\"AC1\",\"stateSet\":[{\"state\":\"SN_POWER\",\"value\":\"1\"}]}");
        PanelActivity panel = Robolectric.buildActivity(PanelActivity.class, intent).setup().get();
        powerButton(panel.getWindow().getDecorView()).performClick();

        String list = "";
        // Each pass first runs the main looper so the click's posted work can proceed, then sleeps
        // 100 ms and asks the server for its list. It stops at "SN_POWER":"0" or after 20 s.
        for (long end = System.currentTimeMillis() + 20000; !list.contains("\"SN_POWER\":\"0\"") && System.currentTimeMillis() < end; ) {
            ShadowLooper.idleMainLooper();
            Thread.sleep(100);
            list = post(server, "open-web/api/v3/list", "", session);
        }
        // The last list is the assertion's message, so a failure shows what the server reported.
        assertTrue(list, list.contains("\"SN_POWER\":\"0\""));
    }
}
