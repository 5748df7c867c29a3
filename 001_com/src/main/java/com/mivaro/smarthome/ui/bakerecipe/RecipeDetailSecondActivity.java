package com.mivaro.smarthome.ui.bakerecipe;

import android.os.Bundle;

import com.mivaro.smarthome.R;
import com.mivaro.smarthome.SmartHomeBaseActivity;
import com.mivaro.smarthome.bean.recipe.RecipeOperationBean;

import java.util.ArrayList;

/**
 * A recipe's steps one at a time, opened from a step of RecipeDetailFirstActivity ("operationList",
 * "position", "recipeName"): each step is a RecipeDetailFragment, whose arrows move to the step before or after.
 */
public class RecipeDetailSecondActivity extends SmartHomeBaseActivity {

    private ArrayList<RecipeOperationBean> mOperations;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_recipe_detail_second);
        setSubPageTitle(getIntent().getStringExtra("recipeName"));
        displayBackBtn(this);
        mOperations = getIntent().getParcelableArrayListExtra("operationList");
        setCurrentItem(getIntent().getIntExtra("position", 0));
    }

    /** Shows the step at position (zero-based). */
    public void setCurrentItem(int position) {
        getFragmentManager().beginTransaction().replace(R.id.recipe_step_container,
                RecipeDetailFragment.newInstance(position, mOperations.size(), mOperations.get(position))).commit();
    }
}
