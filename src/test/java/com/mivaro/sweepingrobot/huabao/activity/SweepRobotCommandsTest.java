package com.mivaro.sweepingrobot.huabao.activity;

import static org.junit.Assert.assertEquals;

import android.content.Intent;

import com.mivaro.smarthome.MyBaseActivity;
import com.mivaro.smarthome.R;
import com.mivaro.smarthome.db.model.SmartDeviceInfo;
import com.mivaro.smarthome.db.manager.SmartDeviceManager;
import com.mivaro.smarthome.start.SignedIn;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Collections;

/** The sweeping robot's panel: a full sweep, then recharge, reach the bound robot through the host's command path. */
@RunWith(RobolectricTestRunner.class)
public class SweepRobotCommandsTest {

    @Test
    public void sweepThenRechargeChangeTheRobotsMode() throws Exception {
        SignedIn.user("sweep-" + System.nanoTime());
        String familyId = SignedIn.family("Sweep home");
        SignedIn.trade("bind", "{\"deviceId\":\"SW-1\",\"deviceName\":\"Robot\",\"modelId\":\"0001005300020000\",\"familyId\":\"" + familyId + "\"}");
        SmartDeviceInfo robot = new SmartDeviceInfo(); // the device table, as the device store fills it
        robot.setDeviceId("SW-1");
        robot.setName("Robot");
        robot.setFamilyId(familyId);
        robot.setDeviceCategory("0001005300020000");
        SmartDeviceManager.getSingleton().saveSmartDeviceInfoList(Collections.singletonList(robot));
        MyBaseActivity.APP_STATUS = MyBaseActivity.APP_STATUS_NORMAL;
        Intent open = new Intent(RuntimeEnvironment.getApplication(), HuaBaoSweepMainActivity.class).putExtra("msg", "")
                .putExtra("mc_name", "Robot").putExtra("device_category", "0001005300020000").putExtra("mac_id", "SW-1").putExtra("device_id", "SW-1");
        HuaBaoSweepMainActivity panel = Robolectric.buildActivity(HuaBaoSweepMainActivity.class, open).setup().get();

        panel.findViewById(R.id.sweep_all_view).performClick();
        SignedIn.await(() -> "1".equals(mode(familyId)));
        assertEquals("1", mode(familyId));
        panel.findViewById(R.id.charge_view).performClick();
        SignedIn.await(() -> "4".equals(mode(familyId)));
        assertEquals("4", mode(familyId));
    }

    private static String mode(String familyId) {
        try {
            JSONObject device = SignedIn.trade("all", "{\"familyId\":\"" + familyId + "\"}").getJSONObject("responseData").getJSONArray("devices").getJSONObject(0);
            return device.getJSONObject("status").optString("SN_MODE");
        } catch (Exception e) {
            return null;
        }
    }
}
