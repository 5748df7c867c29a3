/*
 * Hands KitchenRecipesDetailActivity a Gson-built RecipesBean under the "model" extra and checks
 * the title, description and remark views right after setup(). The recipe name is 17 characters,
 * and the expected title keeps the first 15 followed by "...", so any change in the shortening
 * length fails here.
 */
package com.mivaro.smarthome.kitchenmodule.view.activity;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.widget.TextView;

import com.google.gson.Gson;
import com.mivaro.smarthome.MyBaseActivity;
import com.mivaro.smarthome.R;
import com.mivaro.smarthome.kitchenmodule.model.bean.RecipesBean;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** A recipe's page shows the recipe it was handed at once: a long name shortened in the title, its description and remark. */
@RunWith(RobolectricTestRunner.class)
public class KitchenRecipesDetailActivityTest {

    @Test
    public void handedRecipeShowsWithItsLongNameShortened() {
        MyBaseActivity.APP_STATUS = MyBaseActivity.APP_STATUS_NORMAL;
        RecipesBean recipe = new Gson().fromJson("{\"recipeId\":\"r1\",\"recipeName\":\"一二三四五六七八九十一二三四五六七\","
                + "\"recipeDesc\":\"香甜软糯\",\"recipeRemark\":\"少放糖\"}", RecipesBean.class);
        // putExtra accepts the bean only if RecipesBean is Serializable or Parcelable, since
        // Intent has no other object overloads.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), KitchenRecipesDetailActivity.class).putExtra("model", recipe);
        KitchenRecipesDetailActivity page = Robolectric.buildActivity(KitchenRecipesDetailActivity.class, intent).setup().get();

        assertEquals("一二三四五六七八九十一二三四五...", ((TextView) page.findViewById(R.id.title)).getText().toString());
        assertEquals("香甜软糯", ((TextView) page.findViewById(R.id.recipe_desc_tv)).getText().toString());
        assertEquals("少放糖", ((TextView) page.findViewById(R.id.tv_remark)).getText().toString());
    }
}
