/*
 * Signs a user in and binds a device with a name and a group through plain HTTP posts, then opens
 * the details screen for that device id. It waits until the name view fills, then expects the
 * bound name, the group shown as the room, and the content view visible.
 */
package com.mivaro.smarthome.ui.devicemanage;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.mivaro.mobile.ebuy.snsdk.net.SuningCaller;
import com.mivaro.smarthome.MyBaseActivity;
import com.mivaro.smarthome.R;
import com.mivaro.smarthome.app.SuningBaseApplication;
import com.mivaro.smarthome.start.StartEnvironment;
import com.mivaro.smarthome.utils.ApplicationUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;

import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;

/** A bound device's details: the screen asks the cloud for the device and shows its name and room. */
@RunWith(RobolectricTestRunner.class)
@Config(application = SuningBaseApplication.class)
public class DeviceManageDetialsActivityTest {

    /**
     * Sends body as UTF-8 with the given Content-Type to the address that the network caller's
     * route maps url to. The reply is only opened and closed, but getInputStream throws for an
     * error status, so a rejected request fails the test.
     */
    private static void post(String url, String body, String type) throws Exception {
        HttpURLConnection c = (HttpURLConnection) new URL(SuningCaller.getInstance().route(url)).openConnection();
        c.setRequestMethod("POST");
        c.setDoOutput(true);
        c.setRequestProperty("Content-Type", type);
        try (OutputStream os = c.getOutputStream()) {
            os.write(body.getBytes(StandardCharsets.UTF_8));
        }
        c.getInputStream().close();
    }

    @Test
    public void showsTheBoundDevicesDetails() throws Exception {
        // The caller is initialised before post runs, because post resolves its address through
        // the caller's route.
        StartEnvironment.begin();
        SuningCaller.getInstance().init(RuntimeEnvironment.getApplication());
        ApplicationUtils.getInstance().setContext(RuntimeEnvironment.getApplication());
        MyBaseActivity.APP_STATUS = MyBaseActivity.APP_STATUS_NORMAL;
        post("https://passport.example/ids/login", "username=details-user&password=secret", "application/x-www-form-urlencoded");
        post("https://open.example/open-web/api/v3/bind", "{\"deviceId\":\"dev-42\",\"name\":\"Air purifier\",\"groupName\":\"Study\"}",
                "application/json");

        Intent open = new Intent(RuntimeEnvironment.getApplication(), DeviceManageDetialsActivity.class).putExtra("deviceId", "dev-42");
        DeviceManageDetialsActivity screen = Robolectric.buildActivity(DeviceManageDetialsActivity.class, open).setup().get();
        TextView name = screen.findViewById(R.id.devicename);
        // Polls the name view every 25 ms, draining the main looper, for up to 20 seconds; the
        // view stays empty until the reply has been shown.
        for (long end = System.currentTimeMillis() + 20000; name.getText().length() == 0 && System.currentTimeMillis() < end; ) {
            Thread.sleep(25);
            ShadowLooper.idleMainLooper();
        }
        assertEquals("Air purifier", name.getText().toString());
        assertEquals("Study", ((TextView) screen.findViewById(R.id.roomstext)).getText().toString());
        assertEquals(View.VISIBLE, screen.findViewById(R.id.contentview).getVisibility());
    }
}
