/*
 * Shows one recipe taken from the "recipeBean" intent extra: its name as the title, plus its
 * materials, description and photo. It then fetches the recipe's step list through
 * Recipe.queryRecipeOperations, whose reply reaches mHandler as message 2052 and fills the step
 * adapter. Tapping a step opens RecipeDetailSecondActivity with the whole step list and the tapped
 * position.
 */
package com.mivaro.smarthome.ui.bakerecipe;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.mivaro.smarthome.R;
import com.mivaro.smarthome.SmartHomeApplication;
import com.mivaro.smarthome.utils.ApplicationUtils;
import com.mivaro.smarthome.SmartHomeBaseActivity;
import com.mivaro.smarthome.bean.recipe.RecipeBean;
import com.mivaro.smarthome.bean.recipe.RecipeOperationBean;
import com.mivaro.smarthome.controler.recipe.Recipe;

import java.util.ArrayList;
import java.util.List;

public class RecipeDetailFirstActivity extends SmartHomeBaseActivity implements AdapterView.OnItemClickListener {
    private ListView mListView;

    private TextView mMaterialTextView;

    private TextView mDescTextView;

    private ImageView mRecipeIcon;

    private RecipeOpertionsAdapter mOpertionsAdapter;

    private RecipeBean mRecipeBean;

    private List<RecipeOperationBean> mRecipeOperationsBeans = new ArrayList<RecipeOperationBean>();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_recipe_detail_frist);
        displayBackBtn(this);
        setTitleBg(R.drawable.bake_title_bg);

        // The intent must carry a RecipeBean under "recipeBean"; the next line dereferences it at
        // once.
        mRecipeBean = (RecipeBean) getIntent().getParcelableExtra("recipeBean");
        setSubPageTitle(mRecipeBean.getRecipeName());
        mOpertionsAdapter = new RecipeOpertionsAdapter(this);
        mMaterialTextView = (TextView) findViewById(R.id.recipe_detail_material_tv);
        mDescTextView = (TextView) findViewById(R.id.recipe_detail_desc_tv);
        mRecipeIcon = (ImageView) findViewById(R.id.recipe_detail_icon_first);
        mMaterialTextView.setText(mRecipeBean.getRecipeMaterial());
        mDescTextView.setText(mRecipeBean.getRecipeDescription());
        // A photo string starting with "{}" gets only the placeholder. Any other value shows the
        // placeholder first and then hands the string to ImageLoader, which replaces the
        // placeholder once the image loads.
        if (mRecipeBean.getRecipePhoto() != null && mRecipeBean.getRecipePhoto().startsWith("{}")) {
            mRecipeIcon.setImageResource(R.drawable.adv_loading_icon);
        } else {
            mRecipeIcon.setImageDrawable(getResources().getDrawable(R.drawable.adv_loading_icon));
            ImageLoader.getInstance().displayImage(mRecipeBean.getRecipePhoto(), mRecipeIcon, ApplicationUtils.getInstance().imageOptions);
        }

        mListView = (ListView) findViewById(R.id.recipe_detail_step_list);
        mListView.setOnItemClickListener(this);

        Recipe.getInstance().queryRecipeOperations(mRecipeBean.getRecipeId(), mHandler,
                2052);

    }

    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 2052:
                    if (msg.obj != null) {
                        // Each reply is appended to the existing steps, and the adapter is
                        // attached only once the list holds at least one step.
                        mRecipeOperationsBeans.addAll((ArrayList<RecipeOperationBean>) msg.obj);
                        if (mRecipeOperationsBeans != null && mRecipeOperationsBeans.size() > 0) {
                            mOpertionsAdapter.setData(mRecipeOperationsBeans);
                            mListView.setAdapter(mOpertionsAdapter);
                        }
                    }

                    break;
                default:
                    break;

            }
        }
    };

    @Override
    public void onItemClick(AdapterView<?> arg0, View arg1, int arg2, long arg3) {
        Intent intent = new Intent(this, RecipeDetailSecondActivity.class);
        // The cast succeeds because the field is created as an ArrayList and never reassigned; the
        // position is passed as the list reports it, with no offset.
        intent.putParcelableArrayListExtra("operationList",
                (ArrayList<RecipeOperationBean>) mRecipeOperationsBeans);
        intent.putExtra("position", arg2);
        intent.putExtra("recipeName", mRecipeBean.getRecipeName());
        startActivity(intent);
    }

}
