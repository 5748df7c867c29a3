package com.mivaro.smarthome.lsbloodpressuremodule.ui;

import static org.junit.Assert.assertEquals;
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

/** A tap on a bound blood-pressure meter in the home tab's device list opens its user choice for that meter. */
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
}
