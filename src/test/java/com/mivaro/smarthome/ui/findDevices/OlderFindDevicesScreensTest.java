/*
 * Exercises the older find-devices screens against the app's configured HTTP endpoint and a local
 * UDP socket. Network results arrive on other threads. await() therefore sleeps and idles the main
 * looper until a condition holds, and open() builds a bare intent for a screen. The tests click
 * list and grid items and check the intents started; the first category served carries id 10.
 */
package com.mivaro.smarthome.ui.findDevices;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.mivaro.deviceconfignetwork.configuremode.snlink.SuningUdpLink;
import com.mivaro.smarthome.MyBaseActivity;
import com.mivaro.smarthome.R;
import com.mivaro.smarthome.bean.DeviceBindBean;
import com.mivaro.smarthome.start.StartEnvironment;
import com.mivaro.smarthome.urls.SmartHomeUrlsItApig;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.nio.charset.StandardCharsets;
import java.util.function.BooleanSupplier;

/** The older add-device pages of ui/findDevices: categories from the cloud stand-in, the pages they lead to, LAN gateways. */
@RunWith(RobolectricTestRunner.class)
public class OlderFindDevicesScreensTest {

    /**
     * Runs before each test, so each one starts with the environment begun, the SDK URL set and
     * the app marked as started.
     */
    @Before
    public void appRunning() {
        StartEnvironment.begin();
        SmartHomeUrlsItApig.setSdkUrl();
        MyBaseActivity.APP_STATUS = MyBaseActivity.APP_STATUS_NORMAL;
    }

    /**
     * Sleeps 25 ms and runs the main looper's queued tasks, repeating until done is true or 20
     * seconds pass; it returns quietly on timeout, and the assertion that follows then decides the
     * test.
     */
    private static void await(BooleanSupplier done) throws InterruptedException {
        for (long end = System.currentTimeMillis() + 20000; !done.getAsBoolean() && System.currentTimeMillis() < end; ) {
            Thread.sleep(25);
            ShadowLooper.idleMainLooper();
        }
    }

    /**
     * Sets only the component; callers add any extras.
     */
    private static Intent open(Class<?> screen) {
        return new Intent(RuntimeEnvironment.getApplication(), screen);
    }

