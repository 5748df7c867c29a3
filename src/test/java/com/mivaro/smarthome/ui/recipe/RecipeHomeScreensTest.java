/*
 * Robolectric tests that drive the recipe screens through their views and check which activities
 * they start and with which extras. Each test builds a screen with buildActivity(...).setup(),
 * clicks a view, and reads the next started intent from the activity's shadow. Some of those
 * intents are then used to build their target, to check that it also starts. The detail and
 * collect tests wait for results that arrive after the main thread has moved on, by sleeping and
 * idling the main looper until the views change. The last test checks a preference that the oven
 * detail screen writes when it is left.
 */
package com.mivaro.smarthome.ui.recipe;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.GridView;

import com.mivaro.smarthome.MyBaseActivity;
import com.mivaro.smarthome.R;
import com.mivaro.smarthome.bean.UserBean;
import com.mivaro.smarthome.bean.recipe.RecipeBean;
import com.mivaro.smarthome.ui.bakerecipe.CookbookSearchResultActivity;
import com.mivaro.smarthome.ui.bakerecipe.FoodRecipeManagerActivity;
import com.mivaro.smarthome.ui.bakerecipe.RecipeDetailChangeActivity;
import com.mivaro.smarthome.utils.ApplicationUtils;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The recipe home, its categories, the recipe manager and the recipe an oven hands back to. */
@RunWith(RobolectricTestRunner.class)
public class RecipeHomeScreensTest {

    @Before
    public void setUp() {
        // The activities check this status, so each test resets it to normal before it builds a
        // screen.
        MyBaseActivity.APP_STATUS = MyBaseActivity.APP_STATUS_NORMAL;
        // ApplicationUtils is a shared instance, so its context has to be set before any test
        // reads users or preferences through it.
        ApplicationUtils.getInstance().setContext(RuntimeEnvironment.getApplication());
    }

    @Test
    public void theRecipeHomeOpensTheManagerForAUserAndTheHotRecipes() {
        UserBean user = new UserBean();
        user.userId = "u1";
        ApplicationUtils.getInstance().putUserBean(user);
        // With a user stored, the manager button starts the recipe manager rather than taking
        // another route.
        RecipeActivity home = Robolectric.buildActivity(RecipeActivity.class).setup().get();
        home.findViewById(R.id.recipe_to_recipe_manager).performClick();
        Intent manager = shadowOf(home).getNextStartedActivity();
        assertEquals(FoodRecipeManagerActivity.class.getName(), manager.getComponent().getClassName());
        // Building the manager from the very intent the home screen sent checks that the manager
        // starts with the extras it is actually given.
        Robolectric.buildActivity(FoodRecipeManagerActivity.class, manager).setup();

        home.findViewById(R.id.hot_recipe_btn_layout).performClick();
        Intent hot = shadowOf(home).getNextStartedActivity();
        assertEquals(CookbookSearchResultActivity.class.getName(), hot.getComponent().getClassName());
        // The hot-recipes button reuses the search result screen and passes a fixed keyword under
        // "search_keyword".
        assertEquals("热门菜", hot.getStringExtra("search_keyword"));
        Robolectric.buildActivity(CookbookSearchResultActivity.class, hot).setup();
    }

    @Test
    public void aCategorySearchesItsRecipes() {
        MoreClassifyActivity classes = Robolectric.buildActivity(MoreClassifyActivity.class).setup().get();
        // The grid is found by walking the view tree, so the test does not depend on the grid's
        // id.
        GridView grid = findGrid(classes.getWindow().getDecorView());
        // At least one category is needed, otherwise the click below on position 0 would have
        // nothing to open.
        assertTrue(grid.getAdapter().getCount() > 0);
        // performItemClick with a null view, position 0 and id 0 is enough to fire the grid's item
        // listener.
        grid.performItemClick(null, 0, 0);
        Intent search = shadowOf(classes).getNextStartedActivity();
        assertEquals(CookbookSearchResultActivity.class.getName(), search.getComponent().getClassName());
        // A category search is marked with search_type 1. The default of 0 makes the assertion
        // fail if the extra is missing.
        assertEquals(1, search.getIntExtra("search_type", 0));
    }

