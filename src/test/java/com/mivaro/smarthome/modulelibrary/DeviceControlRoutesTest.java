/*
 * Calls the route helpers of ModuleManager and SceneModuleManager one after another from a plain
 * activity. After each call it checks the class of the started screen and the extras passed on.
 * ARouter is initialised first so the routes resolve to classes. Each call starts one screen and
 * next pops it, so the checks stay in step with the calls.
 */
package com.mivaro.smarthome.modulelibrary;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.alibaba.android.arouter.launcher.ARouter;
import com.mivaro.smarthome.linkage.activity.LinkageDevicesActionActivity;
import com.mivaro.smarthome.ui.device.GroupManagerActivity;
import com.mivaro.smarthome.ui.deviceinfo.DeviceInfoActivity;
import com.mivaro.smarthome.ui.fragment.ShareControlActivity;
import com.mivaro.smarthome.ui.homemaneger.RoomManagerActivity;
import com.mivaro.smarthome.ui.housescene.SceneSelectDeviceActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The device screens that ModuleManager and SceneModuleManager open by route reach their classes, with the extras they hand on. */
@RunWith(RobolectricTestRunner.class)
public class DeviceControlRoutesTest {

    /**
     * Some helpers take no activity and start from another context. When the activity recorded
     * nothing, the application's record is read instead.
     */
    private Intent next(Activity from) {
        Intent i = shadowOf(from).getNextStartedActivity();
        return i != null ? i : shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    @Test
    public void deviceRoutesOpenTheirScreens() {
        ARouter.init(RuntimeEnvironment.getApplication());
        Activity from = Robolectric.buildActivity(Activity.class).setup().get();
        Bundle share = new Bundle();
        share.putString("macId", "AC-5");
        ModuleManager.gotoShareControlActivity(from, share);
        Intent i = next(from);
        assertEquals(ShareControlActivity.class.getName(), i.getComponent().getClassName());
        assertEquals("AC-5", i.getStringExtra("macId"));

        // The id passed here comes back under the extra mcId.
        ModuleManager.gotoDeviceInfo("Hall AC", "hall", "", "AC-5", "46", "空调");
        i = next(from);
        assertEquals(DeviceInfoActivity.class.getName(), i.getComponent().getClassName());
        assertEquals("AC-5", i.getStringExtra("mcId"));

        ModuleManager.gotoDeviceDetailActivity(from, "AC-5", true);
        i = next(from);
        assertEquals(com.mivaro.smarthome.manager.DeviceManageDetialsActivity.class.getName(), i.getComponent().getClassName());
        // The boolean argument arrives as the ispanel extra.
        assertEquals(true, i.getBooleanExtra("ispanel", false));

        ModuleManager.gotoGroupManager();
        assertEquals(GroupManagerActivity.class.getName(), next(from).getComponent().getClassName());
        ModuleManager.gotoRoomManager(7);
        i = next(from);
        assertEquals(RoomManagerActivity.class.getName(), i.getComponent().getClassName());
        // The family id 7 is passed on as an int extra.
        assertEquals(7, i.getIntExtra("familyId", 0));
        ModuleManager.gotoSceneSelectDeviceActivity(from, 3, "7", null);
        assertEquals(SceneSelectDeviceActivity.class.getName(), next(from).getComponent().getClassName());
        SceneModuleManager.gotoLinkageDevicesActionActivity();
        assertEquals(LinkageDevicesActionActivity.class.getName(), next(from).getComponent().getClassName());
    }
}
