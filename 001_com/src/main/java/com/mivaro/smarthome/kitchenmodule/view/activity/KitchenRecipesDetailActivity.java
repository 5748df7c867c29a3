/*
 * Shows one recipe's detail page. `onCreate` first binds the views and builds the material and
 * step adapters. It then reads the `RecipesBean` sent under `KEY_MODEL` and passes it to the
 * presenter's `initData`. The presenter answers through `showView` with a message code. Code 0
 * carries the `RecipesBean`, which `showDetailView` writes into the title, main picture,
 * description, both lists and the remark. `initView` runs before `getData`, so the views and
 * adapters that `showDetailView` fills already exist when the presenter answers.
 */
package com.mivaro.smarthome.kitchenmodule.view.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.mivaro.smarthome.MyBaseActivity;
import com.mivaro.smarthome.commonlib.mvpview.IBaseView;
import com.mivaro.smarthome.http.behaviorreport.StaticUtils;
import com.mivaro.smarthome.kitchenmodule.R;
import com.mivaro.smarthome.kitchenmodule.model.bean.RecipesBean;
import com.mivaro.smarthome.kitchenmodule.presenter.KitchenRecipesDetailPresenter;
import com.mivaro.smarthome.kitchenmodule.view.adapter.DetailRecipeMaterialAdapter;
import com.mivaro.smarthome.kitchenmodule.view.adapter.DetailRecipeStepAdapter;
import com.mivaro.smarthome.utils.ImageLoaderUtil;
import com.mivaro.smarthome.utils.StringUtil;

public class KitchenRecipesDetailActivity extends MyBaseActivity<IBaseView, KitchenRecipesDetailPresenter> {

    /**
     * Adapter for the ingredient list. It gets its rows from `getRecipeMaterial()` each time a
     * recipe is shown.
     */
    public DetailRecipeMaterialAdapter mDetailRecipeMaterialAdapter;
    /**
     * Adapter for the cooking-step list. It gets its rows from `getRecipeStep()` each time a
     * recipe is shown.
     */
    public DetailRecipeStepAdapter mDetailRecipeStepAdapter;

    public ImageView mainPictureIv;
    public TextView recipeDescTv;
    public RecyclerView recipeMaterialRv;
    public RecyclerView recipeStepRv;

    private TextView tvRemark;

    /**
     * Intent extra key under which the launching screen must put a Parcelable `RecipesBean`.
     */
    public static final String KEY_MODEL = "model";


    @Override
    public KitchenRecipesDetailPresenter createPresenter() {
        return new KitchenRecipesDetailPresenter();
    }

    @Override
    public IBaseView createView() {
        return this;
    }


    /**
     * Besides returning the layout id, this also sets the status bar colour.
     */
    @Override
    public int getLayoutId() {
        setStatusBar(R.color.white);
        return R.layout.kitchen_activity_recipes_detail;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initView();
        getData();
        setListener();
        //BA埋点
        StaticUtils.setPageNo("15004010");
    }

    private void getData() {
        // `getParcelableExtra` returns null when the extra is absent, and that null is passed on
        // to the presenter unchanged.
        RecipesBean model = getIntent().getParcelableExtra(KEY_MODEL);
        basePresenter.initData(model);
    }

    private void initView() {
        displayBackBtn(this);
        mainPictureIv = findViewById(R.id.main_picture_iv);
        recipeDescTv = findViewById(R.id.recipe_desc_tv);

        recipeMaterialRv = findViewById(R.id.recipe_material_rv);
        LinearLayoutManager mLinearLayoutManager = new LinearLayoutManager(this);
        mLinearLayoutManager.setSmoothScrollbarEnabled(true);
        recipeMaterialRv.setLayoutManager(mLinearLayoutManager);
        recipeMaterialRv.setHasFixedSize(true); //固定大小，可提高RecyclerView的性能
        // Turning nested scrolling off stops this list from taking part in nested scrolling with a
        // scrolling parent.
        recipeMaterialRv.setNestedScrollingEnabled(false);
        mDetailRecipeMaterialAdapter = new DetailRecipeMaterialAdapter(basePresenter);
        recipeMaterialRv.setAdapter(mDetailRecipeMaterialAdapter);


        recipeStepRv = findViewById(R.id.recipe_step_rv);
        LinearLayoutManager stepmLinearLayourManager = new LinearLayoutManager(this);
        mLinearLayoutManager.setSmoothScrollbarEnabled(true);
        recipeStepRv.setLayoutManager(stepmLinearLayourManager);
        recipeStepRv.setHasFixedSize(true); //固定大小，可提高RecyclerView的性能
        recipeStepRv.setNestedScrollingEnabled(false);

        mDetailRecipeStepAdapter = new DetailRecipeStepAdapter(basePresenter);
        recipeStepRv.setAdapter(mDetailRecipeStepAdapter);

        tvRemark = (TextView) findViewById(R.id.tv_remark);

    }

    private void setListener() {

    }


    /**
     * The presenter may call this off the UI thread, so the work is posted through
     * `runOnUiThread`. Only code 0 is acted on and any other code is ignored.
     */
    @Override
    public void showView(final int msgWhat, final Object obj) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                switch (msgWhat) {
                    case 0:
                        showDetailView(obj);
                        break;
                    default:
                        break;
                }
            }
        });
    }

    private void showDetailView(Object obj) {
        // Anything that is not a `RecipesBean`, null included, leaves the page unchanged.
        if (obj instanceof RecipesBean) {
            RecipesBean mRecipesBean = (RecipesBean) obj;
            String recipeName = mRecipesBean.getRecipeName();
            if (!TextUtils.isEmpty(recipeName)) {
                // Long names are cut to 15 characters plus "...". For example, a 20-character name
                // becomes its first 15 characters followed by "...", 18 characters in all.
                if (recipeName.length() > 15) {
                    recipeName = recipeName.substring(0, 15) + "...";
                }
                // With an empty name the title is not touched and keeps whatever it showed before.
                setSubPageTitle(recipeName);
            }
            //主图
            ImageLoaderUtil.getInstance().displayImage(mContext, R.drawable.icon_defualt_load, StringUtil.getNotNullStr(mRecipesBean.getMainPictureUrl()), mainPictureIv);
            //描述
            setViewText(recipeDescTv, mRecipesBean.getRecipeDesc());

            //原料
            mDetailRecipeMaterialAdapter.setNewData(mRecipesBean.getRecipeMaterial());

            //步骤
            mDetailRecipeStepAdapter.setNewData(mRecipesBean.getRecipeStep());

            // An empty remark clears the text view, so no earlier remark stays on screen.
            if (!TextUtils.isEmpty(mRecipesBean.getRecipeRemark())) {
                tvRemark.setText(mRecipesBean.getRecipeRemark());
            } else {
                tvRemark.setText("");
            }
        }
    }
}
