/*
 * Walks the catalogue side of adding a device through real activity instances. Each test opens
 * pages through one helper that records their controllers, waits through SignedIn.await for
 * cloud-filled views or started intents, and asserts on the extras of the intent that comes next.
 * A user and a family are set before every test, and every recorded controller is torn down after
 * it. The shadowed application's started-activity queue is shared within a test, so each next()
 * call takes the oldest intent not yet read.
 */
package com.mivaro.smarthome.snnetconfiglibrary.finddevices;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.mivaro.barcode.ui.CaptureActivity;
import com.mivaro.smarthome.bean.UserBean;
import com.mivaro.smarthome.utils.ApplicationUtils;
import com.mivaro.smarthome.snnetconfiglibrary.R;
import com.mivaro.smarthome.start.SignedIn;

import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

/**
 * The add-device jobs on the catalogue: a searched product's row opens its bind mode, the tips page steps through
 * the product's help from the cloud, and a code the scanner hands on leads to its product's configuration or, when
 * it is no device's, to the readable error page; the AP steps find the module's hotspot and open its configuration.
 */
@RunWith(RobolectricTestRunner.class)
public class AddDeviceCatalogueScanCodeTest {
    /**
     * Controllers of every page a test opened, filled only through open(), so close() can tear
     * each one down.
     */
    private final List<ActivityController<?>> opened = new ArrayList<>();

    @Before
    public void signIn() throws Exception {
        // Suffixing nanoTime gives each test a different user name, for example
        // catalogue-123456789.
        SignedIn.user("catalogue-" + System.nanoTime());
        SignedIn.family("家");
        UserBean user = new UserBean();
        user.userId = "catalogue";
        ApplicationUtils.getInstance().putUserBean(user);
    }

    @After
    public void close() {
        for (ActivityController<?> c : opened) {
            try {
                // Pause, stop and destroy run in lifecycle order. Any RuntimeException is
                // swallowed so one page that cannot close does not keep the remaining controllers
                // from closing.
                c.pause().stop().destroy();
            } catch (RuntimeException e) {
                // already gone
            }
        }
    }

    private <T extends Activity> T open(Class<T> type, Intent intent) {
        ActivityController<T> c = Robolectric.buildActivity(type, intent);
        opened.add(c);
        return c.setup().get();
    }

