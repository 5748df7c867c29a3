/*
 * Binds one device into a new family and reads the first device back from the family listing. It
 * also fetches the product record for the same model id. Both JSON strings go to
 * DeviceClickUtils.progressClick, the way the device list hands them on. The started intent must
 * target PanelActivity and carry the device id as "device_id". That same intent then builds the
 * panel, whose view tagged "COM_CLOUD_TIMER" must start TimingStepOneActivity.
 */
package com.mivaro.smarthome.ui;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.mivaro.smarthome.MyBaseActivity;
import com.mivaro.smarthome.config.SmartHomeConfig;
import com.mivaro.smarthome.panel.activity.PanelActivity;
import com.mivaro.smarthome.panel.activity.TimingStepOneActivity;
import com.mivaro.smarthome.start.SignedIn;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** A bound catalogue device, as the device list hands it on (the cloud's device and its product), opens its template panel, whose timer opens the timers. */
@RunWith(RobolectricTestRunner.class)
public class DeviceListPanelTest {

    @Test
    public void aFreshlyBoundAirConditionerOpensItsPanel() throws Exception {
        // The nanoTime suffix gives each run its own user name.
        SignedIn.user("panel-" + System.nanoTime());
        String familyId = SignedIn.family("Seaside");
        SignedIn.trade("bind", "{\"deviceId\":\"AC-5\",\"deviceName\":\"Hall AC\",\"modelId\":\"0099000100010000\",\"familyId\":\"" + familyId + "\"}");
        // The family was created just above and bound to once, so its first device is expected to
        // be AC-5.
        JSONObject device = SignedIn.trade("all", "{\"familyId\":\"" + familyId + "\"}").getJSONObject("responseData").getJSONArray("devices").getJSONObject(0);
        // The product is looked up by the same model id that was bound. The first element of
        // "data" is what the click receives.
        JSONObject product = SignedIn.post(SmartHomeConfig.getInstance().httpBaseShCssWeb + "product/queryProductPro.do",
                "{\"modelIdList\":[\"0099000100010000\"]}", "application/json").getJSONArray("data").getJSONObject(0);
        MyBaseActivity.APP_STATUS = MyBaseActivity.APP_STATUS_NORMAL;
        MyBaseActivity list = Robolectric.buildActivity(MyBaseActivity.class).setup().get();

        DeviceClickUtils.getInstance().progressClick(list, device.toString(), product.toString());
        // The start may come later, so the test polls with peekNextStartedActivity. Peeking leaves
        // the intent queued for getNextStartedActivity on the next line.
        SignedIn.await(() -> shadowOf(list).peekNextStartedActivity() != null);
        Intent panel = shadowOf(list).getNextStartedActivity();
        assertEquals(PanelActivity.class.getName(), panel.getComponent().getClassName());
        assertEquals("AC-5", panel.getStringExtra("device_id"));
        // The captured intent builds the panel, so the screen sees the same extras the click put
        // in.
        PanelActivity screen = Robolectric.buildActivity(PanelActivity.class, panel).setup().get();
        assertEquals("Hall AC", screen.getIntent().getStringExtra("mc_name"));
        // The view is found by its tag, not its id, anywhere under the decor view.
        screen.getWindow().getDecorView().findViewWithTag("COM_CLOUD_TIMER").performClick(); // its timers
        assertEquals(TimingStepOneActivity.class.getName(), shadowOf(screen).getNextStartedActivity().getComponent().getClassName());
    }
}
