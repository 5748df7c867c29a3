/*
 * Two checks on KitchenMainActivity. The first reads the tab position from the presenter's
 * getTabPositionByTime, taps the recipes "more" view and checks that the started intent targets
 * KitchenMoreRecipesActivity with that position under GET_POSITION. The second runs under
 * SuningBaseApplication with SuningCaller initialised. It idles the main looper for up to 20 s
 * until the fun-kitchen banner's pager has an adapter and the linkage list has items. Then it
 * expects one linkage and no 网络异常 ("network error") toast.
 */
package com.mivaro.smarthome.kitchenmodule.view.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import androidx.recyclerview.widget.RecyclerView;

import com.mivaro.smarthome.MyBaseActivity;
import com.mivaro.mobile.ebuy.snsdk.net.SuningCaller;
import com.mivaro.smarthome.R;
import com.mivaro.smarthome.app.SuningBaseApplication;
import com.mivaro.smarthome.mzbanner.MZBannerView;
import com.mivaro.smarthome.start.StartEnvironment;
import com.mivaro.smarthome.utils.ApplicationUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

/** The kitchen page: "more" of the recipes opens the recipe list on the meal tab shown; the fun-kitchen banner and the smart-kitchen linkages load from the cloud. */
@RunWith(RobolectricTestRunner.class)
public class KitchenMainActivityTest {

    @Test
    public void moreRecipesOpensTheListOnTheShownTab() throws InterruptedException {
        ApplicationUtils.getInstance().setContext(RuntimeEnvironment.getApplication());
        MyBaseActivity.APP_STATUS = MyBaseActivity.APP_STATUS_NORMAL;
        KitchenMainActivity activity = Robolectric.buildActivity(KitchenMainActivity.class).setup().get();
        // Read from the same presenter the click uses, before the click, so both see the same tab.
        int shown = activity.basePresenter.getTabPositionByTime();

        Thread.sleep(600); // ClickUtils drops a tap within 500 ms of the last one, another test's included
        activity.findViewById(R.id.recipes_more_tv).performClick();

        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(KitchenMoreRecipesActivity.class.getName(), next.getComponent().getClassName());
        // The -1 default turns a missing extra into a mismatch instead of a crash.
        assertEquals(shown, next.getIntExtra(KitchenMoreRecipesActivity.GET_POSITION, -1));
    }

    @Test
    @Config(application = SuningBaseApplication.class)
    public void bannerAndLinkagesLoadFromTheCloud() throws InterruptedException {
        StartEnvironment.begin();
        SuningCaller.getInstance().init(RuntimeEnvironment.getApplication());
        ApplicationUtils.getInstance().setContext(RuntimeEnvironment.getApplication());
        MyBaseActivity.APP_STATUS = MyBaseActivity.APP_STATUS_NORMAL;
        KitchenMainActivity activity = Robolectric.buildActivity(KitchenMainActivity.class).setup().get();
        MZBannerView banner = activity.findViewById(R.id.funny_kitchen_banner);
        RecyclerView linkages = activity.findViewById(R.id.my_smart_kitchen_rv);
        // Sleeping lets answers from other threads come in, and idling runs whatever they posted
        // to the main thread. The loop ends once both views are filled, or after 20 s without
        // failing, so the asserts below report what is still missing.
        for (long end = System.currentTimeMillis() + 20000; (banner.getViewPager().getAdapter() == null || linkages.getAdapter().getItemCount() == 0) && System.currentTimeMillis() < end; ) {
            Thread.sleep(25);
            ShadowLooper.idleMainLooper();
        }
        assertNotNull(banner.getViewPager().getAdapter());
        assertEquals(1, linkages.getAdapter().getItemCount()); // the linkage list at the config's COOK_SCENE_URL
        // With no toast at all the latest toast text is null, which also passes.
        assertNotEquals("网络异常", ShadowToast.getTextOfLatestToast());
    }
}
