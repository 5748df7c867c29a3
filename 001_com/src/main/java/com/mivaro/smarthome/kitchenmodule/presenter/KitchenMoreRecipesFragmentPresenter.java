/*
 * Requests twelve recipes (limit=12) for the current type, with the same network check and result
 * mapping as the four-item presenter.
 */
package com.mivaro.smarthome.kitchenmodule.presenter;

import com.mivaro.smarthome.commonlib.mvpmodel.IBaseModel;
import com.mivaro.smarthome.kitchenmodule.model.bean.RecipesBean;
import com.mivaro.smarthome.utils.ApplicationUtils;
import com.mivaro.smarthome.utils.ListUtils;

import java.util.List;

public class KitchenMoreRecipesFragmentPresenter extends KitchenBaseRecipesFragmentPresenter {

    @Override
    public void getRecipesList() {
        if (!ApplicationUtils.getInstance().isNetworkConnected()) {
            showView(UICode.SHOW_LIST_FAIL, "暂无网络");
            return;
        }
        // Uses the twelve-item query. The result replaces list and selects SHOW_NO_DATA for an
        // empty list or SHOW_LIST otherwise; SHOW_LIST_FAIL carries the model's error.
        mRecipesModel.getRecipesListByTypeForMore(type, new IBaseModel.CallBack<List<RecipesBean>>() {
            @Override
            public void success(List<RecipesBean> data) {
                list = data;
                if (ListUtils.isEmpty(list)) {
                    showView(UICode.SHOW_NO_DATA, "暂无数据");
                } else {
                    showView(UICode.SHOW_LIST, list);
                }
            }

            @Override
            public void fail(Object error) {
                showView(UICode.SHOW_LIST_FAIL, error);
            }
        });
    }
}
