/*
 * Walks the TV module's screens by tapping the views that open them and building each started
 * activity from its intent. setUp points SmartHomeConfig at a newly started CloudServer and
 * initialises TipToast and ARouter before each test. tearDown resets the process-wide admin flag
 * and destroys any main screen left in the field. tap waits out the click window, clicks, idles
 * the main looper and returns the started intent; open checks that intent's class before building
 * it; await polls a condition for up to 20 s. The tests also cover the notice shown when the TV is
 * unbound and a destroyed main screen that keeps its push socket.
 */
package com.mivaro.smarthome.sntvmodule.view.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;

import com.alibaba.android.arouter.launcher.ARouter;
import com.mivaro.smarthome.MyBaseActivity;
import com.mivaro.smarthome.config.SmartHomeConfig;
import com.mivaro.smarthome.manager.HomeAdminManager;
import com.mivaro.smarthome.sntvmodule.R;
import com.mivaro.smarthome.sntvmodule.view.activity.address.SnTVAddressAddActivity;
import com.mivaro.smarthome.sntvmodule.view.activity.address.SnTVAddressEditActivity;
import com.mivaro.smarthome.sntvmodule.view.activity.address.SnTVAddressMainActivity;
import com.mivaro.smarthome.sntvmodule.view.activity.address.SnTVAddressSearchActivity;
import com.mivaro.smarthome.sntvmodule.view.activity.adddevice.setting.SnTVAddressSetActivity;
import com.mivaro.smarthome.sntvmodule.view.activity.adddevice.setting.SnTVDeviceSetActivity;
import com.mivaro.smarthome.sntvmodule.view.activity.adddevice.setting.SnTVPaySetActivity;
import com.mivaro.smarthome.sntvmodule.view.activity.device.SnTVDeviceMainActivity;
import com.mivaro.smarthome.sntvmodule.view.activity.remotecontrol.RemoteControlActivity;
import com.mivaro.smarthome.utils.TipToast;
import com.mivaro.standin.CloudServer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

/** The TV's settings and its setup screens, each reached by the tap that opens it. */
@RunWith(RobolectricTestRunner.class)
public class SnTVSettingScreensTest {

    /**
     * Kept in a field so tearDown can destroy it even when a test fails; a test that destroys it
     * itself sets it to null.
     */
    private org.robolectric.android.controller.ActivityController<SnTVMainActivity> main;

    @org.junit.After
    public void tearDown() {
        HomeAdminManager.getInstance().setHomeAdminFlag(false); // the app keeps it for the process: leave it as found
        if (main != null) {
            main.destroy(); // off the event bus, where later tests' rename events would reach it
        }
    }

    @Before
    public void setUp() {
        MyBaseActivity.APP_STATUS = MyBaseActivity.APP_STATUS_NORMAL;
        TipToast.init(RuntimeEnvironment.getApplication());
        // A fresh server for each test, set before any screen is built.
        SmartHomeConfig.setServer(CloudServer.start());
        // Needed before any screen that opens another through ARouter is built.
        ARouter.init(RuntimeEnvironment.getApplication());
    }