    @Test
    public void theAddPageListsTheCloudsCategoriesAndOpensOne() throws Exception {
        DeviceAddHomePageActivity page = Robolectric.buildActivity(DeviceAddHomePageActivity.class).setup().get();
        GridView grid = page.findViewById(R.id.device_category_grid);
        // Waits until the grid has an adapter holding at least one category fetched from the
        // server.
        await(() -> grid.getAdapter() != null && grid.getAdapter().getCount() > 0);
        // A null view with position 0 and id 0 is enough to fire the item click listener for the
        // first category.
        grid.performItemClick(null, 0, 0);
        Intent next = shadowOf(page).getNextStartedActivity();
        assertEquals(DeviceAddCategoryNewActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("10", next.getStringExtra("categoryId"));
        // The category page built from that intent must not finish itself when it starts.
        assertTrue(!Robolectric.buildActivity(DeviceAddCategoryNewActivity.class, next).setup().get().isFinishing());
    }

    @Test
    public void theCategoryListAndGridOpenTheCategoryTapped() throws Exception {
        DeviceCategoryActivity list = Robolectric.buildActivity(DeviceCategoryActivity.class).setup().get();
        DeviceCategoryGridActivity grid = Robolectric.buildActivity(DeviceCategoryGridActivity.class).setup().get();
        // Index 0 is the list screen's view and index 1 the grid screen's, so both are driven the
        // same way.
        AdapterView<?>[] views = {list.findViewById(R.id.device_category), grid.findViewById(R.id.device_category_grid)};
        // Each screen loads its categories separately; waiting on both counts makes the clicks
        // land on loaded rows.
        await(() -> views[0].getCount() > 0 && views[1].getCount() > 0);
        assertEquals("设备类别", ((TextView) list.findViewById(R.id.title)).getText().toString());
        views[0].performItemClick(null, 0, 0);
        views[1].performItemClick(null, 0, 0);
        assertEquals("10", shadowOf(list).getNextStartedActivity().getStringExtra("categoryId"));
        assertEquals("10", shadowOf(grid).getNextStartedActivity().getStringExtra("categoryId"));
    }

    @Test
    public void aCategorysModelsSwitchBetweenListAndGrid() {
        Intent intent = open(DeviceAddCategoryActivity.class).putExtra("categoryId", "10").putExtra("categoryName", "空调");
        DeviceAddCategoryActivity page = Robolectric.buildActivity(DeviceAddCategoryActivity.class, intent).setup().get();
        assertEquals("空调", ((TextView) page.findViewById(R.id.title)).getText().toString());
        // The pull-to-refresh wrapper hosts the actual GridView, whose adapter is replaced when
        // the layout switches.
        GridView models = ((com.mivaro.smarthome.view.pulltorefresh.PullToRefreshGridView) page.findViewById(R.id.specific_category_gridview))
                .getRefreshableView();
        page.findViewById(R.id.btn_list_grid_switch).performClick();
        Object first = models.getAdapter();
        page.findViewById(R.id.btn_list_grid_switch).performClick();
        // Two switches only prove that the adapter changes; which one came first is not checked.
        assertTrue(first != models.getAdapter()); // the list's adapter, then the grid's, or the other way
    }

    @Test
    public void theDevicesThatCanBeAddedSayWhenTheCloudGivesNone() throws Exception {
        DeviceAddHomePageActivity home = Robolectric.buildActivity(DeviceAddHomePageActivity.class).setup().get();
        home.findViewById(R.id.btn_device_can_add).performClick();
        Intent next = shadowOf(home).getNextStartedActivity();
        DeviceCanAddActivity page = Robolectric.buildActivity(DeviceCanAddActivity.class, next).setup().get();
        View none = page.findViewById(R.id.no_data_llayout);
        // The no-data layout becomes visible once the request returns no devices, and the device
        // list is then hidden.
        await(() -> none.getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, page.findViewById(R.id.listview_device_can_add).getVisibility());

        // opened from the tab, back goes to the add page
        DeviceCanAddActivity fromTab = Robolectric.buildActivity(DeviceCanAddActivity.class,
                open(DeviceCanAddActivity.class).putExtra("FromWhere", "SmartHomeTabActivity")).setup().get();
        // With FromWhere naming the tab activity, back starts the add home page.
        fromTab.findViewById(R.id.btn_left).performClick();
        assertEquals(DeviceAddHomePageActivity.class.getName(), shadowOf(fromTab).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void theRouterPasswordPageFailsTheBindWhenNoRouterAnswers() throws Exception {
        DeviceBindBean bean = new DeviceBindBean();
        bean.setProductName("路由器");
        Intent intent = open(BindInputPswActivity.class).putExtra("modelId", "M-GW-01").putExtra("deviceBindBean", bean);
        BindInputPswActivity page = Robolectric.buildActivity(BindInputPswActivity.class, intent).setup().get();
        page.findViewById(R.id.confirm).performClick();
        Intent[] next = new Intent[1];
        // The assignment inside the lambda stores each polled intent in the one-element array,
        // since a lambda cannot assign a local variable.
        await(() -> (next[0] = shadowOf(page).getNextStartedActivity()) != null);
        // Confirming with no router reachable ends in a fail intent whose reason says no router
        // was found.
        assertEquals("找不到路由器", next[0].getStringExtra("failReason"));
    }

    @Test
    public void helpAndRescanPagesShowTheirTitleAndGoBack() {
        BindHelpActivity help = Robolectric.buildActivity(BindHelpActivity.class).setup().get();
        assertEquals("帮助", ((TextView) help.findViewById(R.id.title)).getText().toString());
        help.findViewById(R.id.btn_left).performClick();
        assertTrue(help.isFinishing());

        DeviceDiscernErrorTipsActivity tips = Robolectric.buildActivity(DeviceDiscernErrorTipsActivity.class).setup().get();
        // Rescan closes the tips page, returning to the screen beneath it.
        tips.findViewById(R.id.device_discern_error_rescan).performClick();
        assertTrue(tips.isFinishing());
    }

    @Test
    public void theSoftApPageAsksForPairingModeWhenTheModelHasNoTips() {
        // Only ssid and password are given; with no model tips the text asks the user to put the
        // device into pairing mode.
        Intent intent = open(AddDeviceWithCaldeRioActivity.class).putExtra("ssid", "home").putExtra("password", "pw");
        AddDeviceWithCaldeRioActivity page = Robolectric.buildActivity(AddDeviceWithCaldeRioActivity.class, intent).setup().get();
        assertTrue(((TextView) page.findViewById(R.id.device_dicern_tv)).getText().toString().contains("配对模式"));
    }

    @Test
    public void aRoutersChildDevicesAreAskedOfTheCloud() throws Exception {
        Intent intent = open(AddDeviceSuccessActivity.class).putExtra("gwId", "gw-1").putExtra("type", "router");
        AddDeviceSuccessActivity added = Robolectric.buildActivity(AddDeviceSuccessActivity.class, intent).setup().get();
        // The right title button on the router success page opens the child-device list and passes
        // gwId along.
        added.findViewById(R.id.btn_right_tv).performClick();
        Intent next = shadowOf(added).getNextStartedActivity();
        assertEquals(AddChildrenDeviceListActivity.class.getName(), next.getComponent().getClassName());
        AddChildrenDeviceListActivity page = Robolectric.buildActivity(AddChildrenDeviceListActivity.class, next).setup().get();
        assertEquals("gw-1", page.getIntent().getStringExtra("gwId"));
        assertEquals("设备信息", ((TextView) page.findViewById(R.id.title)).getText().toString());
    }

    @Test
    public void aGatewayOfTheModelThatAnswersOnTheLanIsListed() throws Exception {
        // The socket binds the UDP link's port on this machine to act as the gateway; the 5 s
        // timeout bounds the wait for the page's search packet.
        try (DatagramSocket gateway = new DatagramSocket(SuningUdpLink.port)) {
            gateway.setSoTimeout(5000);
            Intent intent = open(FindLocalLanDeviceInfoActivity.class).putExtra("modelId", "GW01");
            FindLocalLanDeviceInfoActivity page = Robolectric.buildActivity(FindLocalLanDeviceInfoActivity.class, intent).setup().get();
            // A 256-byte buffer receives the search, and its sender address is where both answers
            // go.
            DatagramPacket search = new DatagramPacket(new byte[256], 256);
            gateway.receive(search);
            // One answer is of model OTHER and one of GW01; only the model matching the intent's
            // modelId may be listed, so the count must be 1.
            for (String model : new String[] {"OTHER", "GW01"}) {
                byte[] answer = ("{\"model\":\"" + model + "\",\"uuid\":\"uuid-" + model + "\",\"mac\":\"AA:BB\"}").getBytes(StandardCharsets.UTF_8);
                gateway.send(new DatagramPacket(answer, answer.length, search.getSocketAddress()));
            }
            ListView list = page.findViewById(R.id.listview_device_find);
            await(() -> list.getAdapter() != null && list.getAdapter().getCount() > 0);
            assertEquals(1, list.getAdapter().getCount());
            page.finish();
        }
    }
}
