/*
 * Shows a recipe's detail in two passes: the bean handed in is shown at once, then a fetch by its
 * id replaces it with the server's copy and shows it again.
 */
package com.mivaro.smarthome.kitchenmodule.presenter;

import com.mivaro.smarthome.commonlib.mvpmodel.IBaseModel;
import com.mivaro.smarthome.commonlib.mvppresenter.BasePresenter;
import com.mivaro.smarthome.commonlib.mvpview.IBaseView;
import com.mivaro.smarthome.kitchenmodule.model.bean.RecipesBean;
import com.mivaro.smarthome.kitchenmodule.model.http.RecipesModel;

public class KitchenRecipesDetailPresenter extends BasePresenter<IBaseView> {
    public RecipesModel mRecipesModel;
    public RecipesBean mRecipesBean;

    public KitchenRecipesDetailPresenter() {
        mRecipesModel = new RecipesModel();
    }

    /**
     * 初始化数据
     *
     * @param recipesBean
     */
    public void initData(RecipesBean recipesBean) {
        mRecipesBean = recipesBean;
        showDetailView();
        // recipesBean must be non-null because its id is read here. On fail the first display
        // stays, and a null success keeps the old bean.
        mRecipesModel.getRecipeDetailById(mRecipesBean.getRecipeId(), new IBaseModel.CallBack<RecipesBean>() {
            @Override
            public void success(RecipesBean data) {
                if (data != null) {
                    mRecipesBean = data;
                }
                showDetailView();
            }

            @Override
            public void fail(Object error) {
            }
        });
    }

    /**
     * Does nothing until initData has set a bean.
     */
    public void showDetailView() {
        if (mRecipesBean == null) {
            return;
        }
        showView(UICode.SHOW_DETAIL, mRecipesBean);
    }

    public interface UICode {
        int SHOW_DETAIL = 0;
    }


}
