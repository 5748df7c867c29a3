package com.mivaro.deviceconfignetwork.product;

import static org.junit.Assert.assertEquals;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.galdarix.uhome.usdk.api.uSDKDevice;
import com.galdarix.uhome.usdk.api.uSDKDeviceTypeConst;
import com.mivaro.deviceconfignetwork.factory.DeviceConfigFactory;
import com.mivaro.deviceconfignetwork.util.BindDeviceProductManager;
import com.mivaro.smarthome.start.SignedIn;
import com.mivaro.standin.HaierModule;
import com.mivaro.standin.UsdkServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

/**
 * The Haier smart-link bind mode's product, made by name as the tips page makes it: the uSDK starts
 * through its local server, the Wi-Fi goes to a Haier module on the LAN host, which joins and is
 * reported as the device to bind (1003).
 */
@RunWith(RobolectricTestRunner.class)
public class UHomeHaierProductSmartLinkTest {

    @Test
    public void theSdkStartsAndTheModuleThatJoinedIsReported() throws Exception {
        UsdkServer.start();
        HaierModule.start("06010007a8000001");
        List<Message> messages = new ArrayList<>();
        BaseDeviceConfigProduct product = new DeviceConfigFactory().createDeviceConfigProduct(RuntimeEnvironment.getApplication(),
                new Handler(Looper.getMainLooper()) {
                    @Override
                    public void handleMessage(Message msg) {
                        messages.add(Message.obtain(msg));
                    }
                }, BindDeviceProductManager.getInstance().getProductNameByBindMode("smartlink_haier"), "smartlink_haier", "0008000600010000");
        product.startConfig("home", "secret");
        SignedIn.await(() -> !messages.isEmpty());
        product.stopConfig();

        assertEquals(1003, messages.get(0).what);
        uSDKDevice device = (uSDKDevice) messages.get(0).obj;
        assertEquals("06010007a8000001", device.getDeviceId());
        assertEquals(uSDKDeviceTypeConst.WATER_HEATER, device.getType());
    }
}
