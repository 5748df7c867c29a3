/*
 * Starts CloudServer, points SmartHomeConfig at it, then opens either the kitchen page or the
 * more-recipes page. It reads the recipe names from the fragment whose TYPE_RECIPES argument
 * matches a meal type. On the main page, type 3 is expected to hold 清蒸鱼. On the more page, opened
 * at tab position 0, type 1 is expected to hold the two breakfast recipes in that order.
 */
package com.mivaro.smarthome.kitchenmodule.view.fragment;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.mivaro.smarthome.MyBaseActivity;
import com.mivaro.smarthome.config.SmartHomeConfig;
import com.mivaro.smarthome.kitchenmodule.model.bean.RecipesBean;
import com.mivaro.smarthome.kitchenmodule.view.activity.KitchenMainActivity;
import com.mivaro.smarthome.kitchenmodule.view.activity.KitchenMoreRecipesActivity;
import com.mivaro.smarthome.utils.ApplicationUtils;
import com.mivaro.standin.CloudServer;

import java.time.Duration;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The kitchen's recipe tabs ask the recipe service for their meal's recipes: the main page the first four, "more" the first twelve. */
@RunWith(RobolectricTestRunner.class)
public class RecipesFragmentsTest {

    /**
     * Polls for up to 20 s, each round advancing the main looper 100 ms and then joining,
     * comma-separated, the names from every fragment whose TYPE_RECIPES equals type. It stops as
     * soon as the string is non-empty and returns "" on time-out. If two fragments match, their
     * names run together in fragment order.
     */
    private static String names(FragmentActivity page, int type) throws InterruptedException {
        String names = "";
        for (long end = System.currentTimeMillis() + 20000; names.isEmpty() && System.currentTimeMillis() < end; Thread.sleep(50)) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            for (Fragment f : page.getSupportFragmentManager().getFragments()) {
                // Fragments without arguments are skipped, so the getInt call is never made on a
                // null bundle.
                if (f.getArguments() != null && f.getArguments().getInt("TYPE_RECIPES") == type) {
                    // Only these two fragment classes are expected here; a matching fragment of
                    // another class would fail the cast.
                    List<RecipesBean> rows = f instanceof MainRecipesFragment ? ((MainRecipesFragment) f).mRecipesAdapter.getData()
                            : ((MoreRecipesFragment) f).mRecipesAdapter.getData();
                    for (RecipesBean r : rows) {
                        names += (names.isEmpty() ? "" : ",") + r.getRecipeName();
                    }
                }
            }
        }
        return names;
    }

    private static void start() {
        ApplicationUtils.getInstance().setContext(RuntimeEnvironment.getApplication());
        MyBaseActivity.APP_STATUS = MyBaseActivity.APP_STATUS_NORMAL;
        // Set before any activity is built, so the requests made during setup() go to the server
        // CloudServer.start() returns.
        SmartHomeConfig.setServer(CloudServer.start());
    }

    @Test
    public void mainPageDinnerTabListsTheDinnerRecipes() throws Exception {
        start();
        KitchenMainActivity page = Robolectric.buildActivity(KitchenMainActivity.class).setup().get();
        assertEquals("清蒸鱼", names(page, 3));
    }

    @Test
    public void morePageBreakfastTabListsTheBreakfastRecipes() throws Exception {
        start();
        // Tab position 0 is expected to show the fragment with TYPE_RECIPES 1, the breakfast list
        // checked below.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), KitchenMoreRecipesActivity.class).putExtra(KitchenMoreRecipesActivity.GET_POSITION, 0);
        KitchenMoreRecipesActivity page = Robolectric.buildActivity(KitchenMoreRecipesActivity.class, intent).setup().get();
        assertEquals("蒸蛋羹,小米粥", names(page, 1));
    }
}