    /** Taps view (after the half-second that ClickUtils wants between taps) and returns the screen it started. */
    private static Intent tap(Activity activity, int view) throws InterruptedException {
        // 600 ms clears the 500 ms window with some margin, including a tap from a previous test.
        Thread.sleep(600);
        activity.findViewById(view).performClick();
        ShadowLooper.idleMainLooper();
        // Null when the click started nothing, in which case open fails on intent.getComponent().
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    private static <T extends Activity> T open(Class<T> type, Intent intent) {
        // Checked before building, so a wrong target fails with both class names in the message.
        assertEquals(type.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    private static void await(java.util.function.BooleanSupplier done) throws InterruptedException {
        // Each round sleeps 100 ms and then idles the main looper so answers posted from network
        // threads are handled; that gives about 200 rounds in 20 s.
        for (long end = System.currentTimeMillis() + 20000; !done.getAsBoolean() && System.currentTimeMillis() < end; ) {
            Thread.sleep(100);
            ShadowLooper.idleMainLooper();
        }
        // Fails the test if the condition is still false when time runs out.
        assertTrue(done.getAsBoolean());
    }

    @Test
    public void settingCardLeadsToDevicesAndAddresses() throws Exception {
        HomeAdminManager.getInstance().setHomeAdminFlag(true); // only the home's admin sees the settings card
        Intent tv = new Intent().putExtra("pid", "TV01").putExtra("deviceId", "AA:BB").putExtra("deviceName", "TV");
        main = Robolectric.buildActivity(SnTVMainActivity.class, tv).setup();
        SnTVSettingActivity setting = open(SnTVSettingActivity.class, tap(main.get(), R.id.sn_tv_setting_rl));

        // A family id never used before, so the device list for it must come back empty.
        com.mivaro.smarthome.utils.ApplicationUtils.getInstance().setmCurrentFamilyId("no-devices-" + System.nanoTime());
        SnTVDeviceMainActivity devices = open(SnTVDeviceMainActivity.class, tap(setting, R.id.sn_tv_smart_device_rl));
        View none = devices.findViewById(R.id.view_empty);
        await(() -> none.getVisibility() == View.VISIBLE); // the family has no devices whose pushes the TV shows

        SnTVAddressMainActivity addresses = open(SnTVAddressMainActivity.class, tap(setting, R.id.sn_tv_address_rl));
        View empty = addresses.findViewById(R.id.view_empty);
        await(() -> empty.getVisibility() == View.VISIBLE); // no address kept yet
    }

    @Test
    public void setupGoesFromDevicesToAddressToPayAndOnToTheRemote() throws Exception {
        SnTVDeviceSetActivity devices = Robolectric.buildActivity(SnTVDeviceSetActivity.class).setup().get();
        SnTVAddressSetActivity address = open(SnTVAddressSetActivity.class, tap(devices, R.id.btn_next));
        SnTVPaySetActivity pay = open(SnTVPaySetActivity.class, tap(address, R.id.btn_next));
        // The tap's returned intent is the next started activity, here the remote rather than
        // another setup screen.
        Intent remote = tap(pay, R.id.btn_finish); // no payment contract signed: straight on to the remote
        assertEquals(RemoteControlActivity.class.getName(), remote.getComponent().getClassName());
        assertTrue(pay.isFinishing());
        assertTrue(address.isFinishing()); // the setup screens close behind it
    }

    @Test
    public void addressRowOpensThePlaceSearchWhichCancels() throws Exception {
        SnTVAddressAddActivity add = Robolectric.buildActivity(SnTVAddressAddActivity.class).setup().get();
        Intent next = tap(add, R.id.sn_tv_address_rl);
        SnTVAddressSearchActivity search = open(SnTVAddressSearchActivity.class, next);
        // The returned intent is ignored; only whether the search page finishes is checked.
        tap(search, R.id.tv_cancel);
        assertTrue(search.isFinishing());
    }

    @Test
    public void editedAddressNeedsAName() throws Exception {
        SnTVAddressEditActivity edit = Robolectric.buildActivity(SnTVAddressEditActivity.class).setup().get();
        ((EditText) edit.findViewById(R.id.edit_name)).setText("张");
        tap(edit, R.id.tv_sure);
        assertEquals("姓名需要在2~12个字之间", ShadowToast.getTextOfLatestToast());
        // The page stays open when the name is refused.
        assertTrue(!edit.isFinishing());
    }

    /** SnTVBaseActivity: the held TV unbound elsewhere brings the notice, whose button goes back home; another device's unbinding is ignored. */
    @Test
    public void unboundTvSendsTheUserHome() {
        main = Robolectric.buildActivity(SnTVMainActivity.class, new Intent().putExtra("pid", "TV01").putExtra("deviceId", "TV0001")).setup();
        com.mivaro.smarthome.event.device.DeleteDeviceEvent other = new com.mivaro.smarthome.event.device.DeleteDeviceEvent();
        other.setDeviceid("TV0002");
        // Captured so that the unrelated event can be shown to leave the latest dialog unchanged,
        // even if it is null.
        android.app.Dialog before = org.robolectric.shadows.ShadowDialog.getLatestDialog();
        org.greenrobot.eventbus.EventBus.getDefault().post(other);
        ShadowLooper.idleMainLooper();
        // Compared by identity: any new dialog would be a different object.
        assertTrue(org.robolectric.shadows.ShadowDialog.getLatestDialog() == before);

        com.mivaro.smarthome.event.device.DeleteDeviceEvent unbound = new com.mivaro.smarthome.event.device.DeleteDeviceEvent();
        unbound.setDeviceid("TV0001");
        org.greenrobot.eventbus.EventBus.getDefault().post(unbound);
        ShadowLooper.idleMainLooper();
        android.app.Dialog notice = org.robolectric.shadows.ShadowDialog.getLatestDialog();
        assertTrue(notice.isShowing());
        // Clears earlier started activities, so the next one read is the button's.
        shadowOf(RuntimeEnvironment.getApplication()).clearNextStartedActivities();
        notice.findViewById(R.id.button1).performClick();
        Intent home = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals("com.mivaro.smarthome.ui.SmartHomeTabActivity", home.getComponent().getClassName());
    }

    /** Destroyed without finishing, as a rotation does: the closed push socket opens no new one. */
    @Test
    public void destroyedPageStopsReconnecting() throws Exception {
        main = Robolectric.buildActivity(SnTVMainActivity.class, new Intent().putExtra("pid", "TV01").putExtra("deviceId", "TV0003")).setup();
        // The sleeps give the page time to open its socket before destroy and time to reconnect
        // after it, if it were going to.
        Thread.sleep(1000);
        main.destroy();
        Thread.sleep(1000);
        // Read by reflection after destroy, then compared by identity with the field 1.5 s later.
        Object socket = org.robolectric.util.ReflectionHelpers.getField(main.get(), "mWebSocketManager");
        Thread.sleep(1500);
        assertTrue("socket replaced after destroy", socket == org.robolectric.util.ReflectionHelpers.getField(main.get(), "mWebSocketManager"));
        // Set to null so tearDown does not destroy the screen a second time.
        main = null;
    }
}
