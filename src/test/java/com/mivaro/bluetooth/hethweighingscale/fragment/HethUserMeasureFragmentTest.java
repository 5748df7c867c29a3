/*
 * Opens HethMainActivity for a device that already has one member at the cloud server, and checks
 * the measure page placed in the data zone. Setup order matters: the application context, server,
 * signed-in account, enabled adapter and LE feature all go in before the activity is built, and
 * the member is added before the screen loads its list. The test polls until the activity has a
 * current user. It then reads the member's name from the page and clicks the weight and trend
 * areas to check which screens they start.
 */
package com.mivaro.bluetooth.hethweighingscale.fragment;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.bluetooth.BluetoothAdapter;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.widget.TextView;

import com.mivaro.bluetooth.commonfatscale.activity.HealthActivity;
import com.mivaro.bluetooth.commonfatscale.activity.HistoryActivity;
import com.mivaro.bluetooth.commonfatscale.fragment.FatScalePagesTest;
import com.mivaro.bluetooth.hethweighingscale.activity.HethMainActivity;
import com.mivaro.smarthome.R;
import com.mivaro.smarthome.bean.UserBean;
import com.mivaro.smarthome.config.SmartHomeConfig;
import com.mivaro.smarthome.utils.ApplicationUtils;
import com.mivaro.standin.CloudServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;


/** The weight scale's measure page shows the first family member and opens their figures and history. */
@RunWith(RobolectricTestRunner.class)
public class HethUserMeasureFragmentTest {

    @Test
    public void showsTheFirstMemberAndOpensTheirWeightAndHistory() throws Exception {
        ApplicationUtils.getInstance().setContext(RuntimeEnvironment.getApplication());
        // Each call starts a server and points the app's config at it, so the member added below
        // exists only on this test's server.
        SmartHomeConfig.setServer(CloudServer.start());
        UserBean account = new UserBean();
        account.userId = "u1";
        ApplicationUtils.getInstance().putUserBean(account);
        // Unlike the Bluetooth-off tests, this one enables the adapter and declares LE support
        // before the screen starts.
        shadowOf(BluetoothAdapter.getDefaultAdapter()).setEnabled(true);
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).setSystemFeature(PackageManager.FEATURE_BLUETOOTH_LE, true);
        FatScalePagesTest.addMember("C8:FD:19:00:01:03", "1", "Ann"); // as the new-member screen adds one at the cloud
        HethMainActivity screen = Robolectric.buildActivity(HethMainActivity.class,
                new Intent().putExtra("mac_id", "C8:FD:19:00:01:03").putExtra("mc_name", "体重秤")).setup().get();
        // Polls for up to 20 seconds, idling the main looper every 50 ms so the member list's
        // reply can be delivered on the main thread; if time runs out the loop just ends and the
        // name assertion below fails.
        for (long end = System.currentTimeMillis() + 20000; screen.mCurrentUser == null && System.currentTimeMillis() < end; ) {
            Thread.sleep(50);
            ShadowLooper.idleMainLooper();
        }

        // The page is looked up by the container id it was added to, so the cast relies on
        // HethUserMeasureFragment being the fragment in that container.
        HethUserMeasureFragment page = (HethUserMeasureFragment) screen.getSupportFragmentManager().findFragmentById(R.id.heth_data_zone_fLayout);
        assertEquals("Ann", ((TextView) page.getView().findViewById(R.id.txt_user_name)).getText().toString());
        page.getView().findViewById(R.id.flayout_weight).performClick();
        // getNextStartedActivity hands out started intents in order, so each click's intent is
        // read before the next click.
        Intent health = shadowOf(screen).getNextStartedActivity();
        assertEquals(HealthActivity.class.getName(), health.getComponent().getClassName());
        // The isFrom extra names the screen that started the health screen.
        assertEquals("HethMainActivity", health.getStringExtra("isFrom"));
        page.getView().findViewById(R.id.rlayout_weight_trendcy).performClick();
        assertEquals(HistoryActivity.class.getName(), shadowOf(screen).getNextStartedActivity().getComponent().getClassName());
    }
}
