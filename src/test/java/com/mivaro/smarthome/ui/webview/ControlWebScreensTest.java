/*
 * Covers three web pages under a signed-in user whose UserBean is also stored. A device click with
 * a web-panel config opens the control page carrying the panel address and the device id. The
 * experience house's living-room light opens a visual control page loaded from bundled assets, and
 * the Bluetooth panel page loads a fixed page and closes on back. The loaded helper reads a page's
 * last URL from the Robolectric shadow of its WebView.
 */
package com.mivaro.smarthome.ui.webview;

import static com.mivaro.smarthome.start.SignedIn.next;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.webkit.WebView;

import com.mivaro.smarthome.MyBaseActivity;
import com.mivaro.smarthome.R;
import com.mivaro.smarthome.bean.devicemodel.Device;
import com.mivaro.smarthome.start.SignedIn;
import com.mivaro.smarthome.ui.DeviceClickUtils;
import com.mivaro.smarthome.ui.SmartHomeTabActivity;
import com.mivaro.smarthome.ui.experiencecenter.activity.HouseTabActivity;
import com.mivaro.smarthome.utils.GsonUtils;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

/** The web control pages: a device's web panel, the experience house's light, the Bluetooth panel page. */
@RunWith(RobolectricTestRunner.class)
public class ControlWebScreensTest {

    @Before
    public void signedIn() throws Exception {
        SignedIn.user("web-panels-" + System.nanoTime());
        MyBaseActivity.APP_STATUS = MyBaseActivity.APP_STATUS_NORMAL;
        com.mivaro.smarthome.bean.UserBean user = new com.mivaro.smarthome.bean.UserBean();
        user.userId = "web-panels";
        com.mivaro.smarthome.utils.ApplicationUtils.getInstance().putUserBean(user);
    }

    private static String loaded(Activity screen, int webView) {
        return shadowOf((WebView) screen.findViewById(webView)).getLastLoadedUrl();
    }

    @Test
    public void aDeviceWithAWebPanelOpensItInTheControlPage() throws Exception {
        ActivityController<SmartHomeTabActivity> home = Robolectric.buildActivity(SmartHomeTabActivity.class).setup();
        Device device = new Device();
        device.setId("LAMP-1");
        device.setModel("0099000100010000");
        device.setName("台灯");
        device.setOnline("1");
        // The second argument is the device as JSON and the third is the panel config, whose type
        // "2" with a redirect address is expected to route to WebViewControlActivity.
        DeviceClickUtils.getInstance().progressClick(home.get(), GsonUtils.toJson(device),
                "{\"panelUrlType\":\"2\",\"panelRedirectUrl\":\"http://127.0.0.1/panel/lamp.html\"}");
        WebViewControlActivity panel = next(home.get());
        // The page address and the device id travel as intent extras, not as a loaded URL.
        assertEquals("http://127.0.0.1/panel/lamp.html", panel.getIntent().getStringExtra("h5.path"));
        assertEquals("LAMP-1", panel.getIntent().getStringExtra("mac_id"));
        home.destroy();
    }

    @Test
    public void theHousesLivingRoomLightOpensItsVisualControl() throws Exception {
        org.robolectric.android.controller.ActivityController<HouseTabActivity> open = Robolectric.buildActivity(HouseTabActivity.class).setup();
        HouseTabActivity house = open.get();
        house.findViewById(R.id.house_living_room_light).performClick();
        VisualContolWebViewActivity light = next(house);
        // Only the asset folder prefix is checked, not the page inside it.
        assertTrue(loaded(light, R.id.visual_web_load_webview).startsWith("file:///android_asset/light/"));
        light.findViewById(R.id.btn_left).performClick();
        assertTrue(light.isFinishing());
        open.destroy(); // its room pages are kept in statics: let them go for the next visit
    }

    @Test
    public void theBluetoothPanelPageLoadsItsPageAndBackCloses() {
        // nothing in the app opens this page: hosted directly
        BluetoothPanelActivity panel = Robolectric.buildActivity(BluetoothPanelActivity.class).setup().get();
        assertEquals("https://www.hao123.com", loaded(panel, R.id.common_webview));
        // Back is expected to finish the page rather than navigate inside the WebView.
        panel.onBackPressed();
        assertTrue(panel.isFinishing());
    }
}
