package com.mivaro.smarthome.snnetconfiglibrary.finddevices;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import com.mivaro.smarthome.R;
import com.mivaro.smarthome.config.SmartHomeConfig;
import com.mivaro.smarthome.urls.SmartHomeUrlsItApig;
import com.mivaro.standin.CloudServer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;

/**
 * Binding a device someone else already holds: the page asks the cloud who bound it and names that
 * account; for a device the cloud does not know it shows the general message.
 */
@RunWith(RobolectricTestRunner.class)
public class AlreadyBindActivityTest {
    private String server;

    @Before
    public void setUp() {
        // setSdkUrl is called after setServer, so it runs with the new server already in place.
        server = CloudServer.start();
        SmartHomeConfig.setServer(server);
        SmartHomeUrlsItApig.setSdkUrl();
    }

    /**
     * Sends the body as UTF-8 and returns the Set-Cookie header, or null when the answer has none.
     */
    private String post(String path, String body, String cookie) throws Exception {
        HttpURLConnection c = (HttpURLConnection) new URL(server + "/host/" + path).openConnection();
        c.setRequestMethod("POST");
        c.setDoOutput(true);
        if (cookie != null) {
            c.setRequestProperty("Cookie", cookie);
        }
        try (OutputStream out = c.getOutputStream()) {
            out.write(body.getBytes(StandardCharsets.UTF_8));
        }
        // Reading the response sends the request and throws for a 4xx or 5xx status, so a failed
        // login or bind stops the test here.
        c.getInputStream().close();
        return c.getHeaderField("Set-Cookie");
    }

    private String shownFor(String deviceId) throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), AlreadyBindActivity.class)
                .putExtra(AlreadyBindActivity.DEVICE_ID, deviceId);
        AlreadyBindActivity activity = Robolectric.buildActivity(AlreadyBindActivity.class, intent).setup().get();
        TextView content = activity.findViewById(R.id.already_bind_tv);
        long end = System.currentTimeMillis() + 20000;
        // Idles the main looper every 20 ms for up to 20 s until the text is non-empty. Past the
        // deadline the empty text is returned and the contains check fails.
        while (System.currentTimeMillis() < end && content.getText().length() == 0) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        return content.getText().toString();
    }

    @Test
    public void namesTheAccountThatBoundTheDevice() throws Exception {
        String cookie = post("ids/login", "username=13900001111&password=pw", null);
        // split(";")[0] keeps only the name=value pair of Set-Cookie; for example, SID=abc; Path=/
        // gives SID=abc.
        post("open-web/api/v3/bind", "deviceId=dev-owned", cookie.split(";")[0]);

        assertTrue(shownFor("dev-owned").contains("该设备已被用户13900001111绑定"));
    }

    @Test
    public void unknownDeviceGetsTheGeneralMessage() throws Exception {
        // No bind was posted for this id, so the cloud has no owner to name.
        assertTrue(shownFor("dev-nobody").contains("该设备已被其他用户绑定"));
    }
}
