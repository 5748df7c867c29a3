/*
 * Robolectric test that sets up the app's test environment, opens the add-device home page and
 * waits for its category list to fill. It checks the first category row's name, then clicks the
 * first brand cell and checks that the brand search page is the next activity started.
 */
package com.mivaro.smarthome.snnetconfiglibrary.finddevices;

import static org.junit.Assert.assertEquals;

import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.mivaro.smarthome.MyBaseActivity;
import com.mivaro.smarthome.R;
import com.mivaro.smarthome.start.StartEnvironment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.TimeUnit;

/** The add-device home page shows the cloud's device categories as rows of its left list. */
@RunWith(RobolectricTestRunner.class)
public class DeviceAddHomePageActivityNewTest {

    @Test
    public void theCloudsCategoriesAreShown() throws Exception {
        StartEnvironment.begin();
        MyBaseActivity.APP_STATUS = MyBaseActivity.APP_STATUS_NORMAL;
        DeviceAddHomePageActivityNew screen = Robolectric.buildActivity(DeviceAddHomePageActivityNew.class).setup().get();
        RecyclerView categories = screen.findViewById(R.id.category_recycler_view);
        // Polls for up to 20 seconds. Each round sleeps 25 ms so background work can progress,
        // then runs 50 ms of main-looper tasks. The loop ends as soon as the list has a child, and
        // the assertion below fails if it never gets one.
        for (long end = System.currentTimeMillis() + 20000; categories.getChildCount() == 0 && System.currentTimeMillis() < end; ) {
            Thread.sleep(25);
            ShadowLooper.idleMainLooper(50, TimeUnit.MILLISECONDS);
        }
        assertEquals("空调", ((TextView) categories.getChildAt(0).findViewById(R.id.category_name_text)).getText().toString());

        // a tap on a brand's name reaches the cell its adapter listens on, which opens the brand's products
        RecyclerView brands = screen.findViewById(R.id.device_recycler_view);
        TextView brand = ((RecyclerView) brands.getChildAt(0).findViewById(R.id.brand_recycler_view)).getChildAt(0).findViewById(R.id.device_name_tv);
        ((android.view.View) brand.getParent()).performClick();
        // getNextStartedActivity returns the intent the click queued, without running that
        // activity, so only its class name is compared.
        assertEquals(DeviceBrandSearchActivity.class.getName(),
                org.robolectric.Shadows.shadowOf(screen).getNextStartedActivity().getComponent().getClassName());
    }
}
