/*
 * Checks that tapping a bound Rview camera in the device list opens its live screen. The test
 * binds the camera in a new family, using the model id from RviewCameraManager. It reads the
 * device back from the cloud's device list and fetches the model's product entry from the
 * catalogue. Both JSON objects are then passed to DeviceClickUtils.progressClick, as the device
 * list does. The started activity must be AcMainSN.
 */
package com.mivaro.smarthome.ui.rviewcamera;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import com.mivaro.smarthome.MyBaseActivity;
import com.mivaro.smarthome.config.SmartHomeConfig;
import com.mivaro.smarthome.manager.RviewCameraManager;
import com.mivaro.smarthome.rviewmodule.mkvsion.AcMainSN;
import com.mivaro.smarthome.start.SignedIn;
import com.mivaro.smarthome.ui.DeviceClickUtils;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** A bound Rview camera is a product of the cloud's catalogue, so its tap in the device list opens its live screen. */
@RunWith(RobolectricTestRunner.class)
public class RviewFromTheDeviceListTest {

    @Test
    public void aBoundRviewCameraOpensItsLiveScreen() throws Exception {
        SignedIn.user("rview-list-" + System.nanoTime());
        String familyId = SignedIn.family("Cams");
        // The model id comes from the manager the app itself uses, so the bound device and the
        // catalogue lookup agree on it.
        String model = RviewCameraManager.getInstance().getModelId();
        String extraInfo = "{\"conn_mode\":1,\"dev_umid\":\"UMID0042\",\"dev_user\":\"admin\",\"dev_passwd\":\"pw\",\"dev_ch_num\":1,\"dev_stream_no\":1,\"vendor_id\":1009}";
        SignedIn.trade("bind", new JSONObject().put("deviceId", "UMID0042").put("deviceName", "摄像机安防套装").put("modelId", model)
                .put("familyId", familyId).put("extraInfo", extraInfo).toString());
        // Reading the device back from the cloud gives progressClick the fields the list really
        // holds, including the stored extraInfo.
        JSONObject device = SignedIn.trade("all", "{\"familyId\":\"" + familyId + "\"}").getJSONObject("responseData").getJSONArray("devices").getJSONObject(0);
        JSONObject product = SignedIn.post(SmartHomeConfig.getInstance().httpBaseShCssWeb + "product/queryProductPro.do",
                "{\"modelIdList\":[\"" + model + "\"]}", "application/json").getJSONArray("data").getJSONObject(0);
        assertEquals(model, product.getString("modelId")); // the home tab opens only the models the catalogue has
        // A bare MyBaseActivity acts as the host that progressClick starts the live screen from.
        MyBaseActivity list = Robolectric.buildActivity(MyBaseActivity.class).setup().get();

        DeviceClickUtils.getInstance().progressClick(list, device.toString(), product.toString());
        // The next activity may start only after the click's asynchronous work, so the test peeks
        // without consuming the intent, then reads it once for the assertion.
        SignedIn.await(() -> shadowOf(list).peekNextStartedActivity() != null);
        assertEquals(AcMainSN.class.getName(), shadowOf(list).getNextStartedActivity().getComponent().getClassName());
    }
}
