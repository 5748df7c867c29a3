/*
 * Fills the ingredient list on the recipe detail page, one row per `RecipeMaterialBean`, with the
 * ingredient name and its quantity. The presenter given to the constructor is not kept.
 */
package com.mivaro.smarthome.kitchenmodule.view.adapter;

import android.text.TextUtils;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.mivaro.smarthome.kitchenmodule.R;
import com.mivaro.smarthome.kitchenmodule.model.bean.RecipeMaterialBean;
import com.mivaro.smarthome.kitchenmodule.presenter.KitchenRecipesDetailPresenter;
import com.mivaro.smarthome.utils.StringUtil;

public class DetailRecipeMaterialAdapter extends BaseQuickAdapter<RecipeMaterialBean, BaseViewHolder> {
    public DetailRecipeMaterialAdapter(KitchenRecipesDetailPresenter presenter) {
        super(R.layout.kitchen_detail_item_materail);
    }

    @Override
    public void convert(BaseViewHolder helper, RecipeMaterialBean item) {
        if (item == null) {
            return;
        }
        helper.setText(R.id.name_tv, StringUtil.getNotNullStr(item.getMaterialName()));
        // A null or empty quantity shows the fixed wording 适量, so the quantity cell is never
        // blank.
        if (TextUtils.isEmpty(item.getMaterialNum())) {
            helper.setText(R.id.num_tv, "适量");
        } else {
            helper.setText(R.id.num_tv, StringUtil.getNotNullStr(item.getMaterialNum()));
        }
    }
}
