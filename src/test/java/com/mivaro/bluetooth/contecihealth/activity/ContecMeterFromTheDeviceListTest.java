package com.mivaro.bluetooth.contecihealth.activity;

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

/** A tap on the bound Contec blood-pressure meter in the device list opens its screen, which takes its readings and lists them from the cloud. */
@RunWith(RobolectricTestRunner.class)
public class ContecMeterFromTheDeviceListTest {

    @Test
    public void theMeterListsItsReadings() throws Exception {
        SignedIn.user("contec" + System.nanoTime());
        MyBaseActivity home = Robolectric.buildActivity(MyBaseActivity.class).setup().get();
        Device meter = new Device();
        meter.setId("BP08A");
        meter.setModel("0041002300010000");
        meter.setName("电子血压计");
        meter.setOnline("1");
        DeviceClickUtils.getInstance().progressClick(home, GsonUtils.toJson(meter), "{}");
        android.content.Intent opened = org.robolectric.Shadows.shadowOf(org.robolectric.RuntimeEnvironment.getApplication()).getNextStartedActivity();
        ContecMainActivity screen = Robolectric.buildActivity(ContecMainActivity.class, opened).setup().get();
        SignedIn.await(() -> SignedIn.shown(screen).contains("|142|95|110|82|"));
        assertTrue(SignedIn.shown(screen), SignedIn.shown(screen).contains("|142|95|110|82|") && SignedIn.shown(screen).contains("|126|84|98|75|"));
    }
}
