/*
 * Covers the older bake-recipe screens in Robolectric. A new recipe is refused without a name, and
 * the editor opens the step screen with step order 1. A failed cloud save leaves the editor open.
 * The detail screens show the materials and a step, and the my-recipes list opens a tapped recipe.
 * The @Before method builds one RecipeBean that the tests pass to the screens as the "recipeBean"
 * extra. Only the save test starts the environment and waits for a background reply; the other
 * tests run synchronously on the main looper.
 */
package com.mivaro.smarthome.ui.bakerecipe;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.ListView;
import android.widget.TextView;

import com.mivaro.smarthome.R;
import com.mivaro.smarthome.bean.recipe.RecipeBean;
import com.mivaro.smarthome.bean.recipe.RecipeOperationBean;

import com.mivaro.smarthome.sqlite.DbRecipeSingleton;
import com.mivaro.smarthome.start.SignedIn;
import com.mivaro.smarthome.start.StartEnvironment;
import com.mivaro.smarthome.utils.ApplicationUtils;

import java.util.ArrayList;
import java.util.Collections;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** The older bake-recipe screens: writing a recipe, its steps, and reading one step by step. */
@RunWith(RobolectricTestRunner.class)
public class OlderRecipeScreensTest {

    /**
     * This field is rebuilt in setUp before each test. A change one test makes to it, such as the
     * id and state set in myRecipesOpenTheTappedRecipe, therefore does not reach the other tests.
     */
    private RecipeBean recipe;

    @Before
    public void setUp() {
        com.mivaro.smarthome.MyBaseActivity.APP_STATUS = com.mivaro.smarthome.MyBaseActivity.APP_STATUS_NORMAL; // as the launcher sets it
        recipe = new RecipeBean();
        recipe.setRecipeName("披萨");
        recipe.setRecipeMaterial("面粉 200g");
        recipe.setRecipeDescription("薄底");
        recipe.setRecipePhoto("{}1");
    }

    @Test
    public void aNewRecipeNeedsAName() {
        CreateRecipeFirstActivity page = Robolectric.buildActivity(CreateRecipeFirstActivity.class).setup().get();
        // Nothing has been typed, so the name field is empty when the button is tapped.
        page.findViewById(R.id.btn_filter).performClick();
        assertEquals("食谱名称不能为空", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void theEditorAddsAStepOnTheStepScreen() {
        Intent open = new Intent(RuntimeEnvironment.getApplication(), EditRecipeActivity.class).putExtra("recipeBean", recipe);
        EditRecipeActivity editor = Robolectric.buildActivity(EditRecipeActivity.class, open).setup().get();
        editor.findViewById(R.id.add_next_step).performClick();
        Intent step = shadowOf(editor).getNextStartedActivity();
        assertEquals(CreateRecipeSecondActivity.class.getName(), step.getComponent().getClassName());
        // The recipe from setUp has no steps, and the step passed to the step screen is numbered
        // 1.
        assertEquals(1, ((RecipeOperationBean) step.getParcelableExtra("recipeOperationBean")).getStepOrder().intValue());
        // Building the step screen from that intent checks that it takes the extra without
        // failing; the test asserts nothing on it.
        Robolectric.buildActivity(CreateRecipeSecondActivity.class, step).setup();
    }

    @Test
    public void aSaveTheCloudDoesNotTakeKeepsTheEditorOpen() throws Exception {
        StartEnvironment.begin(); // the stand-in keeps no recipes of a user, so the save fails
        Intent open = new Intent(RuntimeEnvironment.getApplication(), EditRecipeActivity.class).putExtra("recipeBean", recipe);
        EditRecipeActivity editor = Robolectric.buildActivity(EditRecipeActivity.class, open).setup().get();
        // The save request runs in the background, so the test waits for the failure toast before
        // checking the editor.
        editor.findViewById(R.id.save_and_exit).performClick();
        SignedIn.await(() -> "连接服务器失败，请重试".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("连接服务器失败，请重试", ShadowToast.getTextOfLatestToast());
        // A failed save must not finish the editor, so what the user entered is kept.
        assertFalse(editor.isFinishing());
    }

    @Test
    public void aRecipeShowsItsMaterialsAndThenEachStep() {
        Intent open = new Intent(RuntimeEnvironment.getApplication(), RecipeDetailFirstActivity.class).putExtra("recipeBean", recipe);
        RecipeDetailFirstActivity first = Robolectric.buildActivity(RecipeDetailFirstActivity.class, open).setup().get();
        assertEquals("面粉 200g", ((TextView) first.findViewById(R.id.recipe_detail_material_tv)).getText().toString());

        RecipeOperationBean step = new RecipeOperationBean();
        step.setStepOrder(1);
        step.setOperationStep("擀面");
        ArrayList<RecipeOperationBean> steps = new ArrayList<RecipeOperationBean>();
        steps.add(step);
        Intent second = new Intent(RuntimeEnvironment.getApplication(), RecipeDetailSecondActivity.class)
                .putParcelableArrayListExtra("operationList", steps).putExtra("position", 0).putExtra("recipeName", "披萨");
        RecipeDetailSecondActivity detail = Robolectric.buildActivity(RecipeDetailSecondActivity.class, second).setup().get();
        assertEquals("擀面", ((TextView) detail.findViewById(R.id.recipe_fragment_step_desc)).getText().toString());
    }

    @Test
    public void myRecipesOpenTheTappedRecipe() {
        ApplicationUtils.getInstance().savePreferencesString("usrId", "u1");
        recipe.setRecipeId("r1");
        recipe.setRecipeState(1);
        // The recipe is written to the local database under u1, the same id stored as usrId above,
        // so the my-recipes list has one row for that user.
        DbRecipeSingleton.getSingleton().insertMyRecipeInfoList(Collections.singletonList(BeanUtits.RecipeBean2SelfRecipeInfo(recipe, "u1")));
        BakeRecipeActivity host = Robolectric.buildActivity(BakeRecipeActivity.class).setup().get();
        // The fragment is added over the content view, and executePendingTransactions creates its
        // views now, so the test can find the list right away.
        host.getFragmentManager().beginTransaction().add(android.R.id.content, MyRecipeFragment.newInstance()).commit();
        host.getFragmentManager().executePendingTransactions();

        ListView list = (ListView) host.findViewById(R.id.my_recipe_list_view).findViewById(android.R.id.list);
        list.performItemClick(null, 1, 1); // the list's header row is position 0
        Intent next = shadowOf(host).getNextStartedActivity();
        assertEquals(RecipeDetailFirstActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("披萨", ((RecipeBean) next.getParcelableExtra("recipeBean")).getRecipeName());
    }
}
