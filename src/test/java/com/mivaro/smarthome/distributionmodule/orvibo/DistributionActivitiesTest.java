/*
 * Drives the hub's Wi-Fi set-up screens with Robolectric: the prepare screen that gathers the SSID
 * and password, the Wi-Fi list, the scan-failure screen and the bound-by-other screen. Tests that
 * need scanned networks open a loopback ServerSocket on SyleDexHelper.PORT that answers every line
 * it reads with one fixed JSON array. They then poll with waitFor until the screen shows the
 * result. setUp marks the app status as normal before any activity is built, and tearDown closes
 * the socket so the next test can bind the same port.
 */
package com.mivaro.smarthome.distributionmodule.orvibo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.mivaro.smarthome.MyBaseActivity;
import com.mivaro.smarthome.R;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

/** The remote-control hub's network set-up screens. */
@RunWith(RobolectricTestRunner.class)
public class DistributionActivitiesTest {
    /**
     * Set only by deviceAnswers, and null in tests that do not talk to a device.
     */
    private ServerSocket device;

    @Before
    public void setUp() {
        MyBaseActivity.APP_STATUS = MyBaseActivity.APP_STATUS_NORMAL;
    }

    @After
    public void tearDown() throws Exception {
        if (device != null) {
            device.close();
        }
    }

    /** A device on its hotspot port that answers each command line with the given line. */
    private void deviceAnswers(String line) throws Exception {
        // Bound to loopback with a backlog of 1; the thread below accepts exactly one connection.
        device = new ServerSocket(syledex.orvibo.com.config.SyleDexHelper.PORT, 1, InetAddress.getLoopbackAddress());
        Thread t = new Thread(() -> {
            // Serves a single client; once that client disconnects, the socket closes and the
            // thread ends.
            try (Socket s = device.accept()) {
                BufferedReader in = new BufferedReader(new InputStreamReader(s.getInputStream(), StandardCharsets.UTF_8));
                OutputStream out = s.getOutputStream();
                // Replies once for each line received, whatever the line says, so every command
                // the screen sends gets the same list.
                while (in.readLine() != null) {
                    out.write((line + "\n").getBytes(StandardCharsets.UTF_8));
                    out.flush();
                }
            } catch (Exception ignored) {
            }
        });
        // A daemon thread, so one still blocked in accept or readLine does not keep the test JVM
        // alive.
        t.setDaemon(true);
        t.start();
    }

    /**
     * Returns quietly on timeout; the assertion that follows reports the failure.
     */
    private static void waitFor(java.util.function.BooleanSupplier done) throws InterruptedException {
        for (long end = System.currentTimeMillis() + 20000; !done.getAsBoolean() && System.currentTimeMillis() < end; ) {
            Thread.sleep(50);
            ShadowLooper.idleMainLooper();
        }
    }

    @Test
    public void prepareNetNeedsSsidAndPasswordThenStartsConnecting() {
        DistributionPrepareNetActivity a = Robolectric.buildActivity(DistributionPrepareNetActivity.class,
                new Intent().putExtra("pid", "p1")).setup().get();
        // Tapping the SSID row opens the Wi-Fi list for a result.
        a.findViewById(R.id.ll_distribution_set_net_ssid).performClick();
        Intent list = shadowOf(a).getNextStartedActivity();
        assertEquals(DistributionWifiListActivity.class.getName(), list.getComponent().getClassName());

        // Feeds back a pick as if the list screen had finished with RESULT_OK and a back_ssid
        // extra.
        shadowOf(a).receiveResult(list, Activity.RESULT_OK, new Intent().putExtra("back_ssid", "HomeWifi"));
        assertEquals("HomeWifi", ((TextView) a.findViewById(R.id.tv_distribution_set_net_ssid)).getText().toString());
        // With an SSID but no password, Next starts nothing and the screen stays open.
        a.findViewById(R.id.bt_distribution_next).performClick();
        assertNull(shadowOf(a).getNextStartedActivity());
        assertFalse(a.isFinishing());

        ((EditText) a.findViewById(R.id.et_distribution_set_net_pwd)).setText("secret1");
        a.findViewById(R.id.bt_distribution_next).performClick();
        // Now Next starts the connect screen with ssid and pwd extras and finishes this one.
        Intent connect = shadowOf(a).getNextStartedActivity();
        assertEquals(DistributionConnectNetActivity.class.getName(), connect.getComponent().getClassName());
        assertEquals("HomeWifi", connect.getStringExtra("ssid"));
        assertEquals("secret1", connect.getStringExtra("pwd"));
        assertTrue(a.isFinishing());
    }

