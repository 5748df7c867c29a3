package com.mivaro.deviceconfignetwork.product;

import static org.junit.Assert.assertEquals;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.mivaro.deviceconfignetwork.bean.CommonConfigRespSuccessBean;
import com.mivaro.deviceconfignetwork.factory.DeviceConfigFactory;
import com.mivaro.deviceconfignetwork.util.BindDeviceProductManager;
import com.mivaro.smarthome.start.SignedIn;
import com.mivaro.sndistributionbaselibrary.manager.DeviceBindBaseManager;
import com.mivaro.standin.BroadlinkModule;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

/**
 * The easy-config bind mode's product, made by name as the tips page makes it: the Wi-Fi goes to a
 * Broadlink module on the LAN host, which joins, is found by the probe, pairs, and answers the control
 * with its platform record; the product reports the paired module (1005) and then the device to bind (1000).
 */
@RunWith(RobolectricTestRunner.class)
public class BroadlinkProductEasyConfigTest {

    @Test
    public void theModuleJoinsThePhonesWifiPairsAndIsReportedForBinding() throws Exception {
        BroadlinkModule module = BroadlinkModule.start("0016000100010000", "b4:43:0d:00:00:01");
        DeviceBindBaseManager.getInstance().setBoardlinkType("10039");
        List<Message> messages = new ArrayList<>();
        BaseDeviceConfigProduct product = new DeviceConfigFactory().createDeviceConfigProduct(RuntimeEnvironment.getApplication(),
                new Handler(Looper.getMainLooper()) {
                    @Override
                    public void handleMessage(Message msg) {
                        messages.add(Message.obtain(msg));
                    }
                }, BindDeviceProductManager.getInstance().getProductNameByBindMode("easyconfig"), "easyconfig", "0016000100010000");
        product.startConfig("home", "secret");
        SignedIn.await(() -> messages.stream().anyMatch(m -> m.what == 1000 || m.what == 1007));
        product.stopConfig();

        assertEquals("home", module.joinedSsid());
        assertEquals(1005, messages.get(0).what);
        Message done = messages.get(messages.size() - 1);
        assertEquals(1000, done.what);
        CommonConfigRespSuccessBean bean = (CommonConfigRespSuccessBean) done.obj;
        assertEquals("b4430d000001", bean.getMac());
        assertEquals("BLb4430d000001", bean.getUuid());
        assertEquals("0016000100010000", bean.getModel());
    }
}
