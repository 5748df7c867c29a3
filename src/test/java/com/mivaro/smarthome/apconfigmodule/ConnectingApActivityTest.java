/*
 * Runs AP-mode configuration end to end within one process. The Wi-Fi shadow reports the phone on
 * the SN_AP_1 hotspot, and a thread on a loopback server socket answers as the device would. The
 * activity is given the home SSID and password, that socket's port and the device. The test pumps
 * the main looper and fires the registered network callbacks until step 3 turns bold. It then
 * checks the credentials the device thread decrypted and the marks on the three steps.
 */
package com.mivaro.smarthome.apconfigmodule;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.net.ConnectivityManager;
import android.net.DhcpInfo;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Looper;
import android.widget.TextView;

import com.mivaro.smarthome.R;
import com.mivaro.smarthome.apconfigmodule.bean.SuningApDevice;
import com.mivaro.smarthome.apconfigmodule.manager.SuningApConfigManager;
import com.mivaro.smarthome.apconfigmodule.util.APConfigXXTea;
import com.mivaro.smarthome.utils.encrypt.Base64;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowNetwork;
import org.robolectric.shadows.ShadowWifiInfo;

import java.io.InputStream;
import java.io.OutputStream;
import java.lang.reflect.Field;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.concurrent.atomic.AtomicReference;

/**
 * AP-mode configuration: the phone is on the device's hotspot; a device stand-in on loopback
 * answers the AP protocol (query, then the XXTEA-encrypted router credentials); the screen marks
 * the first steps done and, the phone back on the home Wi-Fi, moves on to finding the device.
 */
@RunWith(RobolectricTestRunner.class)
public class ConnectingApActivityTest {

    @Test
    public void deviceOnItsHotspotReceivesTheHomeWifi() throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        WifiManager wifi = (WifiManager) app.getSystemService(Context.WIFI_SERVICE);
        WifiInfo info = ShadowWifiInfo.newInstance();
        // This SSID is the same one set on the SuningApDevice passed to the screen below.
        shadowOf(info).setSSID("SN_AP_1");
        shadowOf(wifi).setConnectionInfo(info);
        DhcpInfo dhcp = new DhcpInfo();
        dhcp.ipAddress = 0x0100007f;
        shadowOf(wifi).setDhcpInfo(dhcp);

        // The key is read from the manager's private static field by reflection, so the device
        // side encrypts and decrypts with the manager's own key.
        Field keyField = SuningApConfigManager.class.getDeclaredField("XX_TEA_KEY");
        keyField.setAccessible(true);
        String key = (String) keyField.get(null);
        AtomicReference<String> received = new AtomicReference<>();
        // Port 0 picks a free port, and the backlog of 1 serves the single connection. The port's
        // number is passed to the activity as the port extra.
        ServerSocket server = new ServerSocket(0, 1, InetAddress.getLoopbackAddress());
        Thread device = new Thread(() -> {
            try (Socket s = server.accept()) {
                InputStream in = s.getInputStream();
                OutputStream out = s.getOutputStream();
                byte[] buf = new byte[512];
                int n = in.read(buf);
                // The first message must be exactly the query. Anything else ends the thread
                // without an answer, and the test then fails on received being null.
                if (!"{\"T\":\"Q\"}".equals(new String(buf, 0, n, StandardCharsets.UTF_8))) {
                    return;
                }
                // Acknowledges with code 0. The next read holds the router credentials under d, as
                // Base64 of the XXTEA ciphertext.
                out.write("{\"code\":\"0\"}".getBytes(StandardCharsets.UTF_8));
                n = in.read(buf);
                JSONObject router = new JSONObject(new String(buf, 0, n, StandardCharsets.UTF_8));
                byte[] plain = APConfigXXTea.decrypt(Base64.decode(router.getString("d")), key);
                // The decrypted text is trimmed before it is stored, then parsed as JSON with SSID
                // and PWD below.
                received.set(new String(plain, StandardCharsets.UTF_8).trim());
                // The reply carries the device's PID and MAC, encrypted and encoded the same way.
                String d = Base64.encode(APConfigXXTea.encrypt("{\"PID\":\"pid1\",\"MAC\":\"AABBCCDDEEFF\"}", key));
                out.write(("{\"code\":\"0\",\"d\":\"" + d + "\"}").getBytes(StandardCharsets.UTF_8));
                out.flush();
                // Keeps the socket open briefly so the activity can read the reply before
                // try-with-resources closes it.
                Thread.sleep(500);
            } catch (Exception ignored) {
            }
        });
        device.start();

        SuningApDevice ap = new SuningApDevice();
        ap.setSsid("SN_AP_1");
        Intent intent = new Intent(app, ConnectingApActivity.class)
                .putExtra("ssid", "home")
                .putExtra("password", "secret")
                .putExtra("port", String.valueOf(server.getLocalPort()))
                .putExtra("device", ap);
        ActivityController<ConnectingApActivity> controller =
                Robolectric.buildActivity(ConnectingApActivity.class, intent).setup();
        ConnectingApActivity activity = controller.get();
        TextView step1 = activity.findViewById(R.id.box_connecting_setp1);
        TextView step2 = activity.findViewById(R.id.box_connecting_setp2);
        TextView step3 = activity.findViewById(R.id.box_connecting_setp3);

        ConnectivityManager cm = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        long end = System.currentTimeMillis() + 15000;
        // Polls for up to 15 seconds until step 3 is bold.
        while (System.currentTimeMillis() < end && !isBold(step3)) {
            // The phone's Wi-Fi network comes up for each socket the manager binds to it.
            for (ConnectivityManager.NetworkCallback cb : new ArrayList<>(shadowOf(cm).getNetworkCallbacks())) {
                cb.onAvailable(ShadowNetwork.newInstance(1));
            }
            // Drains the main looper so posted UI updates apply before the next check.
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(50);
        }
        // The screen is torn down before the asserts.
        controller.pause().stop().destroy();
        // Lets the manager's wait for the home network end.
        shadowOf(info).setSSID("home");
        // Closing the server makes an accept that is still waiting fail, which ends the device
        // thread.
        server.close();

        assertNotNull("the device got no credentials", received.get());
        JSONObject creds = new JSONObject(received.get());
        assertEquals("home", creds.getString("SSID"));
        assertEquals("secret", creds.getString("PWD"));
        assertTrue(isBold(step3));
        // Steps 1 and 2 count as done when they are no longer bold and show a left compound
        // drawable.
        assertTrue(!isBold(step2) && step2.getCompoundDrawables()[0] != null);
        assertTrue(!isBold(step1) && step1.getCompoundDrawables()[0] != null);
    }

    private static boolean isBold(TextView view) {
        Typeface t = view.getTypeface();
        // Bold is read from the typeface's style bits, and a null typeface counts as not bold.
        return t != null && (t.getStyle() & Typeface.BOLD) != 0;
    }
}
