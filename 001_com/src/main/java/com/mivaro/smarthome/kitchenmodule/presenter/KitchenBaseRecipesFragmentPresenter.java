/*
 * Shared base for the recipe-list presenters: it holds the RecipesModel, the last loaded list and
 * the recipe type, and opens the detail screen for a tapped recipe. Subclasses implement
 * getRecipesList, which reads type, so initData must run first for any type other than the default
 * 1.
 */
package com.mivaro.smarthome.kitchenmodule.presenter;

import android.content.Intent;

import com.mivaro.smarthome.commonlib.mvppresenter.BasePresenter;
import com.mivaro.smarthome.commonlib.mvpview.IBaseView;
import com.mivaro.smarthome.kitchenmodule.model.bean.RecipesBean;
import com.mivaro.smarthome.kitchenmodule.model.http.RecipesModel;
import com.mivaro.smarthome.kitchenmodule.view.activity.KitchenRecipesDetailActivity;
import com.mivaro.smarthome.utils.ClickUtils;

import java.util.List;

public abstract class KitchenBaseRecipesFragmentPresenter extends BasePresenter<IBaseView> {
    public RecipesModel mRecipesModel;
    public List<RecipesBean> list;
    public int type = 1;

    public KitchenBaseRecipesFragmentPresenter() {
        mRecipesModel = new RecipesModel();
    }

    public void initData(int type) {
        this.type = type;
    }

    /**
     * 查询食谱列表
     */
    public abstract void getRecipesList();

    /**
     * 跳转到食谱详情页
     *
     * @param recipesBean
     */
    public void gotoDetail(RecipesBean recipesBean) {
        // With no context there is nothing to start the activity from; a fast repeated tap is also
        // ignored so the detail screen opens once.
        if (getContext() == null) {
            return;
        }
        if (ClickUtils.isFastClick()) {
            return;
        }
        Intent intent = new Intent();
        intent.setClass(getContext(), KitchenRecipesDetailActivity.class);
        intent.putExtra("model", recipesBean);
        startActivity(intent);
    }

    public interface UICode {
        int SHOW_NO_DATA = 0;
        int SHOW_LIST = 1;
        int SHOW_LIST_FAIL = 2;
    }
}
