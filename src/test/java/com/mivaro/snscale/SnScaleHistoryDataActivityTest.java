/*
 * Tests the scale history screen in two ways. First, built from an intent naming a device and a
 * member, the screen offers four period pages in its pager, titled from "全部" to "最近3月". Second,
 * after one weighing is reported through the Bluetooth SDK to a freshly started cloud server, the
 * first page's list shows exactly that entry and hides its no-network view. Both tests rely on
 * setUp putting the application context, the router and the started status in place before any
 * activity is built.
 */
package com.mivaro.snscale;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import com.alibaba.android.arouter.launcher.ARouter;
import com.mivaro.smarthome.utils.ApplicationUtils;
import com.mivaro.smarthome.view.NoScrollViewPager;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Created only (see SnBaseActivityTest). The scale's history: four periods, one page each, in the pager its layout names. */
@RunWith(RobolectricTestRunner.class)
public class SnScaleHistoryDataActivityTest {

    @Before
    public void setUp() {
        // The shared utilities are given the application context before any screen is built, so
        // nothing in the tests runs without it.
        ApplicationUtils.getInstance().setContext(RuntimeEnvironment.getApplication());
        ARouter.init(RuntimeEnvironment.getApplication());
        // the launcher marks the app started; the base screen reloads the app otherwise
        com.mivaro.smarthome.MyBaseActivity.APP_STATUS = com.mivaro.smarthome.MyBaseActivity.APP_STATUS_NORMAL;
    }

    @Test
    public void fourPeriodsAreShownAsPages() {
        Intent intent = new Intent().putExtra("mac_id", "AA:BB:CC:DD:EE:FF")
                .putExtra("device_category", "0033003600020000").putExtra("member_id", "7");
        // Only create() runs, so the pager and its adapter exist without the screen being started
        // or resumed.
        SnScaleHistoryDataActivity a = Robolectric.buildActivity(SnScaleHistoryDataActivity.class, intent).create().get();
        assertTrue(a.vp_content instanceof NoScrollViewPager);
        assertEquals(4, a.vp_content.getAdapter().getCount());
        assertEquals("全部", a.vp_content.getAdapter().getPageTitle(0));
        assertEquals("最近3月", a.vp_content.getAdapter().getPageTitle(3));
    }

    @Test
    public void aReportedWeighingIsListedOnTheHistoryPage() throws InterruptedException {
        // The server is set before any request in this test, so the report below and the history
        // query made by the screen both go to it.
        com.mivaro.smarthome.config.SmartHomeConfig.setServer(com.mivaro.standin.CloudServer.start());
        // A one-element array lets the anonymous listener write the outcome back, because a local
        // captured by an inner class must be effectively final.
        final boolean[] reported = {false};
        com.mivaro.bluetooth.sdk.SnSmarthomeBleSDK.getSingleton().dataReport("65.4", "500", "8", "AA:BB:CC:DD:EE:08",
                "0033003600020000", "0.0", "0.0", new com.mivaro.mobile.ebuy.snsdk.net.task.SuningNetTask.OnResultListener() {
                    @Override
                    public <T> void onResult(com.mivaro.mobile.ebuy.snsdk.net.task.SuningNetTask<T> task,
                                             com.mivaro.mobile.ebuy.snsdk.net.model.SuningNetResult result) {
                        reported[0] = result.isSuccess();
                    }
                });
        // Polls for up to 20 seconds, sleeping 20 ms and draining the main looper on each turn, so
        // any result posted to the main looper gets delivered to the listener.
        for (long end = System.currentTimeMillis() + 20000; !reported[0] && System.currentTimeMillis() < end; ) {
            Thread.sleep(20);
            org.robolectric.shadows.ShadowLooper.idleMainLooper();
        }
        // If the 20 seconds ran out without a success, the test stops here rather than going on to
        // check an empty history.
        assertTrue(reported[0]);
        // The same mac as the report, so the history query asks for the weighing just sent.
        Intent intent = new Intent().putExtra("mac_id", "AA:BB:CC:DD:EE:08")
                .putExtra("device_category", "0033003600020000").putExtra("member_id", "8");
        SnScaleHistoryDataActivity a = Robolectric.buildActivity(SnScaleHistoryDataActivity.class, intent).setup().get();
        // After setup() the fragments are attached, and the first one held by the manager is taken
        // as the page being checked.
        com.mivaro.snscale.fragment.HistoryDataFragment page =
                (com.mivaro.snscale.fragment.HistoryDataFragment) a.getSupportFragmentManager().getFragments().get(0);
        androidx.recyclerview.widget.RecyclerView list = page.getView().findViewById(com.mivaro.smarthome.R.id.histtory_data_list);
        // The same polling as above, ending as soon as the list adapter holds any row.
        for (long end = System.currentTimeMillis() + 20000; list.getAdapter().getItemCount() == 0 && System.currentTimeMillis() < end; ) {
            Thread.sleep(20);
            org.robolectric.shadows.ShadowLooper.idleMainLooper();
        }
        assertEquals(1, list.getAdapter().getItemCount());
        assertEquals(android.view.View.GONE, page.mNoNetView.getVisibility());
    }
}
