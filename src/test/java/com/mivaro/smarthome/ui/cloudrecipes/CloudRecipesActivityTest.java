package com.mivaro.smarthome.ui.cloudrecipes;

import android.content.Intent;
import android.view.View;

import com.mivaro.smarthome.R;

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
import static org.robolectric.Shadows.shadowOf;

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
        for (long end = System.currentTimeMillis() + 20000; ShadowToast.getTextOfLatestToast() == null && System.currentTimeMillis() < end; ) {
            Thread.sleep(20);
            ShadowLooper.idleMainLooper(20, TimeUnit.MILLISECONDS);
        }
        assertEquals("获取数据失败", ShadowToast.getTextOfLatestToast());
        StartEnvironment.end();
    }

    @Test
    public void myRecipesOpenFromTheTitleAndShowTheEmptyViewWhenTheCloudHasNone() throws Exception {
        StartEnvironment.begin();
        MyBaseActivity.APP_STATUS = MyBaseActivity.APP_STATUS_NORMAL;
        Intent open = new Intent(RuntimeEnvironment.getApplication(), CloudRecipesActivity.class)
                .putExtra("modelId", "OVEN01").putExtra("deviceId", "D0001");
        CloudRecipesActivity recipes = Robolectric.buildActivity(CloudRecipesActivity.class, open).setup().get();
        recipes.findViewById(R.id.touch).performClick();
        Intent mine = shadowOf(recipes).getNextStartedActivity();
        assertEquals("OVEN01", mine.getStringExtra("modelId"));
        MyRecipesActivity screen = Robolectric.buildActivity(MyRecipesActivity.class, mine).setup().get();
        View empty = screen.findViewById(R.id.no_data_root);
        for (long end = System.currentTimeMillis() + 20000; empty.getVisibility() != View.VISIBLE && System.currentTimeMillis() < end; ) {
            Thread.sleep(25);
            ShadowLooper.idleMainLooper(25, TimeUnit.MILLISECONDS);
        }
        assertEquals(View.VISIBLE, empty.getVisibility());
        assertEquals(View.GONE, screen.findViewById(R.id.error_net).getVisibility());
    }

    @Test
    public void aRecipesDetailOpensUnderAClearTitleBarAndBackCloses() throws Exception {
        StartEnvironment.begin();
        MyBaseActivity.APP_STATUS = MyBaseActivity.APP_STATUS_NORMAL;
        Intent open = new Intent(RuntimeEnvironment.getApplication(), RecipeDetailActivity.class)
                .putExtra("recipeId", "7").putExtra("modelId", "OVEN01").putExtra("deviceId", "D0001");
        RecipeDetailActivity screen = Robolectric.buildActivity(RecipeDetailActivity.class, open).setup().get();
        assertEquals(0f, screen.findViewById(R.id.title).getAlpha(), 0f);
        screen.findViewById(R.id.back).performClick();
        assertEquals(true, screen.isFinishing());
    }
}
