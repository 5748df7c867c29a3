/*
 * Robolectric test that runs the Wi-Fi module bind flow end to end against a local cloud server.
 * It signs in over raw HTTP, gives the session cookie to SuningCaller, fakes a Wi-Fi connection,
 * opens the tips page with the router's credentials and taps through it. It then plays the module
 * by sending a UDP answer over loopback, and polls the cloud until the device reports the account
 * as its owner. The post helper serves both the sign-in and the owner query, and signOut clears
 * the shared cookie store after each test.
 */
package com.mivaro.smarthome.snnetconfiglibrary.finddevices;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Looper;
import android.util.Base64;

import com.mivaro.smarthome.R;
import com.mivaro.smarthome.config.SmartHomeConfig;
import com.mivaro.smarthome.urls.SmartHomeUrlsItApig;
import com.mivaro.standin.CloudServer;
import com.mivaro.mobile.ebuy.snsdk.net.SuningCaller;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowWifiInfo;

import java.io.InputStream;
import java.io.OutputStream;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.HttpURLConnection;
import java.net.InetAddress;
import java.net.URL;
import java.nio.charset.StandardCharsets;

/**
 * The add-device tips page for a Wi-Fi module: the user confirms and connects, the page hands the
 * router's credentials to the module (an Alnetro module on loopback answers the onboarding) and
 * binds the module it reported to the signed-in account at the cloud.
 */
@RunWith(RobolectricTestRunner.class)
public class DeviceBindTipsActivityTest {

    /**
     * Posts a UTF-8 body to server + "/host/" + path. With a cookie it sends authId and returns
     * the response text. Without one it acts as the sign-in and returns the authId value from
     * Set-Cookie, so "authId=abc; Path=/" gives "abc". A reply with no Set-Cookie header throws a
     * NullPointerException.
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

    @After
    public void signOut() {
        // SuningCaller is a singleton, so without this the session added in the test would carry
        // over into later tests in the same JVM.
        SuningCaller.getInstance().removeAllCookies();
    }

    @Test
    public void theModuleThatAnsweredIsBoundToTheAccount() throws Exception {
        String server = CloudServer.start();
        SmartHomeConfig.setServer(server);
        SmartHomeUrlsItApig.setSdkUrl();
        String session = post(server, "ids/login", "username=13900003333&password=pw", null);
        SuningCaller.getInstance().addCookie(server, "authId", session);
        WifiInfo wifi = ShadowWifiInfo.newInstance();
        shadowOf(wifi).setRssi(-45);
        shadowOf((WifiManager) RuntimeEnvironment.getApplication().getSystemService(Context.WIFI_SERVICE)).setConnectionInfo(wifi);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), DeviceBindTipsActivity.class)
                .putExtra("modelId", "m1").putExtra("bind", "alnetro")
                .putExtra("ssid", "home").putExtra("password", "secret");
        DeviceBindTipsActivity activity = Robolectric.buildActivity(DeviceBindTipsActivity.class, intent).setup().get();

        activity.findViewById(R.id.confirm_setting_ll).performClick();
        activity.findViewById(R.id.bind_device_tips_next).performClick();

        byte[] body = Base64.encode("{\"jid\":\"LID77\",\"devicetype\":5,\"mac\":\"AA:BB:CC:DD:EE:01\"}"
                .getBytes(StandardCharsets.UTF_8), Base64.NO_WRAP);
        // The answer's layout is byte 0 set to 0x01, byte 1 left at zero, then the Base64 JSON. A
        // body of n bytes gives a packet of n + 2 bytes.
        byte[] answer = new byte[body.length + 2];
        answer[0] = 0x01;
        System.arraycopy(body, 0, answer, 2, body.length);
        String owner = "";
        try (DatagramSocket module = new DatagramSocket()) {
            long end = System.currentTimeMillis() + 20000;
            // The answer is resent every round, because a UDP packet sent before anything listens
            // is simply lost. Each round also runs 200 ms of main-looper time and asks the cloud
            // for the owner. The loop stops once the username appears or after 20 seconds.
            while (!owner.contains("13900003333") && System.currentTimeMillis() < end) {
                module.send(new DatagramPacket(answer, answer.length, InetAddress.getLoopbackAddress(), 42000));
                shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(200));
                Thread.sleep(50);
                owner = post(server, "api/trade/shcss/queryDeviceBindUser", "deviceId=LID77", session);
            }
        }
        // Passing owner as the failure message shows the last cloud reply when the binding never
        // appears.
        assertTrue(owner, owner.contains("\"phoneNumber\":\"13900003333\""));
    }
}
