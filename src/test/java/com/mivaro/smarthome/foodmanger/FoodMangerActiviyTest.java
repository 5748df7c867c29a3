/*
 * FoodMangerActiviy for device F1 moves its pager to page 1 when the fridge title is clicked. Its
 * add button starts FoodEditActivity with the device id as mcId. In the editor, the save button
 * stays unclickable with a name alone and becomes clickable once a count is entered. Without a
 * device extra, the manager is already finishing after setup.
 */
package com.mivaro.smarthome.foodmanger;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.EditText;

import androidx.viewpager.widget.ViewPager;

import com.mivaro.smarthome.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The fridge's food manager: its fridge tab, and the add button's food editor, which saves only a named and counted food. */
@RunWith(RobolectricTestRunner.class)
public class FoodMangerActiviyTest {

    @Test
    public void fridgeTabAndAddOpenTheEditorWhichNeedsNameAndCount() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), FoodMangerActiviy.class).putExtra("device_id", "F1");
        FoodMangerActiviy manager = Robolectric.buildActivity(FoodMangerActiviy.class, intent).setup().get();
        manager.findViewById(R.id.my_frigerator_title).performClick();
        assertEquals(1, ((ViewPager) manager.findViewById(R.id.food_viewpager)).getCurrentItem());

        manager.findViewById(R.id.btn_right).performClick();
        Intent add = shadowOf(manager).getNextStartedActivity();
        assertEquals(FoodEditActivity.class.getName(), add.getComponent().getClassName());
        assertEquals("F1", add.getStringExtra("mcId"));

        FoodEditActivity editor = Robolectric.buildActivity(FoodEditActivity.class, add).setup().get();
        ((EditText) editor.findViewById(R.id.edit_recipes_name)).setText("鸡蛋");
        assertFalse(editor.findViewById(R.id.btn_filter).isClickable());
        ((EditText) editor.findViewById(R.id.editText_num)).setText("6");
        assertTrue(editor.findViewById(R.id.btn_filter).isClickable());
    }

    @Test
    public void withoutADeviceTheManagerCloses() {
        assertTrue(Robolectric.buildActivity(FoodMangerActiviy.class).setup().get().isFinishing());
    }
}
