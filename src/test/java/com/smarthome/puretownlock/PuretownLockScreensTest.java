/*
 * Exercises the lock's add, home, fingerprint, settings and member-picker screens, each built with
 * its intent extras. Answers from the lock are simulated by posting a DeviceStatusEvent on the
 * default EventBus. The main looper's clock is then moved ahead with idle, so subscribers and
 * delayed work run. Every test starts with APP_STATUS normal and the home-admin flag on, and
 * stored lock data goes through PuretownManager. Only the member picker test signs in and creates
 * a family over the network before opening its page.
 */
package com.smarthome.puretownlock;

import static com.mivaro.smarthome.start.SignedIn.post;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.bluetooth.BluetoothAdapter;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Looper;
import android.view.View;
import android.widget.CheckBox;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.mivaro.mobile.ebuy.snsdk.net.SuningCaller;
import com.mivaro.smarthome.MyBaseActivity;
import com.mivaro.smarthome.app.SuningBaseApplication;
import com.mivaro.smarthome.config.SmartHomeConfig;
import com.mivaro.smarthome.db.manager.PuretownManager;
import com.mivaro.smarthome.db.model.PuretownDeviceInfo;
import com.mivaro.smarthome.db.model.PuretownPasswordInfo;
import com.mivaro.smarthome.manager.HomeAdminManager;
import com.mivaro.smarthome.start.StartEnvironment;
import com.mivaro.smarthome.utils.ApplicationUtils;
import com.smarthome.puretownlock.bind.AddPuretownActivity;
import com.smarthome.puretownlock.event.DeviceStatusEvent;
import com.smarthome.puretownlock.fingerprint.CreateOrModifyFingerprintActivity;
import com.smarthome.puretownlock.fingerprint.FingerprintManagerActivity;
import com.smarthome.puretownlock.home.PuretownMainActivity;
import com.smarthome.puretownlock.password.SelectPasswordBelongToActivity;
import com.smarthome.puretownlock.settings.PuretownSettingsActivity;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

/** The Bluetooth lock's screens; the lock's answers come as the events its service posts. */
@RunWith(RobolectricTestRunner.class)
public class PuretownLockScreensTest {

    /**
     * Used both as the mac extra and as the mac of stored rows, so each screen finds the data the
     * test saved.
     */
    private static final String MAC = "AA:BB:CC:00:11:22";

    @Before
    public void launched() {
        MyBaseActivity.APP_STATUS = MyBaseActivity.APP_STATUS_NORMAL; // the launcher has run
        HomeAdminManager.getInstance().setHomeAdminFlag(true);
    }

