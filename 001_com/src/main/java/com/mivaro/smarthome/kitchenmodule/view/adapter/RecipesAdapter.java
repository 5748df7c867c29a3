/*
 * Fills the recipe list, one card per `RecipesBean`, with the recipe name and main picture. The
 * presenter given to the constructor is not kept.
 */
package com.mivaro.smarthome.kitchenmodule.view.adapter;

import android.text.TextUtils;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.mivaro.smarthome.kitchenmodule.R;
import com.mivaro.smarthome.kitchenmodule.model.bean.RecipesBean;
import com.mivaro.smarthome.kitchenmodule.presenter.KitchenBaseRecipesFragmentPresenter;
import com.mivaro.smarthome.utils.ImageLoaderUtil;
import com.mivaro.smarthome.utils.StringUtil;
import com.mivaro.smarthome.view.RoundAngleImageView;

public class RecipesAdapter extends BaseQuickAdapter<RecipesBean, BaseViewHolder> {
    public RecipesAdapter(KitchenBaseRecipesFragmentPresenter presenter) {
        super(R.layout.kitchen_main_item_recipes);
    }

    @Override
    public void convert(BaseViewHolder helper, RecipesBean item) {
        if (item == null) {
            return;
        }
        // `getNotNullStr` turns a null name into non-null text.
        helper.setText(R.id.name_tv, StringUtil.getNotNullStr(item.getRecipeName()));

        // With an empty picture URL the image view is set to the default picture, so a recycled
        // card does not keep an earlier recipe's picture.
        if (!TextUtils.isEmpty(item.getMainPictureUrl())) {
            // The view is looked up from the row's root and cast to `RoundAngleImageView`. The
            // cast only succeeds if the layout declares `iv_food_pic` as that class, or as a
            // subclass of it.
            RoundAngleImageView partnerImageView = (RoundAngleImageView) helper.getConvertView().findViewById(R.id.iv_food_pic);
            ImageLoaderUtil.getInstance().displayImage(mContext, R.drawable.pic_icon_defualt_load, item.getMainPictureUrl(), partnerImageView);
        } else {
            helper.setImageResource(R.id.iv_food_pic, R.drawable.pic_icon_defualt_load);
        }

    }
}
