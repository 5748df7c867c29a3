/*
 * Follows the same bind, list, product and click path as the template-panel test, for a different
 * model id. Before that it initialises SnSdkManager with the application and loads the React
 * Native host. The started intent must target ReactNativeActivity and carry the device id under
 * "rn_device_id".
 */
package com.mivaro.smarthome.ui;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.mivaro.smarthome.MyBaseActivity;
import com.mivaro.smarthome.config.SmartHomeConfig;
import com.mivaro.smarthome.manager.SnSdkManager;
import com.mivaro.smarthome.reactnativelibrary.ReactNativeActivity;
import com.mivaro.smarthome.start.SignedIn;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The catalogue lamp, bound, opens its React Native panel from the device list once its bundle is downloaded. */
@RunWith(RobolectricTestRunner.class)
public class DeviceListReactNativePanelTest {

    @Test
    public void theLampOpensItsReactNativePanel() throws Exception {
        SignedIn.user("rnpanel-" + System.nanoTime());
        // The SDK is initialised before anything is bound or clicked.
        SnSdkManager.getInstance().init(RuntimeEnvironment.getApplication());
        com.mivaro.smarthome.reactnativelibrary.utils.ReactNativeHostUtils.getInstance().loadRN(); // the app brings its React Native host up at its start
        String familyId = SignedIn.family("Lamps");
        SignedIn.trade("bind", "{\"deviceId\":\"LT-1\",\"deviceName\":\"Desk lamp\",\"modelId\":\"0099000700010000\",\"familyId\":\"" + familyId + "\"}");
        // The family is new and bound once, so its first device is expected to be LT-1.
        JSONObject device = SignedIn.trade("all", "{\"familyId\":\"" + familyId + "\"}").getJSONObject("responseData").getJSONArray("devices").getJSONObject(0);
        JSONObject product = SignedIn.post(SmartHomeConfig.getInstance().httpBaseShCssWeb + "product/queryProductPro.do",
                "{\"modelIdList\":[\"0099000700010000\"]}", "application/json").getJSONArray("data").getJSONObject(0);
        MyBaseActivity.APP_STATUS = MyBaseActivity.APP_STATUS_NORMAL;
        MyBaseActivity list = Robolectric.buildActivity(MyBaseActivity.class).setup().get();

        DeviceClickUtils.getInstance().progressClick(list, device.toString(), product.toString());
        // Polls until a start is queued, without taking it off the queue.
        SignedIn.await(() -> shadowOf(list).peekNextStartedActivity() != null);
        Intent panel = shadowOf(list).getNextStartedActivity();
        assertEquals(ReactNativeActivity.class.getName(), panel.getComponent().getClassName());
        // This screen carries the device id under "rn_device_id", not the template panel's
        // "device_id".
        assertEquals("LT-1", panel.getStringExtra("rn_device_id"));
    }
}
