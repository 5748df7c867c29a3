/*
 * Requests four recipes (limit=4) for the current type and reports one of the base class's UICode
 * states; with no network it fails at once without calling the model.
 */
package com.mivaro.smarthome.kitchenmodule.presenter;

import com.mivaro.smarthome.commonlib.mvpmodel.IBaseModel;
import com.mivaro.smarthome.kitchenmodule.model.bean.RecipesBean;
import com.mivaro.smarthome.utils.ApplicationUtils;
import com.mivaro.smarthome.utils.ListUtils;

import java.util.List;

public class KitchenMainRecipesFragmentPresenter extends KitchenBaseRecipesFragmentPresenter {

    @Override
    public void getRecipesList() {
        if (!ApplicationUtils.getInstance().isNetworkConnected()) {
            showView(UICode.SHOW_LIST_FAIL, "暂无网络");
            return;
        }
        mRecipesModel.getRecipesListByTypeForMain(type, new IBaseModel.CallBack<List<RecipesBean>>() {
            @Override
            public void success(List<RecipesBean> data) {
                // The list is stored in the shared field before the view is told, so later reads
                // of list see this result; an empty list shows the no-data state.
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
