/*
 * Runs a Wja camera's alarm end to end under Robolectric. A device message queued on CloudServer
 * for a new signed-in user is fetched by QueryMessageUtils, saved by running
 * SaveMessageListService by hand, listed in MyMessageActivity, and tapped to open
 * WjaPlayBackActivity with the camera's mac. The second test opens WjaPlayBackActivity and
 * WjaCloudPlayBackActivity for a user who has bought nothing, and checks that the calendar stays
 * hidden. Both tests set static state, the home device list and the admin flag, which tearDown
 * clears after each test.
 */
package com.mivaro.wjacamera.ui.playback;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;

import com.mivaro.base.hometabmodule.ui.HomePageDeviceFragment;
import com.mivaro.smarthome.bean.devicemodel.Device;
import com.mivaro.smarthome.manager.HomeAdminManager;
import com.mivaro.smarthome.shpushbusinessmodule.service.SaveMessageListService;
import com.mivaro.smarthome.shpushbusinessmodule.utils.QueryMessageUtils;
import com.mivaro.smarthome.start.SignedIn;
import com.mivaro.smarthome.ui.myTab.message.MyMessageActivity;
import com.mivaro.standin.CloudServer;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;

/** A Wja camera's alarm (a pushed device message, action 2006) lists in the message centre; its tap opens that camera's playback; unpaid, no playback shows its calendar. */
@RunWith(RobolectricTestRunner.class)
public class WjaCameraAlarmMessageTest {

    @After
    public void tearDown() {
        // Both fields are static, so values left by one test would carry into the next test in the
        // same JVM.
        HomePageDeviceFragment.deviceList = null;
        HomeAdminManager.getInstance().setHomeAdminFlag(false);
    }

    @Test
    public void aCameraAlarmOpensTheCamerasPlayback() throws Exception {
        // The nanoTime suffix gives each run its own user, so messages queued by earlier runs
        // can't appear in this user's list.
        String user = SignedIn.user("wjaalarm" + System.nanoTime());
        Device camera = new Device();
        camera.setId("WJA0A1B2C3D4");
        HomePageDeviceFragment.deviceList = new ArrayList<>(java.util.List.of(camera)); // the camera is in the current family
        HomeAdminManager.getInstance().setHomeAdminFlag(true);
        // Queues the alarm for this user: the message text, action 2006, and the mac that must
        // match the camera placed in deviceList above.
        CloudServer.get().message(user, "2", "智能摄像机检测到画面中有移动，已录像", "2006", "WJA0A1B2C3D4");
        Application app = RuntimeEnvironment.getApplication();
        QueryMessageUtils.queryMessageList(app);
        Intent[] save = new Intent[1];
        // The one-element array lets the lambda keep the intent it polled. Robolectric records
        // started services without running them, so the test waits for the intent that
        // queryMessageList started.
        SignedIn.await(() -> (save[0] = shadowOf(app).getNextStartedService()) != null);
        // Runs the save service's work on the test thread with the captured intent, so the message
        // is stored before the centre opens.
        Robolectric.buildService(SaveMessageListService.class, save[0]).create().get().onHandleIntent(save[0]);

        Activity centre = Robolectric.buildActivity(MyMessageActivity.class).setup().get();
        // The list fills only after its query answers, so the test waits for part of the text
        // before asserting and tapping the full text.
        SignedIn.await(() -> SignedIn.shown(centre).contains("检测到画面中有移动"));
        assertTrue(SignedIn.shown(centre), SignedIn.shown(centre).contains("智能摄像机检测到画面中有移动，已录像"));
        SignedIn.tap(centre, "智能摄像机检测到画面中有移动，已录像");
        // The tap starts the playback screen through the application, so the started intent is
        // read from the application's shadow rather than the activity's.
        Intent opened = shadowOf(app).getNextStartedActivity();
        assertEquals(WjaPlayBackActivity.class.getName(), opened.getComponent().getClassName());
        assertEquals("WJA0A1B2C3D4", opened.getStringExtra("deviceMac"));
    }

    @Test
    public void withNothingBoughtTheCloudPlaybackSaysSoAndHidesItsCalendar() throws Exception {
        // A new user has no cloud orders, which leads to the not-opened text checked below.
        SignedIn.user("wjaunpaid" + System.nanoTime());
        Intent open = new Intent(RuntimeEnvironment.getApplication(), WjaPlayBackActivity.class).putExtra("deviceMac", "WJAUNPAID001");
        WjaPlayBackActivity screen = Robolectric.buildActivity(WjaPlayBackActivity.class, open).setup().get();
        SignedIn.await(() -> SignedIn.shown(screen).contains("未开通云存储服务"));
        assertTrue(SignedIn.shown(screen), SignedIn.shown(screen).contains("未开通云存储服务"));
        // isShown is false when the calendar row or any of its parents is not visible.
        assertFalse(screen.findViewById(com.mivaro.wjacamera.R.id.llCalendar).isShown());
        // an offline camera's cloud playback (the device list's tap) the same
        Activity offline = Robolectric.buildActivity(WjaCloudPlayBackActivity.class, open).setup().get();
        // The cloud playback asks first in a dialog; its button must be pressed before the
        // playback loads.
        SignedIn.tapDialog("查看云回放");
        SignedIn.await(() -> SignedIn.shown(offline).contains("未开通云存储服务"));
        assertFalse(SignedIn.shown(offline), offline.findViewById(com.mivaro.wjacamera.R.id.llCalendar).isShown());
    }
}
