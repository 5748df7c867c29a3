package com.mivaro.smarthome.panel.view.childenlock;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.view.View;

import com.google.gson.Gson;
import com.mivaro.smarthome.panel.R;
import com.mivaro.smarthome.panel.bean.panel.KeyItem;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The child lock switch of a washer's panel. */
@RunWith(RobolectricTestRunner.class)
public class ChildLockTest {

    @Test
    public void aTapWithNoKnownDeviceStateLeavesTheSwitchAsItWas() {
        Activity panel = Robolectric.buildActivity(Activity.class).setup().get();
        ChildLock lock = new ChildLock(panel, new Gson().fromJson("{\"key\":\"ChildLock\"}", KeyItem.class), "NO-STATE-" + System.nanoTime(), "#FF8800");
        lock.setEnuse(false); // the device reported it off
        lock.findViewById(R.id.clickitem).performClick(); // no state set stored for this device: nothing is sent
        assertEquals(View.INVISIBLE, lock.findViewById(R.id.on_off_circle).getVisibility());
    }
}