    /**
     * idleFor moves the main looper's clock ahead and runs every task due by then, delayed ones
     * included.
     */
    private static void idle(int seconds) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(seconds));
    }

    /**
     * Builds a successful status carrying the given home flag, battery text and safe-mode text.
     */
    private static DeviceStatusEvent status(boolean home, String electric, String safeMode) {
        DeviceStatusEvent e = new DeviceStatusEvent();
        e.setSuccess("SUCCESS");
        e.setHome(home);
        e.setElectric(electric);
        e.setSafeMode(safeMode);
        return e;
    }

    @Test
    public void addingALockThatIsNotNearbyEndsWithNotFound() {
        // Bluetooth on, BLE present and both location permissions granted: the setup a search for
        // the lock needs before the connect button is pressed.
        shadowOf(BluetoothAdapter.getDefaultAdapter()).setEnabled(true);
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).setSystemFeature(PackageManager.FEATURE_BLUETOOTH_LE, true);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION,
                Manifest.permission.ACCESS_COARSE_LOCATION);
        Intent open = new Intent(RuntimeEnvironment.getApplication(), AddPuretownActivity.class).putExtra("modelId", "M-LOCK");
        AddPuretownActivity screen = Robolectric.buildActivity(AddPuretownActivity.class, open).setup().get();
        screen.findViewById(R.id.bt_connect_device).performClick();
        // Twenty-five seconds of looper time let the search end with nothing found, which the page
        // reports in a toast.
        idle(25);
        assertEquals("未找到门锁", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void homeShowsTheBatteryTheLockReports() {
        Intent open = new Intent(RuntimeEnvironment.getApplication(), PuretownMainActivity.class)
                .putExtra("mac_id", MAC).putExtra("mc_name", "Front door");
        PuretownMainActivity home = Robolectric.buildActivity(PuretownMainActivity.class, open).setup().get();
        EventBus.getDefault().post(status(true, "30", "close")); // 25 to 35 reads as 25%
        idle(1);
        assertEquals("25%", ((TextView) home.findViewById(R.id.tv_battery)).getText().toString());
    }

    @Test
    public void fingerprintsListTheLocksAndTheAdminMayAddOne() {
        // A type 2 row for this mac; the fingerprint list must show it as its only item.
        PuretownPasswordInfo thumb = new PuretownPasswordInfo();
        thumb.setMac(MAC);
        thumb.setPwdType("2");
        thumb.setAgingId("1");
        thumb.setName("Right thumb");
        PuretownManager.getInstance().insertPasswordInfo(thumb);
        Intent open = new Intent(RuntimeEnvironment.getApplication(), FingerprintManagerActivity.class).putExtra("mac_id", MAC);
        FingerprintManagerActivity screen = Robolectric.buildActivity(FingerprintManagerActivity.class, open).setup().get();
        idle(1);
        assertEquals(1, ((RecyclerView) screen.findViewById(R.id.fingerprint_data_list)).getAdapter().getItemCount());
        // With the admin flag on, the right title button opens the page for creating a
        // fingerprint.
        screen.findViewById(R.id.btn_right_tv).performClick();
        assertEquals(CreateOrModifyFingerprintActivity.class.getName(),
                shadowOf(screen).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void settingsRestoreAndSaveTheSafeMode() {
        // The stored record has safe mode on, so the box starts checked.
        PuretownManager.getInstance().saveDeviceInfo(new PuretownDeviceInfo(MAC, "80", "", true, ""));
        Intent open = new Intent(RuntimeEnvironment.getApplication(), PuretownSettingsActivity.class).putExtra("mac", MAC);
        PuretownSettingsActivity screen = Robolectric.buildActivity(PuretownSettingsActivity.class, open).setup().get();
        CheckBox safeMode = screen.findViewById(R.id.cb_safe_mode);
        assertTrue(safeMode.isChecked());
        assertFalse(safeMode.isEnabled()); // no lock connected
        // A status with safe mode close must both clear the box and write false back to the stored
        // record.
        EventBus.getDefault().post(status(false, "80", "close"));
        idle(1);
        assertFalse(safeMode.isChecked());
        assertFalse(PuretownManager.getInstance().getDeviceInfo(MAC).getSAFE_MODE());
    }

    @Test
    @Config(application = SuningBaseApplication.class)
    public void memberPickerListsTheFamilyAndHandsBackTheChoice() throws Exception {
        // The environment, the network caller and the app context are set up before any request is
        // made.
        StartEnvironment.begin();
        SuningCaller.getInstance().init(RuntimeEnvironment.getApplication());
        ApplicationUtils.getInstance().setContext(RuntimeEnvironment.getApplication());
        // Signs in, creates a family and makes it the current one, so the picker has that family's
        // members to list.
        post("https://passport.example/ids/login", "username=lock-owner&password=secret", "application/x-www-form-urlencoded");
        String familyId = post(SmartHomeConfig.getInstance().SHSYS + "cc/api/v4/createFamily", "{\"familyName\":\"Flat\"}",
                "application/json").getJSONObject("family").getString("familyID");
        ApplicationUtils.getInstance().setmCurrentFamilyId(familyId);
        SelectPasswordBelongToActivity picker = Robolectric.buildActivity(SelectPasswordBelongToActivity.class).setup().get();
        // The members arrive asynchronously. The loop polls for up to 20 seconds, sleeping 25 ms
        // and draining the main looper each time, until the page has built its pop menu in the
        // private field mPopMenu.
        for (long end = System.currentTimeMillis() + 20000; ReflectionHelpers.getField(picker, "mPopMenu") == null && System.currentTimeMillis() < end; ) {
            Thread.sleep(25);
            ShadowLooper.idleMainLooper();
        }
        // The popup and its right button are private fields reached by reflection. Confirming must
        // hand back RESULT_OK with the signed-in user's name as remarkName.
        Object pop = ReflectionHelpers.getField(picker, "mPopMenu");
        assertTrue(((PopupWindow) ReflectionHelpers.getField(pop, "mPopupWindow")).isShowing());
        ((View) ReflectionHelpers.getField(pop, "mRight")).performClick(); // the admin is checked
        assertEquals(Activity.RESULT_OK, shadowOf(picker).getResultCode());
        assertEquals("lock-owner", shadowOf(picker).getResultIntent().getStringExtra("remarkName"));
    }
}
