package com.mivaro.smarthome.snnetconfiglibrary.finddevices;

import static org.junit.Assert.assertEquals;

import androidx.recyclerview.widget.RecyclerView;

import com.mivaro.smarthome.MyBaseActivity;
import com.mivaro.smarthome.R;
import com.mivaro.smarthome.start.StartEnvironment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

/** The add-device home page lists the cloud's device categories. */
@RunWith(RobolectricTestRunner.class)
public class DeviceAddHomePageActivityNewTest {

    @Test
    public void theCloudsCategoriesAreShown() throws Exception {
        StartEnvironment.begin();
        MyBaseActivity.APP_STATUS = MyBaseActivity.APP_STATUS_NORMAL;
        DeviceAddHomePageActivityNew screen = Robolectric.buildActivity(DeviceAddHomePageActivityNew.class).setup().get();
        RecyclerView categories = screen.findViewById(R.id.category_recycler_view);
        for (int i = 0; i < 200 && categories.getAdapter() == null; i++) {
            Thread.sleep(25);
            ShadowLooper.idleMainLooper();
        }
        assertEquals(2, categories.getAdapter().getItemCount()); // the stand-in's catalogue: 空调, 网关
    }
}