    @Test
    public void prepareNetPicksTheStrongestNetworkAndKeepsThePasswordAsTyped() throws Exception {
        // Beta at -60 and Alpha at -40: the higher, less negative rssi wins, so Alpha is filled
        // in.
        deviceAnswers("[{\"ssid\":\"Beta\",\"rssi\":\"-60\"},{\"ssid\":\"Alpha\",\"rssi\":\"-40\"}]");
        DistributionPrepareNetActivity a = Robolectric.buildActivity(DistributionPrepareNetActivity.class,
                new Intent().putExtra("pid", "p1")).setup().get();
        TextView ssid = a.findViewById(R.id.tv_distribution_set_net_ssid);
        // The list arrives from the socket on another thread, and the SSID text stays empty until
        // it is applied on the main looper.
        waitFor(() -> ssid.getText().length() > 0);
        assertEquals("Alpha", ssid.getText().toString());
        ((EditText) a.findViewById(R.id.et_distribution_set_net_pwd)).setText(" secret1 ");
        a.findViewById(R.id.bt_distribution_next).performClick();
        assertEquals(" secret1 ", shadowOf(a).getNextStartedActivity().getStringExtra("pwd"));
    }

    @Test
    public void wifiListPutsTheCurrentNetworkFirstAndReturnsThePick() throws Exception {
        // Alpha appears twice (-40 and -45), so the three entries show as two networks, and Beta,
        // passed in as the current ssid, must be listed first.
        deviceAnswers("[{\"ssid\":\"Alpha\",\"rssi\":\"-40\"},{\"ssid\":\"Beta\",\"rssi\":\"-60\"},{\"ssid\":\"Alpha\",\"rssi\":\"-45\"}]");
        DistributionWifiListActivity a = Robolectric.buildActivity(DistributionWifiListActivity.class,
                new Intent().putExtra("ssid", "Beta")).setup().get();
        RecyclerView list = a.findViewById(R.id.recyclerview_wifi_list);
        waitFor(() -> list.getAdapter().getItemCount() > 0);
        assertEquals(2, list.getAdapter().getItemCount());

        // Measuring and laying out by hand makes the list bind view holders, which
        // findViewHolderForAdapterPosition needs.
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 480, 800);
        View first = list.findViewHolderForAdapterPosition(0).itemView;
        assertEquals("Beta", ((TextView) first.findViewById(R.id.tv_item_wifi)).getText().toString());
        // Position 1 is Alpha; clicking it sets RESULT_OK with Alpha in back_ssid.
        list.findViewHolderForAdapterPosition(1).itemView.performClick();
        assertEquals(Activity.RESULT_OK, shadowOf(a).getResultCode());
        assertEquals("Alpha", shadowOf(a).getResultIntent().getStringExtra("back_ssid"));
        // Drains the main-looper work still pending after the pick.
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void scanFailExplainsTheErrorAndRetryCloses() {
        // scan_error selects the tip1_scan_error text, and retry finishes the screen.
        DistributionScanFailActivity a = Robolectric.buildActivity(DistributionScanFailActivity.class,
                new Intent().putExtra("distribution_error_type", "scan_error")).setup().get();
        assertEquals(a.getString(R.string.tip1_scan_error), ((TextView) a.findViewById(R.id.tip1)).getText().toString());
        a.findViewById(R.id.retry).performClick();
        assertTrue(a.isFinishing());

        // bind_by_other_error hides both tip3 and the retry button.
        DistributionScanFailActivity other = Robolectric.buildActivity(DistributionScanFailActivity.class,
                new Intent().putExtra("distribution_error_type", "bind_by_other_error")).setup().get();
        assertEquals(View.GONE, other.findViewById(R.id.tip3).getVisibility());
        assertEquals(View.GONE, other.findViewById(R.id.retry).getVisibility());
    }

    @Test
    public void boundByOtherShowsWhoHoldsIt() {
        DistributionBindByOtherActivity a = Robolectric.buildActivity(DistributionBindByOtherActivity.class,
                new Intent().putExtra("desc", "设备已被138****0000绑定，")).setup().get();
        assertEquals("设备已被138****0000绑定，请解绑原账户再进行绑定",
                ((TextView) a.findViewById(R.id.tip2)).getText().toString());
    }
}
