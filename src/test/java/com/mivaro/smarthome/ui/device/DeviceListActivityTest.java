package com.mivaro.smarthome.ui.device;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.view.View;

import com.mivaro.smarthome.R;
import com.mivaro.smarthome.config.SmartHomeConfig;
import com.mivaro.standin.CloudServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

/**
 * A category's device list: it asks the cloud for the category's models; when the cloud cannot
 * answer (the stand-in keeps no product catalogue) the loading view goes and the user is told.
 */
@RunWith(RobolectricTestRunner.class)
public class DeviceListActivityTest {

    @Test
    public void aFailedQueryEndsLoadingWithAMessage() throws Exception {
        SmartHomeConfig.setServer(CloudServer.start());
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), DeviceListActivity.class)
                .putExtra("categoryId", "7").putExtra("categoryName", "空调");
        DeviceListActivity activity = Robolectric.buildActivity(DeviceListActivity.class, intent).setup().get();
        View loading = activity.findViewById(R.id.pager_loading);
        for (long end = System.currentTimeMillis() + 20000; loading.getVisibility() == View.VISIBLE && System.currentTimeMillis() < end; ) {
            Thread.sleep(50);
            ShadowLooper.idleMainLooper();
        }
        assertEquals(View.GONE, loading.getVisibility());
        assertEquals("服务器异常,设备获取失败", ShadowToast.getTextOfLatestToast());
    }
}
