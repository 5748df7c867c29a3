package com.mivaro.bluetooth.scianihealth.activity;

import static org.junit.Assert.assertTrue;

import com.mivaro.smarthome.MyBaseActivity;
import com.mivaro.smarthome.bean.devicemodel.Device;
import com.mivaro.smarthome.start.SignedIn;
import com.mivaro.smarthome.ui.DeviceClickUtils;
import com.mivaro.smarthome.utils.GsonUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** A tap on the bound Scian meter in the device list opens its screen for its first default owner; a measurement shows its reading. */
@RunWith(RobolectricTestRunner.class)
public class ScianMeterFromTheDeviceListTest {

    @Test
    public void theMeterMeasuresForItsOwner() throws Exception {
        SignedIn.user("scian" + System.nanoTime());
        MyBaseActivity home = Robolectric.buildActivity(MyBaseActivity.class).setup().get();
        Device meter = new Device();
        meter.setId("00:A0:50:00:00:06");
        meter.setModel("0052002300010000");
        meter.setName("臂式血压计");
        meter.setOnline("1");
        DeviceClickUtils.getInstance().progressClick(home, GsonUtils.toJson(meter), "{}");
        android.content.Intent opened = org.robolectric.Shadows.shadowOf(org.robolectric.RuntimeEnvironment.getApplication()).getNextStartedActivity();
        ScianMainActivity screen = Robolectric.buildActivity(ScianMainActivity.class, opened).setup().get();
        SignedIn.await(() -> SignedIn.shown(screen).contains("用户1|") && screen.findViewById(com.mivaro.smarthome.R.id.scian_btn_measure_begin) != null
                && org.robolectric.shadows.ShadowToast.getTextOfLatestToast() != null && org.robolectric.shadows.ShadowToast.getTextOfLatestToast().startsWith("已连接"));
        SignedIn.tap(screen, "开始测量");
        SignedIn.await(() -> SignedIn.shown(screen).contains("|135|88|72|"));
        assertTrue(SignedIn.shown(screen), SignedIn.shown(screen).contains("|135|88|72|"));
    }
}
