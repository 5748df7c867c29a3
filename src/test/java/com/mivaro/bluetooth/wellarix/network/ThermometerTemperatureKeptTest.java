/*
 * Saves one temperature through SetTemperatureHandler and reads a range of days back through
 * GetTemperatureHandler, with both handlers reporting to a Handler on the main looper. The test
 * signs a user in, starts fetching a key and waits until SnSdkManager holds one, sets the static
 * MAC_ID, and only then makes the two requests in order, each awaited by counting the received
 * messages.
 */
package com.mivaro.bluetooth.wellarix.network;

import static org.junit.Assert.assertEquals;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;

import com.mivaro.bluetooth.commonfatscale.constants.ActionConstants;
import com.mivaro.bluetooth.wellarix.beans.TemperatureInfo;
import com.mivaro.smarthome.http.KeyUtils;
import com.mivaro.smarthome.manager.SnSdkManager;
import com.mivaro.smarthome.start.SignedIn;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

/** A temperature the thermometer's screen saves comes back with the days' temperatures it asks for later. */
@RunWith(RobolectricTestRunner.class)
public class ThermometerTemperatureKeptTest {

    @Test
    @SuppressWarnings("unchecked")
    public void savedTemperatureIsReadBack() throws Exception {
        SignedIn.user("thermometer-user");
        KeyUtils.getKey(null, -1);
        SignedIn.await(() -> !TextUtils.isEmpty(SnSdkManager.getInstance().getKey()));
        // MAC_ID is static, so it is set before either handler is created and stays set for later
        // tests in the same process.
        ActionConstants.MAC_ID = "TH-30";
        List<Message> got = new ArrayList<>();
        // Message.obtain(m) keeps a copy because the looper recycles a message once it has been
        // handled.
        Handler h = new Handler(Looper.getMainLooper(), m -> got.add(Message.obtain(m)));
        // Saved as 36.74f for 20261201; the read below expects "36.7", one decimal place.
        new SetTemperatureHandler(h).createData(36.74f, 20261201L);
        SignedIn.await(() -> got.size() == 1);
        // The range 20261101 to 20261215 includes the saved day, so it must come back first in the
        // list.
        new GetTemperatureHandler(h).createData(20261101L, 20261215L);
        SignedIn.await(() -> got.size() == 2);
        // what 0 is the success code this read is expected to report, with the list of days in
        // obj.
        assertEquals(0, got.get(1).what);
        List<TemperatureInfo> days = (List<TemperatureInfo>) got.get(1).obj;
        assertEquals("20261201", days.get(0).time);
        assertEquals("36.7", days.get(0).temperature);
    }
}