    private static Intent next() throws Exception {
        // A one-element array, because the lambda may only capture effectively final locals. The
        // condition stores each polled intent in the array and is true once one is found.
        Intent[] next = new Intent[1];
        SignedIn.await(() -> (next[0] = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null);
        return next[0];
    }

    @Test
    public void aSearchedProductsRowOpensItsBindMode() throws Exception {
        DeviceAddCategoryNewActivity search = open(DeviceAddCategoryNewActivity.class, new Intent(RuntimeEnvironment.getApplication(),
                DeviceAddCategoryNewActivity.class).putExtra("isSearchAll", true));
        ((EditText) search.findViewById(R.id.et_search)).setText("插座");
        ListView list = search.findViewById(R.id.list_view);
        // The search text set above must yield exactly three rows before any row's view is built.
        SignedIn.await(() -> list.getAdapter().getCount() == 3);
        TextView name = list.getAdapter().getView(2, null, list).findViewById(R.id.tv_category_info);
        assertEquals("蓝牙插座", name.getText().toString());
        // Row 1 is clicked, not row 2 whose name was just checked; the asserted bind mode and
        // model id belong to row 1's product.
        list.getAdapter().getView(1, null, list).findViewById(R.id.category_info_layout).performClick();
        Intent add = next();
        assertEquals(AddDeviceActivity.class.getName(), add.getComponent().getClassName());
        assertEquals("smartlink", add.getStringExtra("bind"));
        assertEquals("0099000300010000", add.getStringExtra("modelId"));
    }

    @Test
    public void theTipsPageStepsThroughTheProductsHelpAndAnUnknownModelIsRefused() throws Exception {
        DeviceBindTipsActivity tips = open(DeviceBindTipsActivity.class, new Intent(RuntimeEnvironment.getApplication(), DeviceBindTipsActivity.class)
                .putExtra("modelId", "0099000300010000").putExtra("bind", "smartlink").putExtra("ssid", "HomeWiFi").putExtra("password", "secret"));
        TextView button = tips.findViewById(R.id.bind_device_tips_next);
        // Waiting for the next-step label first keeps the clicks from landing before the page has
        // filled the button.
        SignedIn.await(() -> "下一步".equals(button.getText().toString()));
        button.performClick();
        assertEquals("下一步", button.getText().toString());
        // For this product two clicks reach the last step: after the first the label is still
        // next-step, and after the second it is the connect label.
        button.performClick();
        assertEquals("连接设备", button.getText().toString());

        // A second tips page is opened for a model the cloud has no product for; only the latest
        // toast is checked for it.
        open(DeviceBindTipsActivity.class, new Intent(RuntimeEnvironment.getApplication(), DeviceBindTipsActivity.class)
                .putExtra("modelId", "0000000000000000").putExtra("bind", "smartlink"));
        SignedIn.await(() -> "未找到该型号".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("未找到该型号", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void theApStepsFindTheModulesHotspotAndOpenItsConfiguration() throws Exception {
        // The phone is put on Wi-Fi with the module's hotspot in the scan. Location permission and
        // an enabled GPS provider follow, because Android ties Wi-Fi scan results to location
        // access.
        com.mivaro.smarthome.start.StartEnvironment.phoneOnWifi();
        com.mivaro.smarthome.start.StartEnvironment.addHotspot("SNLINK_AP", "[ESS]");
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(android.Manifest.permission.ACCESS_COARSE_LOCATION);
        shadowOf((android.location.LocationManager) RuntimeEnvironment.getApplication().getSystemService(android.content.Context.LOCATION_SERVICE))
                .setProviderEnabled(android.location.LocationManager.GPS_PROVIDER, true);
        DeviceBindTipsActivity tips = open(DeviceBindTipsActivity.class, new Intent(RuntimeEnvironment.getApplication(), DeviceBindTipsActivity.class)
                .putExtra("modelId", "0099000100010000").putExtra("bind", "46").putExtra("ssid", "HomeWiFi").putExtra("password", "secret"));
        TextView button = tips.findViewById(R.id.bind_device_tips_next);
        SignedIn.await(() -> "下一步".equals(button.getText().toString()));
        // At most five clicks, stopping as soon as the button shows the connect label, so a
        // product with fewer steps is not clicked past its last one.
        for (int step = 0; step < 5 && !"连接设备".equals(button.getText().toString()); step++) {
            button.performClick();
        }
        tips.findViewById(R.id.confirm_setting_ll).performClick();
        button.performClick();
        Intent ap = next();
        assertEquals(com.mivaro.smarthome.apconfigmodule.ConnectingApActivity.class.getName(), ap.getComponent().getClassName());
        // The hotspot added above is the one handed on, read back through the parcelable device
        // extra.
        assertEquals("SNLINK_AP", ap.<com.mivaro.smarthome.apconfigmodule.bean.SuningApDevice>getParcelableExtra("device").getSsid());
    }

    @Test
    public void aScannedDeviceCodeOpensItsConfigurationAndAnyOtherCodeTheErrorPage() throws Exception {
        // the scanner's settings, which the tabs set up as the app starts
        com.mivaro.hps.entrance.HPSConfigure.getInstance().init(RuntimeEnvironment.getApplication());
        CaptureActivity scan = open(CaptureActivity.class, new Intent(RuntimeEnvironment.getApplication(), CaptureActivity.class));
        // The pid query parameter carries the model id that the tips intent must hold, with
        // bind=snbind alongside it.
        scan.scanResultSuccess("http://mapp.acmehome.example/a.php?pid=0099000300010000&bind=snbind");
        Intent tips = next();
        assertEquals(DeviceBindTipsActivity.class.getName(), tips.getComponent().getClassName());
        assertEquals("0099000300010000", tips.getStringExtra("modelId"));

        // A link without those parameters is routed to the recognition page instead.
        scan.scanResultSuccess("https://shop.example/item/42");
        Intent discern = next();
        assertEquals(DeviceDiscernActivity.class.getName(), discern.getComponent().getClassName());
        // The error page is opened from the very intent the scanner started, so it gets the same
        // extras.
        DeviceDiscernActivity error = open(DeviceDiscernActivity.class, discern);
        assertTrue(SignedIn.shown(error).contains("无效的二维码，请参照说明书进行配网"));
        assertTrue(SignedIn.shown(error).contains("重新扫描"));
    }
}
