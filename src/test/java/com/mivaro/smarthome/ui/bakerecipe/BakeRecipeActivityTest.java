/*
 * Exercises the bake-recipe page in Robolectric. The first test covers the starting tab state. The
 * second covers what the cloud fills in: the new-recipe grid and the top-recipe banner, whose
 * gallery advances on a timer. It also covers the search bar, which shows the matches for a word,
 * or a toast and an empty grid when nothing matches. The second test signs in a fresh user, waits
 * on background loads with SignedIn.await, and drives the main looper to move the banner.
 */
package com.mivaro.smarthome.ui.bakerecipe;

import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.mivaro.smarthome.R;
import com.mivaro.smarthome.bean.recipe.RecipeBean;
import com.mivaro.smarthome.start.SignedIn;
import com.mivaro.smarthome.view.pulltorefresh.PullToRefreshGridView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

/**
 * The recipe page the oven's recipe icon opens: titled 烤谱, on its new-recipe tab; the cloud's top recipes in its banner, which turns,
 * its new ones (the newest first) in the tab, and its search finds a recipe by a word of it.
 */
@RunWith(RobolectricTestRunner.class)
public class BakeRecipeActivityTest {

    @Test
    public void opensOnTheNewRecipeTab() {
        com.mivaro.smarthome.MyBaseActivity.APP_STATUS = com.mivaro.smarthome.MyBaseActivity.APP_STATUS_NORMAL; // as the launcher sets it
        BakeRecipeActivity activity = Robolectric.buildActivity(BakeRecipeActivity.class).setup().get();
        assertEquals("烤谱", ((TextView) activity.findViewById(R.id.title)).getText().toString());
        // The new-recipe button is selected and the my-recipe one is not. Together with the
        // fragment found under NEW_RECIPE, this shows the page starts on the new tab.
        assertTrue(activity.findViewById(R.id.new_recipe_btn).isSelected());
        assertFalse(activity.findViewById(R.id.my_recipe_txt).isSelected());
        assertNotNull(activity.getFragmentManager().findFragmentByTag(BakeRecipeActivity.NEW_RECIPE));
    }

    @Test
    public void listsTheTopAndNewRecipesAndFindsOneByAWordOfIt() throws Exception {
        // A nanoTime suffix gives each run its own user name, so nothing stored for an earlier
        // user carries over.
        SignedIn.user("bake-" + System.nanoTime());
        BakeRecipeActivity page = Robolectric.buildActivity(BakeRecipeActivity.class).setup().get();
        GridView fresh = ((PullToRefreshGridView) page.findViewById(R.id.new_bill_gridview)).getRefreshableView();
        LinearLayout banner = page.findViewById(R.id.point_container);
        // Both loads are asynchronous. The grid holds three recipes, and the banner has point
        // views, only once the cloud has answered.
        SignedIn.await(() -> fresh.getAdapter().getCount() == 3 && banner.getChildCount() > 0);
        // Index 0 is 烤鸡翅 because the grid shows the newest recipe first.
        assertEquals("烤鸡翅", ((RecipeBean) fresh.getAdapter().getItem(0)).getRecipeName());
        assertTrue(((TextView) banner.getChildAt(0)).getText().toString().startsWith("戚风蛋糕"));
        android.widget.Gallery gallery = page.findViewById(R.id.gallery);
        // Idling the main looper for four seconds runs the banner timer's pending posts, which
        // move the gallery from position 0 to position 1.
        org.robolectric.shadows.ShadowLooper.idleMainLooper(4, java.util.concurrent.TimeUnit.SECONDS); // the banner's timer turns it
        assertEquals(1, gallery.getSelectedItemPosition());
        // The banner's first text view follows the gallery, so it now starts with the name of the
        // recipe at position 1.
        assertTrue(((TextView) banner.getChildAt(0)).getText().toString().startsWith(((RecipeBean) gallery.getAdapter().getItem(1)).getRecipeName()));

        page.findViewById(R.id.home_btn_search_layout).performClick();
        View bar = page.getWindow().getDecorView();
        GridView found = ((PullToRefreshGridView) page.findViewById(R.id.search_recipe_gridview)).getRefreshableView();
        ((EditText) bar.findViewById(R.id.search_view)).setText("黄油");
        bar.findViewById(R.id.search_btn).performClick();
        SignedIn.await(() -> found.getAdapter().getCount() > 0);
        // 黄油 matches exactly one recipe, 黄油曲奇.
        assertEquals(1, found.getAdapter().getCount());
        assertEquals("黄油曲奇", ((RecipeBean) found.getAdapter().getItem(0)).getRecipeName());

        ((EditText) bar.findViewById(R.id.search_view)).setText("披萨");
        bar.findViewById(R.id.search_btn).performClick();
        // The test waits on the toast because it is the sign that the reply has arrived. By then
        // the grid left over from the 黄油 search must also be empty.
        SignedIn.await(() -> "无搜索内容".equals(org.robolectric.shadows.ShadowToast.getTextOfLatestToast()));
        assertEquals("无搜索内容", org.robolectric.shadows.ShadowToast.getTextOfLatestToast());
        assertEquals(0, found.getAdapter().getCount());
    }
}
