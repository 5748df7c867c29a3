package com.mivaro.smarthome.ui.bakerecipe;

import android.widget.TextView;

import com.mivaro.smarthome.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

/** The recipe page the oven's recipe icon opens: titled 烤谱, on its new-recipe tab. */
@RunWith(RobolectricTestRunner.class)
public class BakeRecipeActivityTest {

    @Test
    public void opensOnTheNewRecipeTab() {
        com.mivaro.smarthome.MyBaseActivity.APP_STATUS = com.mivaro.smarthome.MyBaseActivity.APP_STATUS_NORMAL; // as the launcher sets it
        BakeRecipeActivity activity = Robolectric.buildActivity(BakeRecipeActivity.class).setup().get();
        assertEquals("烤谱", ((TextView) activity.findViewById(R.id.title)).getText().toString());
        assertTrue(activity.findViewById(R.id.new_recipe_btn).isSelected());
        assertFalse(activity.findViewById(R.id.my_recipe_txt).isSelected());
        assertNotNull(activity.getFragmentManager().findFragmentByTag(BakeRecipeActivity.NEW_RECIPE));
    }
}
