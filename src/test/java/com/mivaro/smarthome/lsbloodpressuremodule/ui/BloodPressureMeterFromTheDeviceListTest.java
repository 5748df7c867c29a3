package com.mivaro.smarthome.lsbloodpressuremodule.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.alibaba.android.arouter.launcher.ARouter;
import com.mivaro.smarthome.MyBaseActivity;
import com.mivaro.smarthome.bean.devicemodel.Device;
import com.mivaro.smarthome.ui.DeviceClickUtils;
import com.mivaro.smarthome.utils.ApplicationUtils;
import com.mivaro.smarthome.utils.GsonUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** A tap on a bound blood-pressure meter in the home tab's device list opens its user choice for that meter; its screen's menu unbinds it. */
@RunWith(RobolectricTestRunner.class)
public class BloodPressureMeterFromTheDeviceListTest {

    @Test
    public void theMeterOpensItsUserChoice() {
        ApplicationUtils.getInstance().setContext(RuntimeEnvironment.getApplication());
        ARouter.init(RuntimeEnvironment.getApplication());
        MyBaseActivity.APP_STATUS = MyBaseActivity.APP_STATUS_NORMAL;
        MyBaseActivity home = Robolectric.buildActivity(MyBaseActivity.class).setup().get();
        Device meter = new Device();
        meter.setId("00:A0:50:00:00:03");
        meter.setModel("0078002300010000");
        meter.setName("血压计");
        meter.setOnline("1");
        DeviceClickUtils.getInstance().progressClick(home, GsonUtils.toJson(meter), "{}");
        Intent opened = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(SelectUserActivity.class.getName(), opened.getComponent().getClassName());
        Device handed = opened.getParcelableExtra("deviceInfo");
        assertEquals("00:A0:50:00:00:03", handed.getId());
    }

    @Test
    public void theMeasuringScreensMenuDeletesTheMeter() throws Exception {
        com.mivaro.smarthome.start.SignedIn.user("bpdel" + System.nanoTime());
        com.mivaro.smarthome.start.SignedIn.trade("bind", "{\"deviceId\":\"00:A0:50:00:00:09\",\"modelId\":\"0078002300010000\"}");
        Device meter = new Device();
        meter.setId("00:A0:50:00:00:09");
        meter.setModel("0078002300010000");
        BloodMainActivity m = Robolectric.buildActivity(BloodMainActivity.class, new Intent().putExtra("deviceInfo", meter).putExtra("userNo", 1)).setup().get();
        m.findViewById(com.mivaro.smarthome.R.id.more_operate_image).performClick();
        android.view.ViewGroup menu = (android.view.ViewGroup) shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        assertEquals("删除设备", ((android.widget.TextView) menu.getChildAt(2)).getText().toString());
        menu.getChildAt(2).performClick();
        com.mivaro.smarthome.start.SignedIn.tapDialog("确定");
        com.mivaro.smarthome.start.SignedIn.await(m::isFinishing);
        assertTrue(m.isFinishing());
    }
}
