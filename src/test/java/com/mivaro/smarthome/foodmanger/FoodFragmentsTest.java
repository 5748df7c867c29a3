/*
 * Before each test, SmartHomeConfig is pointed at a freshly started CloudServer, and the static
 * FoodRequest.food_List, which the screens fill from replies and the tests poll, is cleared. The
 * first test saves a food in FoodEditActivity, then opens FoodMangerActiviy for the same device id
 * and finds the food listed and drawn on the fridge tab. The second checks that an edited food
 * keeps its unit. The third checks the recipe tab for a device given no foods.
 */
package com.mivaro.smarthome.foodmanger;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.mivaro.smarthome.MyBaseActivity;
import com.mivaro.smarthome.R;
import com.mivaro.smarthome.config.SmartHomeConfig;
import com.mivaro.smarthome.foodmanger.net.FoodRequest;
import com.mivaro.smarthome.utils.ApplicationUtils;
import com.mivaro.standin.CloudServer;

import java.time.Duration;
import java.util.function.BooleanSupplier;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The food manager's tabs: the fridge lists the foods the service keeps for the device (one added in the editor
 * among them); with an empty fridge the recipe tab shows the recipe service's recommendations.
 */
@RunWith(RobolectricTestRunner.class)
public class FoodFragmentsTest {

    /**
     * Polls up to 20 seconds, advancing the main looper 100 ms and sleeping 50 ms between checks.
     * On timeout it returns quietly, and the caller's assert fails.
     */
    private static void await(BooleanSupplier done) throws InterruptedException {
        for (long end = System.currentTimeMillis() + 20000; !done.getAsBoolean() && System.currentTimeMillis() < end; Thread.sleep(50)) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        }
    }

    /**
     * Each fragment's tag must be its class's simple name; an unknown tag gives null and getView()
     * throws.
     */
    private static View tab(FoodMangerActiviy manager, Class<?> type) {
        return manager.getFragmentManager().findFragmentByTag(type.getSimpleName()).getView();
    }

    @Before
    public void start() {
        ApplicationUtils.getInstance().setContext(RuntimeEnvironment.getApplication());
        MyBaseActivity.APP_STATUS = MyBaseActivity.APP_STATUS_NORMAL;
        SmartHomeConfig.setServer(CloudServer.start());
        // The list is static and would otherwise carry foods over from an earlier test.
        FoodRequest.food_List.clear();
    }

    @Test
    public void fridgeListsTheFoodAddedInTheEditor() throws Exception {
        Intent add = new Intent(RuntimeEnvironment.getApplication(), FoodEditActivity.class).putExtra("mcId", "F2");
        FoodEditActivity editor = Robolectric.buildActivity(FoodEditActivity.class, add).setup().get();
        ((EditText) editor.findViewById(R.id.edit_recipes_name)).setText("鸡蛋");
        ((EditText) editor.findViewById(R.id.editText_num)).setText("6");
        editor.findViewById(R.id.btn_filter).performClick();
        await(() -> !FoodRequest.food_List.isEmpty());
        // Cleared again so the next wait sees only what the manager loads, not the editor's save
        // reply.
        FoodRequest.food_List.clear();

        Intent intent = new Intent(RuntimeEnvironment.getApplication(), FoodMangerActiviy.class).putExtra("device_id", "F2");
        FoodMangerActiviy manager = Robolectric.buildActivity(FoodMangerActiviy.class, intent).setup().get();
        await(() -> !FoodRequest.food_List.isEmpty());
        assertEquals("鸡蛋", FoodRequest.food_List.get(0).getFoodName());
        assertEquals(View.GONE, tab(manager, FrigeratorFragment.class).findViewById(R.id.refrigention_empty).getVisibility());
        manager.findViewById(R.id.my_frigerator_title).performClick();
        // Waits until the drawn text holds the name followed by a bar.
        await(() -> com.mivaro.smarthome.start.SignedIn.shown(manager).contains("鸡蛋|"));
        org.junit.Assert.assertTrue(com.mivaro.smarthome.start.SignedIn.shown(manager).contains("鸡蛋|")); // its row is drawn
    }

    /**
     * The food passed as foodModel is saved without changes, and the stored copy must keep its
     * piece unit.
     */
    @Test
    public void anEditedFoodCountedInPiecesIsSavedInPieces() throws Exception {
        com.mivaro.smarthome.foodmanger.bean.FoodModel eggs = new com.mivaro.smarthome.foodmanger.bean.FoodModel();
        eggs.setFoodId("F4-eggs");
        eggs.setFoodName("鸡蛋");
        eggs.setFoodQuantify("6");
        eggs.setQuantifyUnit("个");
        eggs.setCreateTime(System.currentTimeMillis());
        eggs.setShelfLife(7);
        Intent edit = new Intent(RuntimeEnvironment.getApplication(), FoodEditActivity.class).putExtra("mcId", "F4").putExtra("foodModel", eggs);
        FoodEditActivity editor = Robolectric.buildActivity(FoodEditActivity.class, edit).setup().get();
        editor.findViewById(R.id.btn_filter).performClick();
        await(() -> !FoodRequest.food_List.isEmpty());
        assertEquals("个", FoodRequest.food_List.get(0).getQuantifyUnit());
    }

    @Test
    public void emptyFridgeGetsTheRecommendedRecipes() throws Exception {
        // No food is added for F3, so the recipe tab falls back to the recommended list; the wait
        // ends when its empty text hides.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), FoodMangerActiviy.class).putExtra("device_id", "F3");
        FoodMangerActiviy manager = Robolectric.buildActivity(FoodMangerActiviy.class, intent).setup().get();
        View recipes = tab(manager, RecipesFragment.class);
        await(() -> recipes.findViewById(R.id.empty_txt_view).getVisibility() == View.GONE);
        assertEquals(View.GONE, recipes.findViewById(R.id.empty_txt_view).getVisibility());
        assertEquals(manager.getString(R.string.food_system_recommended), ((TextView) recipes.findViewById(R.id.title)).getText().toString());
    }
}
