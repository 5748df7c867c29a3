/*
 * Fills the smart-kitchen list, one card per linkage, with its name and icon. Card backgrounds
 * alternate by position. The presenter given to the constructor is not kept.
 */
package com.mivaro.smarthome.kitchenmodule.view.adapter;

import android.widget.ImageView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.mivaro.smarthome.kitchenmodule.R;
import com.mivaro.smarthome.kitchenmodule.model.bean.LinkageBean;
import com.mivaro.smarthome.kitchenmodule.presenter.KitchenMainPresenter;
import com.mivaro.smarthome.utils.ImageLoaderUtil;
import com.mivaro.smarthome.utils.StringUtil;

public class SmartKitchenAdapter extends BaseQuickAdapter<LinkageBean.LinkagesBean, BaseViewHolder> {
    public SmartKitchenAdapter(KitchenMainPresenter presenter) {
        super(R.layout.kitchen_main_item_smartkitchen);
    }

    @Override
    public void convert(BaseViewHolder helper, LinkageBean.LinkagesBean item) {
        if (item == null) {
            return;
        }

        // Even positions get the blue background and odd positions the yellow one: 0 is blue, 1 is
        // yellow, 2 is blue. If `getAdapterPosition()` returns -1, Java's remainder gives -1, so
        // the default case runs and the background is left unchanged.
        switch (helper.getAdapterPosition()%2){
            case 0:
                helper.setBackgroundRes(R.id.content_ll, R.drawable.kichen_round_blue_bg);
                break;
            case 1:
                helper.setBackgroundRes(R.id.content_ll, R.drawable.kichen_round_yellow_bg);
                break;
            default:
                break;
        }


        helper.setText(R.id.name_tv, StringUtil.getNotNullStr(item.getName()));

        ImageView partnerImageView = helper.getView(R.id.iv);
        // The icon URL is passed as it is, with `pic_icon_defualt_load` as the placeholder
        // resource.
        ImageLoaderUtil.getInstance().displayImage(mContext, R.drawable.pic_icon_defualt_load, item.getIcon(), partnerImageView);


    }
}
