package com.mivaro.kuda.thermometer.activity;

import static org.junit.Assert.assertTrue;

import android.content.Intent;

import com.mivaro.smarthome.MyBaseActivity;
import com.mivaro.smarthome.bean.devicemodel.Device;
import com.mivaro.smarthome.start.SignedIn;
import com.mivaro.smarthome.ui.DeviceClickUtils;
import com.mivaro.smarthome.utils.GsonUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The bound Kuda thermometer opens from the device list, shows the temperature it measures, and a saved one is listed again on return. */
@RunWith(RobolectricTestRunner.class)
public class KudaThermometerReadingKeptTest {

    @Test
    public void aSavedTemperatureIsListedOnReturn() throws Exception {
        String user = SignedIn.user("kuda" + System.nanoTime());
        com.mivaro.smarthome.start.StartEnvironment.bluetoothOn(); // as the user left it: an earlier test may have turned it off
        com.mivaro.smarthome.http.KeyUtils.getKey(null, -1); // the open platform's key, as the tabs fetch it
        SignedIn.await(() -> !android.text.TextUtils.isEmpty(com.mivaro.smarthome.manager.SnSdkManager.getInstance().getKey()));
        MyBaseActivity home = Robolectric.buildActivity(MyBaseActivity.class).setup().get();
        Device thermometer = new Device();
        thermometer.setId("0038004300010000" + user); // as the Bluetooth search binds it
        thermometer.setModel("0038004300010000");
        thermometer.setName("体温计");
        thermometer.setOnline("1");
        DeviceClickUtils.getInstance().progressClick(home, GsonUtils.toJson(thermometer), "{}");
        Intent opened = org.robolectric.Shadows.shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        WeCareTemperatureMainActivity screen = Robolectric.buildActivity(WeCareTemperatureMainActivity.class, opened).setup().get();
        SignedIn.await(() -> SignedIn.shown(screen).contains("36.8℃|")); // the thermometer's first measurement
        SignedIn.tap(screen, "保存体温");
        screen.finish();
        WeCareTemperatureMainActivity again = Robolectric.buildActivity(WeCareTemperatureMainActivity.class, opened).setup().get();
        String row = new java.text.SimpleDateFormat("MM/dd", java.util.Locale.US).format(new java.util.Date()) + "|36.8℃|"; // its day and temperature
        SignedIn.await(() -> SignedIn.shown(again).contains(row));
        assertTrue(SignedIn.shown(again), SignedIn.shown(again).contains(row) && !SignedIn.shown(again).contains("暂无体温记录"));
    }
}
