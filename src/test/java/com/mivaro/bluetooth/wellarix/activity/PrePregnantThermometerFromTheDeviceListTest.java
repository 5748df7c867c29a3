/*
 * Opens a bound pre-pregnancy thermometer from the device list and follows it through first-time
 * setup. After signing in and fetching the open-platform key, a device click starts the
 * thermometer's main screen. With no info kept, that screen finishes and opens the editor. The
 * editor refuses to continue until a last period is picked. It then saves and reopens the main
 * screen, which must show the saved cycle and period. Each step builds the next screen from the
 * intent the previous one started, so extras pass along as they would in the app.
 */
package com.mivaro.bluetooth.wellarix.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.text.TextUtils;

import com.mivaro.smarthome.MyBaseActivity;
import com.mivaro.smarthome.R;
import com.mivaro.smarthome.bean.devicemodel.Device;
import com.mivaro.smarthome.http.KeyUtils;
import com.mivaro.smarthome.manager.SnSdkManager;
import com.mivaro.smarthome.start.SignedIn;
import com.mivaro.smarthome.ui.DeviceClickUtils;
import com.mivaro.smarthome.utils.GsonUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The bound pre-pregnancy thermometer opens from the device list: with no info kept it asks for it, then shows what was kept. */
@RunWith(RobolectricTestRunner.class)
public class PrePregnantThermometerFromTheDeviceListTest {

    @Test
    public void theInfoIsAskedForOnceThenShown() throws Exception {
        // A fresh user name on each run means no info is kept for this device yet.
        SignedIn.user("wx" + System.nanoTime());
        KeyUtils.getKey(null, -1); // the open platform's key, as the signed-in app holds it
        // The device click below depends on the key, so the test waits until it has been fetched.
        SignedIn.await(() -> !TextUtils.isEmpty(SnSdkManager.getInstance().getKey()));
        // A plain base activity acts as the screen the device list is clicked from.
        MyBaseActivity home = Robolectric.buildActivity(MyBaseActivity.class).setup().get();
        Device thermometer = new Device();
        // A unique id, so the server has nothing stored for this device.
        thermometer.setId("WX-" + System.nanoTime());
        thermometer.setModel("0043004700010000");
        thermometer.setName("备孕体温计");
        thermometer.setOnline("1");
        // The device goes in as JSON, as the device list passes it; the activity it starts is
        // recorded on the application.
        DeviceClickUtils.getInstance().progressClick(home, GsonUtils.toJson(thermometer), "{}");
        Intent opened = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        PregnantMainActivity first = Robolectric.buildActivity(PregnantMainActivity.class, opened).setup().get();
        // With nothing kept, the main screen closes itself and starts the editor.
        SignedIn.await(first::isFinishing); // none kept: the editor, to create it
        Intent create = shadowOf(first).getNextStartedActivity();
        assertEquals(CreatePrePregnantActivity.class.getName(), create.getComponent().getClassName());
        CreatePrePregnantActivity editor = Robolectric.buildActivity(CreatePrePregnantActivity.class, create).setup().get();
        // Next without a last period must start nothing.
        editor.findViewById(R.id.txt_next).performClick(); // no last period yet: nothing is sent
        assertNull(shadowOf(editor).getNextStartedActivity());
        editor.findViewById(R.id.rlayout_last_menses).performClick();
        // Confirms the date popup's preselected value, since the test picks no date of its own.
        shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.txt_ok).performClick();
        editor.findViewById(R.id.txt_next).performClick();
        SignedIn.await(editor::isFinishing);
        PregnantMainActivity again = Robolectric.buildActivity(PregnantMainActivity.class, shadowOf(editor).getNextStartedActivity()).setup().get();
        // The cycle of 30 days and period of 5 days are never set by the test, so they are the
        // editor's own values, read back from the server.
        SignedIn.await(() -> SignedIn.shown(again).contains("周期 30 天，经期 5 天"));
        // The shown text is the failure message, so a mismatch prints what the screen displayed.
        assertTrue(SignedIn.shown(again), SignedIn.shown(again).contains("周期 30 天，经期 5 天"));
    }
}
