/*
 * Robolectric test, run under SuningBaseApplication, that signs in with a form post and opens the
 * gateway connect page. It types a gateway id and password, taps OK, and polls the cloud's device
 * list until the gateway shows up. Each request in the post helper goes to the URL that
 * SuningCaller's route gives for it.
 */
package com.mivaro.smarthome.snnetconfiglibrary.finddevices;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.widget.EditText;

import com.mivaro.mobile.ebuy.snsdk.net.SuningCaller;
import com.mivaro.smarthome.MyBaseActivity;
import com.mivaro.smarthome.R;
import com.mivaro.smarthome.app.SuningBaseApplication;
import com.mivaro.smarthome.start.StartEnvironment;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.time.Duration;

/**
 * Connecting a gateway by its id and password: the page binds the gateway to the signed-in account at
 * the cloud.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = SuningBaseApplication.class)
public class WuLianDeviceConnectActivityTest {

    /** A request of the signed-in user, through the app's HTTP client (its cookies and server). */
    private static JSONObject post(String url, String body) throws Exception {
        HttpURLConnection c = (HttpURLConnection) new URL(SuningCaller.getInstance().route(url)).openConnection();
        c.setRequestMethod("POST");
        c.setDoOutput(true);
        c.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
        try (OutputStream os = c.getOutputStream()) {
            os.write(body.getBytes(StandardCharsets.UTF_8));
        }
        // The whole reply is read into a buffer and parsed as one JSON object, so a reply that is
        // not JSON throws JSONException.
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        try (InputStream in = c.getInputStream()) {
            in.transferTo(out);
        }
        return new JSONObject(out.toString("UTF-8"));
    }

    @Test
    public void theGatewayIsBoundToTheSignedInAccount() throws Exception {
        StartEnvironment.begin();
        // SuningCaller is initialised with the application before the sign-in, since post routes
        // every request through it.
        SuningCaller.getInstance().init(RuntimeEnvironment.getApplication());
        MyBaseActivity.APP_STATUS = MyBaseActivity.APP_STATUS_NORMAL;
        post("https://passport.example/ids/login", "username=gateway-owner&password=secret");
        Intent open = new Intent(RuntimeEnvironment.getApplication(), WuLianDeviceConnectActivity.class).putExtra("deviceId", "");
        WuLianDeviceConnectActivity screen = Robolectric.buildActivity(WuLianDeviceConnectActivity.class, open).setup().get();

        ((EditText) screen.findViewById(R.id.wulian_device_id)).setText("gw-77");
        ((EditText) screen.findViewById(R.id.wulian_password)).setText("secret");
        screen.findViewById(R.id.ok_btn).performClick();
        // Two seconds of main-looper time let the work the click queued run before polling starts.
        ShadowLooper.idleMainLooper(2, java.util.concurrent.TimeUnit.SECONDS);
        JSONArray devices = new JSONArray();
        // The list is asked for again every round until it holds a device or 20 seconds pass. The
        // 25 ms sleeps give background threads time to finish the bind.
        for (long end = System.currentTimeMillis() + 20000; devices.length() == 0 && System.currentTimeMillis() < end; ) {
            Thread.sleep(25);
            ShadowLooper.idleMainLooper();
            devices = post("https://open.example/open-web/api/v3/list", "").getJSONArray("devices");
        }

        assertEquals(1, devices.length());
        assertEquals("gw-77", devices.getJSONObject(0).getString("deviceId"));
    }
}