    /**
     * Depth-first search that returns the first GridView under v, or null if there is none. A
     * child's result is returned at once, so later siblings are not visited.
     */
    private static GridView findGrid(android.view.View v) {
        if (v instanceof GridView) return (GridView) v;
        if (v instanceof android.view.ViewGroup) {
            for (int i = 0; i < ((android.view.ViewGroup) v).getChildCount(); i++) {
                GridView g = findGrid(((android.view.ViewGroup) v).getChildAt(i));
                if (g != null) return g;
            }
        }
        return null;
    }

    @Test
    public void aRecommendedRecipeIsFetchedByItsId() throws Exception {
        // Called before the detail screen is built, so that the screen's request for recipe R201
        // gets an answer.
        com.mivaro.smarthome.start.StartEnvironment.begin();
        Intent open = new Intent(RuntimeEnvironment.getApplication(), com.mivaro.smarthome.ui.bakerecipe.RecipeDetailActivity.class).putExtra("_id", "R201");
        com.mivaro.smarthome.ui.bakerecipe.RecipeDetailActivity detail = Robolectric.buildActivity(com.mivaro.smarthome.ui.bakerecipe.RecipeDetailActivity.class, open).setup().get();
        android.view.View step = detail.findViewById(R.id.food_detail_step_list);
        // Waits up to 20 seconds. Every 25 ms it idles the main looper so that posted UI updates
        // run, and it stops once the step list has an adapter with at least 3 items.
        for (long end = System.currentTimeMillis() + 20000; (((android.widget.ListView) step).getAdapter() == null || ((android.widget.ListView) step).getAdapter().getCount() < 3) && System.currentTimeMillis() < end; ) {
            Thread.sleep(25);
            org.robolectric.shadows.ShadowLooper.idleMainLooper();
        }
        android.widget.ListAdapter steps = ((android.widget.ListView) step).getAdapter();
        assertEquals(4, steps.getCount()); // its two steps between the header and the footer
        // Position 2 is the second step, because position 0 is the header.
        android.view.View second = steps.getView(2, null, (android.widget.ListView) step);
        assertTrue(findText(second, "番茄炒软后回锅"));
    }

    /**
     * Opens the detail screen of recipe id and waits until its collect button shows the text
     * shows, so the caller gets the button only after the page has loaded its collected state.
     */
    private static android.widget.TextView collectOf(String id, String shows) throws Exception {
        Intent open = new Intent(RuntimeEnvironment.getApplication(), com.mivaro.smarthome.ui.bakerecipe.RecipeDetailActivity.class).putExtra("_id", id);
        android.app.Activity detail = Robolectric.buildActivity(com.mivaro.smarthome.ui.bakerecipe.RecipeDetailActivity.class, open).setup().get();
        // The null check is needed because the condition can be polled before the layout holds the
        // button.
        com.mivaro.smarthome.start.SignedIn.await(() -> detail.findViewById(R.id.food_collect) != null
                && shows.contentEquals(((android.widget.TextView) detail.findViewById(R.id.food_collect)).getText()));
        return detail.findViewById(R.id.food_collect);
    }

