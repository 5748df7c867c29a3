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
        ApplicationUtils.getInstance().setContext(RuntimeEnvironment.getApplication());
        ARouter.init(RuntimeEnvironment.getApplication());
        // the launcher marks the app started; the base screen reloads the app otherwise
        com.mivaro.smarthome.MyBaseActivity.APP_STATUS = com.mivaro.smarthome.MyBaseActivity.APP_STATUS_NORMAL;
    }

    @Test
    public void fourPeriodsAreShownAsPages() {
        Intent intent = new Intent().putExtra("mac_id", "AA:BB:CC:DD:EE:FF")
                .putExtra("device_category", "0033003600020000").putExtra("member_id", "7");
        SnScaleHistoryDataActivity a = Robolectric.buildActivity(SnScaleHistoryDataActivity.class, intent).create().get();
        assertTrue(a.vp_content instanceof NoScrollViewPager);
        assertEquals(4, a.vp_content.getAdapter().getCount());
        assertEquals("全部", a.vp_content.getAdapter().getPageTitle(0));
        assertEquals("最近3月", a.vp_content.getAdapter().getPageTitle(3));
    }

    @Test
    public void aPageAsksTheCloudForItsPeriodAndShowsWhenItCannotBeReached() throws InterruptedException {
        com.mivaro.smarthome.config.SmartHomeConfig.setServer(com.mivaro.standin.CloudServer.start());
        Intent intent = new Intent().putExtra("mac_id", "AA:BB:CC:DD:EE:FF")
                .putExtra("device_category", "0033003600020000").putExtra("member_id", "7");
        SnScaleHistoryDataActivity a = Robolectric.buildActivity(SnScaleHistoryDataActivity.class, intent).setup().get();
        com.mivaro.snscale.fragment.HistoryDataFragment page =
                (com.mivaro.snscale.fragment.HistoryDataFragment) a.getSupportFragmentManager().getFragments().get(0);
        // the cloud stand-in keeps no scale records (health/*), so the page shows its no-network view
        for (int i = 0; i < 250 && page.mNoNetView.getVisibility() != android.view.View.VISIBLE; i++) {
            Thread.sleep(20);
            org.robolectric.shadows.ShadowLooper.idleMainLooper();
        }
        assertEquals(android.view.View.VISIBLE, page.mNoNetView.getVisibility());
    }
}
