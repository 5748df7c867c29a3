/*
 * Fills the step list on the recipe detail page. Each row shows a numbered step label, the step
 * text and a rounded, centre-cropped step picture.
 */
package com.mivaro.smarthome.kitchenmodule.view.adapter;

import android.widget.ImageView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.mivaro.smarthome.kitchenmodule.R;
import com.mivaro.smarthome.kitchenmodule.model.bean.RecipeStepBean;
import com.mivaro.smarthome.kitchenmodule.presenter.KitchenRecipesDetailPresenter;
import com.mivaro.smarthome.utils.ImageLoaderUtil;
import com.mivaro.smarthome.utils.StringUtil;

public class DetailRecipeStepAdapter extends BaseQuickAdapter<RecipeStepBean, BaseViewHolder> {
    public DetailRecipeStepAdapter(KitchenRecipesDetailPresenter presenter) {
        super(R.layout.kitchen_detail_item_steps);
    }

    @Override
    public void convert(BaseViewHolder helper, RecipeStepBean item) {
        if (item == null) {
            return;
        }
        // The step number comes from the row's adapter position plus one. For example, position 0
        // shows 步骤1 and position 2 shows 步骤3.
        helper.setText(R.id.step_num_tv, "步骤" + (helper.getAdapterPosition() + 1));
        helper.setText(R.id.step_tv, StringUtil.getNotNullStr(item.getStepDesc()));
        ImageView imageView = helper.getView(R.id.step_iv);
        // Loads the picture rounded and centre-cropped, with a corner argument of 5 and
        // `pic_icon_defualt_load` as the placeholder.
        ImageLoaderUtil.getInstance().displayRoundImageCenterCrop(mContext, R.drawable.pic_icon_defualt_load, item.getStepPictureUrl(), imageView, 5);
    }
}
