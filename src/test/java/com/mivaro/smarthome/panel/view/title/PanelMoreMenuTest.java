/*
 * Opens a bound air conditioner's PanelActivity the way the device list does: the device and
 * product JSON fetched for a fresh user and family are handed to DeviceClickUtils.progressClick.
 * The test then finds the panel's TitleView by searching the window's view tree and calls its
 * onItemClick with positions 1 and 2. ARouter is initialised on the application before anything
 * else. A started intent can be recorded on the panel or on the application, so next checks both.
 */
package com.mivaro.smarthome.panel.view.title;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;

import com.alibaba.android.arouter.launcher.ARouter;
import com.mivaro.smarthome.MyBaseActivity;
import com.mivaro.smarthome.config.SmartHomeConfig;
import com.mivaro.smarthome.panel.activity.PanelActivity;
import com.mivaro.smarthome.start.SignedIn;
import com.mivaro.smarthome.ui.DeviceClickUtils;
import com.mivaro.smarthome.ui.fragment.ShareControlActivity;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** A bound device's panel menu: 分享控制权 opens the share screen for the device, 设备详情 its details as a panel's. */
@RunWith(RobolectricTestRunner.class)
public class PanelMoreMenuTest {

    /**
     * Depth-first search that returns v when it is a TitleView, otherwise the first match among
     * its children in order; returns null when v is not a ViewGroup or its subtree holds none.
     */
    private static TitleView title(View v) {
        if (v instanceof TitleView) {
            return (TitleView) v;
        }
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            TitleView t = title(((ViewGroup) v).getChildAt(i));
            if (t != null) {
                return t;
            }
        }
        return null;
    }

    /**
     * Takes the panel's next started intent, or the application's when the panel recorded none;
     * either way the intent is consumed.
     */
    private static Intent next(PanelActivity panel) {
        Intent i = shadowOf(panel).getNextStartedActivity();
        return i != null ? i : shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    @Test
    public void shareAndDetailsOpenForTheDevice() throws Exception {
        ARouter.init(RuntimeEnvironment.getApplication());
        SignedIn.user("menu-" + System.nanoTime());
        String familyId = SignedIn.family("Menu home");
        SignedIn.trade("bind", "{\"deviceId\":\"AC-P\",\"deviceName\":\"Den AC\",\"modelId\":\"0099000100010000\",\"familyId\":\"" + familyId + "\"}");
        // Only one device is bound to the new family, so the first listed device is AC-P.
        JSONObject device = SignedIn.trade("all", "{\"familyId\":\"" + familyId + "\"}").getJSONObject("responseData").getJSONArray("devices").getJSONObject(0);
        JSONObject product = SignedIn.post(SmartHomeConfig.getInstance().httpBaseShCssWeb + "product/queryProductPro.do",
                "{\"modelIdList\":[\"0099000100010000\"]}", "application/json").getJSONArray("data").getJSONObject(0);
        MyBaseActivity.APP_STATUS = MyBaseActivity.APP_STATUS_NORMAL;
        MyBaseActivity list = Robolectric.buildActivity(MyBaseActivity.class).setup().get();
        DeviceClickUtils.getInstance().progressClick(list, device.toString(), product.toString());
        SignedIn.await(() -> shadowOf(list).peekNextStartedActivity() != null);
        PanelActivity panel = Robolectric.buildActivity(PanelActivity.class, shadowOf(list).getNextStartedActivity()).setup().get();
        TitleView menu = title(panel.getWindow().getDecorView());

        menu.onItemClick(null, null, 1, 1); // 分享控制权
        Intent share = next(panel);
        assertEquals(ShareControlActivity.class.getName(), share.getComponent().getClassName());
        // The share screen gets the device id under macId, whereas the details screen below gets
        // it under deviceId.
        assertEquals("AC-P", share.getStringExtra("macId"));

        menu.onItemClick(null, null, 2, 2); // 设备详情
        Intent details = next(panel);
        assertEquals(com.mivaro.smarthome.manager.DeviceManageDetialsActivity.class.getName(), details.getComponent().getClassName());
        assertEquals("AC-P", details.getStringExtra("deviceId"));
    }
}
