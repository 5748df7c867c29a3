package com.mivaro.smarthome.ui.cloudrecipes;

import android.content.Intent;

import com.mivaro.smarthome.MyBaseActivity;
import com.mivaro.smarthome.start.StartEnvironment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.util.concurrent.TimeUnit;

import static org.junit.Assert.assertEquals;

/** The cloud recipes of a device model, as its control page's link opens them: the cloud has no labels for it. */
@RunWith(RobolectricTestRunner.class)
public class CloudRecipesActivityTest {

    @Test
    public void saysSoWhenTheCloudGivesNoRecipeLabels() throws Exception {
        StartEnvironment.begin();
        MyBaseActivity.APP_STATUS = MyBaseActivity.APP_STATUS_NORMAL; // as the launcher sets it
        Intent open = new Intent(RuntimeEnvironment.getApplication(), CloudRecipesActivity.class)
                .putExtra("modelId", "OVEN01").putExtra("deviceId", "D0001");
        Robolectric.buildActivity(CloudRecipesActivity.class, open).setup().get();
        for (int i = 0; i < 100 && ShadowToast.getTextOfLatestToast() == null; i++) {
            Thread.sleep(20);
            ShadowLooper.idleMainLooper(20, TimeUnit.MILLISECONDS);
        }
        assertEquals("获取数据失败", ShadowToast.getTextOfLatestToast());
        StartEnvironment.end();
    }
}
