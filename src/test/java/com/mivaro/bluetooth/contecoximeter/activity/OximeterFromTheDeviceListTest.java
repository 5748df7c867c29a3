package com.mivaro.bluetooth.contecoximeter.activity;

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

/** A tap on the bound oximeter in the device list opens its screen, which takes its reading over the serial link and keeps it. */
@RunWith(RobolectricTestRunner.class)
public class OximeterFromTheDeviceListTest {

    @Test
    public void theOximeterShowsItsReadingAndKeepsIt() throws Exception {
        SignedIn.user("ox" + System.nanoTime());
        MyBaseActivity home = Robolectric.buildActivity(MyBaseActivity.class).setup().get();
        Device oximeter = new Device();
        oximeter.setId("SpO2");
        oximeter.setModel("0041004400010000");
        oximeter.setName("血氧仪");
        oximeter.setOnline("1");
        DeviceClickUtils.getInstance().progressClick(home, GsonUtils.toJson(oximeter), "{}");
        android.content.Intent opened = org.robolectric.Shadows.shadowOf(org.robolectric.RuntimeEnvironment.getApplication()).getNextStartedActivity();
        OximeterMainActivity screen = Robolectric.buildActivity(OximeterMainActivity.class, opened).setup().get();
        SignedIn.await(() -> SignedIn.shown(screen).contains("|92|脉率(bpm)|88|")); // its newest reading
        assertTrue(SignedIn.shown(screen), SignedIn.shown(screen).contains("|92|脉率(bpm)|88|"));
        screen.finish();
        OximeterMainActivity again = Robolectric.buildActivity(OximeterMainActivity.class, opened).setup().get(); // its kept reading
        SignedIn.await(() -> SignedIn.shown(again).contains("|92|脉率(bpm)|88|") && SignedIn.shown(again).contains("97%|76bpm|"));
        assertTrue(SignedIn.shown(again), SignedIn.shown(again).contains("|92|脉率(bpm)|88|") && SignedIn.shown(again).contains("97%|76bpm|"));
    }
}
