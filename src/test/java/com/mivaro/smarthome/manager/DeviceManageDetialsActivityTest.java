/*
 * Runs the details screen against the server reached through the SDK caller. Each test logs a user
 * in and binds a device over plain HTTP, then opens DeviceManageDetialsActivity and waits for its
 * name field to fill from the cloud. The first test reaches the screen from
 * AddDeviceSuccessActivity's right-hand button and checks the name and room sent in the bind. The
 * second test opens the screen directly with showDelete and checks which dialog the delete button
 * shows.
 */
package com.mivaro.smarthome.manager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.TextView;

import com.mivaro.mobile.ebuy.snsdk.net.SuningCaller;
import com.mivaro.smarthome.MyBaseActivity;
import com.mivaro.smarthome.R;
import com.mivaro.smarthome.app.SuningBaseApplication;
import com.mivaro.smarthome.start.StartEnvironment;
import com.mivaro.smarthome.ui.findDevices.AddDeviceSuccessActivity;
import com.mivaro.smarthome.utils.ApplicationUtils;
import com.mivaro.wjacamera.util.WjaUnBindDialog;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;

/** After a device is added, "设备信息" opens its details, asked of the cloud by the trade API; removing a Wja camera asks in its own dialog. */
@RunWith(RobolectricTestRunner.class)
@Config(application = SuningBaseApplication.class)
public class DeviceManageDetialsActivityTest {

    /**
     * Sends one POST with a UTF-8 body. The address goes through the caller's route before
     * connecting, so the connection follows that mapping and not the literal host.
     */
    private static void post(String url, String body, String type) throws Exception {
        HttpURLConnection c = (HttpURLConnection) new URL(SuningCaller.getInstance().route(url)).openConnection();
        c.setRequestMethod("POST");
        c.setDoOutput(true);
        c.setRequestProperty("Content-Type", type);
        try (OutputStream os = c.getOutputStream()) {
            os.write(body.getBytes(StandardCharsets.UTF_8));
        }
        // Opening the response makes the request complete. HttpURLConnection throws an IOException
        // here for an error status, so a refused login or bind stops the test before any screen
        // opens.
        c.getInputStream().close();
    }

    @Test
    public void deviceInfoButtonOpensTheAddedDevicesDetails() throws Exception {
        StartEnvironment.begin();
        // The caller is initialised before post uses its route.
        SuningCaller.getInstance().init(RuntimeEnvironment.getApplication());
        ApplicationUtils.getInstance().setContext(RuntimeEnvironment.getApplication());
        MyBaseActivity.APP_STATUS = MyBaseActivity.APP_STATUS_NORMAL;
        // Login runs before bind, so the bind is made while this user is signed in. The two tests
        // log in under different user names.
        post("https://passport.example/ids/login", "username=added-user&password=secret", "application/x-www-form-urlencoded");
        post("https://open.example/open-web/api/v3/bind", "{\"deviceId\":\"dev-7\",\"name\":\"Kettle\",\"groupName\":\"Kitchen\"}",
                "application/json");

        Intent added = new Intent(RuntimeEnvironment.getApplication(), AddDeviceSuccessActivity.class).putExtra("deviceId", "dev-7");
        AddDeviceSuccessActivity success = Robolectric.buildActivity(AddDeviceSuccessActivity.class, added).setup().get();
        success.findViewById(R.id.btn_right_tv).performClick();
        Intent next = shadowOf(success).getNextStartedActivity();
        // The click must start the details screen. That same intent, with whatever extras it
        // carries, builds the screen below.
        assertEquals(DeviceManageDetialsActivity.class.getName(), next.getComponent().getClassName());

        DeviceManageDetialsActivity screen = Robolectric.buildActivity(DeviceManageDetialsActivity.class, next).setup().get();
        TextView name = screen.findViewById(R.id.devicename);
        // The name fills only when the cloud answers. The loop polls every 25 ms for up to 20 s,
        // idling the main looper so the answer's callback runs. An empty name at timeout fails the
        // assertion.
        for (long end = System.currentTimeMillis() + 20000; name.getText().length() == 0 && System.currentTimeMillis() < end; ) {
            Thread.sleep(25);
            ShadowLooper.idleMainLooper();
        }
        assertEquals("Kettle", name.getText().toString());
        // Name and room come from the name and groupName fields of the bind body.
        assertEquals("Kitchen", ((TextView) screen.findViewById(R.id.roomstext)).getText().toString());
    }

    @Test
    public void removingAWjaCameraAsksInItsOwnDialog() throws Exception {
        StartEnvironment.begin();
        SuningCaller.getInstance().init(RuntimeEnvironment.getApplication());
        ApplicationUtils.getInstance().setContext(RuntimeEnvironment.getApplication());
        MyBaseActivity.APP_STATUS = MyBaseActivity.APP_STATUS_NORMAL;
        post("https://passport.example/ids/login", "username=camera-user&password=secret", "application/x-www-form-urlencoded");
        post("https://open.example/open-web/api/v3/bind", "{\"deviceId\":\"W9\",\"name\":\"门口\",\"modelId\":\"0078003400010000\"}", "application/json");
        // Opened directly, without the success screen, and with showDelete set.
        Intent open = new Intent(RuntimeEnvironment.getApplication(), DeviceManageDetialsActivity.class).putExtra("deviceId", "W9").putExtra("showDelete", true);
        DeviceManageDetialsActivity screen = Robolectric.buildActivity(DeviceManageDetialsActivity.class, open).setup().get();
        TextView name = screen.findViewById(R.id.devicename);
        for (long end = System.currentTimeMillis() + 20000; name.getText().length() == 0 && System.currentTimeMillis() < end; ) {
            Thread.sleep(25);
            ShadowLooper.idleMainLooper();
        }
        // Delete is tapped only after the name has loaded, so the screen already holds the bound
        // device's details when it picks a dialog.
        screen.findViewById(R.id.deletebutton).performClick();
        // The latest dialog must be of that class and also showing, not merely created.
        assertTrue(ShadowDialog.getLatestDialog() instanceof WjaUnBindDialog);
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
    }
}