    @Test
    public void aRecipeCollectedInItsDetailIsListedByTheManagerUntilUncollected() throws Exception {
        // A user name made unique with nanoTime keeps collections from earlier runs out of this
        // test.
        com.mivaro.smarthome.start.SignedIn.user("collector-" + System.nanoTime());
        UserBean user = new UserBean();
        user.userId = "collector";
        ApplicationUtils.getInstance().putUserBean(user);
        // Forces a connected Wi-Fi network. Without it the detail screen could treat the device as
        // offline and never send the collect request.
        android.net.ConnectivityManager cm = (android.net.ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(android.content.Context.CONNECTIVITY_SERVICE);
        shadowOf(cm).setActiveNetworkInfo(org.robolectric.shadows.ShadowNetworkInfo.newInstance(android.net.NetworkInfo.DetailedState.CONNECTED,
                android.net.ConnectivityManager.TYPE_WIFI, 0, true, android.net.NetworkInfo.State.CONNECTED)); // other tests change it
        android.widget.TextView collect = collectOf("R201", "收藏");
        // Clicking "收藏" collects the recipe. The wait that follows passes only when the button has
        // switched to "取消收藏".
        collect.performClick();
        com.mivaro.smarthome.start.SignedIn.await(() -> "取消收藏".contentEquals(collect.getText()));

        android.widget.TextView again = collectOf("R201", "取消收藏"); // the recipe's page asks the cloud: collected
        assertEquals("取消收藏", again.getText().toString());
        // The manager is built without extras and loads the user's collected recipes by itself.
        FoodRecipeManagerActivity manager = Robolectric.buildActivity(FoodRecipeManagerActivity.class).setup().get();
        // The expected texts end in '|' as they appear in the string from shown(), so a name is
        // matched as a whole text.
        com.mivaro.smarthome.start.SignedIn.await(() -> com.mivaro.smarthome.start.SignedIn.shown(manager).contains("番茄炒蛋|"));
        assertTrue(com.mivaro.smarthome.start.SignedIn.shown(manager).contains("番茄,鸡蛋|")); // its foods
        // Uncollects the recipe. The test then asks the cloud directly to confirm that the list is
        // empty, rather than trusting the button.
        again.performClick();
        com.mivaro.smarthome.start.SignedIn.await(() -> "收藏".contentEquals(again.getText()));
        String kept = com.mivaro.smarthome.start.SignedIn.post(com.mivaro.smarthome.urls.SmartHomeUrlsShWebApi.deliciousRecipeGetCollectedRecipeList,
                "", "application/x-www-form-urlencoded").toString();
        // The reply is passed as the assertion message, so a failure shows what the cloud
        // returned.
        assertTrue(kept, kept.contains("\"recipeList\":[]"));
    }

    /**
     * Depth-first search for a TextView whose text equals text exactly. contentEquals compares the
     * CharSequence, so styled text still matches.
     */
    private static boolean findText(android.view.View v, String text) {
        if (v instanceof android.widget.TextView && text.contentEquals(((android.widget.TextView) v).getText())) return true;
        if (v instanceof android.view.ViewGroup) {
            for (int i = 0; i < ((android.view.ViewGroup) v).getChildCount(); i++) {
                if (findText(((android.view.ViewGroup) v).getChildAt(i), text)) return true;
            }
        }
        return false;
    }

    @Test
    public void backToTheOvenKeepsTheRecipeForTheNextVisit() {
        // Clears the stored recipe first, so the check at the end can pass only from what this run
        // saves.
        ApplicationUtils.getInstance().savePreferencesString("recipeBeanStr", "");
        RecipeBean recipe = new RecipeBean();
        recipe.setRecipeName("披萨");
        recipe.setRecipePhoto("{}1");
        Intent open = new Intent(RuntimeEnvironment.getApplication(), RecipeDetailChangeActivity.class)
                .putExtra("recipeBean", recipe).putExtra("fromOvenFlag", true);
        RecipeDetailChangeActivity detail = Robolectric.buildActivity(RecipeDetailChangeActivity.class, open).setup().get();
        // With fromOvenFlag set, this button leaves the screen and keeps the recipe in the
        // "recipeBeanStr" preference.
        detail.findViewById(R.id.btn_filter).performClick();
        assertTrue(detail.isFinishing());
        // The recipe name is enough to show that the stored string holds this recipe.
        assertTrue(ApplicationUtils.getInstance().readPreferencesString("recipeBeanStr", "").contains("披萨"));
    }
}
