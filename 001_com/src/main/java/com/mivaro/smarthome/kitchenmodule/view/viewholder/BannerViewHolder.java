/*
 * Supplies each banner page: createView inflates the page layout and keeps its image view, and
 * onBind loads the item's image URL into that view, showing a default placeholder drawable
 * meanwhile.
 */
package com.mivaro.smarthome.kitchenmodule.view.viewholder;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;

import com.mivaro.smarthome.kitchenmodule.R;
import com.mivaro.smarthome.kitchenmodule.model.bean.BannerBean;
import com.mivaro.smarthome.mzbanner.holder.MZViewHolder;
import com.mivaro.smarthome.utils.ImageLoaderUtil;
import com.mivaro.smarthome.view.RoundAngleImageView;

/**
 * @description: 首页banner布局
 */
public class BannerViewHolder implements MZViewHolder<BannerBean.DataBean> {
    /**
     * Set in createView and read in onBind, so createView must run first on the same holder
     * instance or onBind has no view to load into.
     */
    private RoundAngleImageView mImageView;

    @Override
    public View createView(Context context) {
        // 返回item布局
        View view = LayoutInflater.from(context).inflate(R.layout.kitchen_main_banner_item, null);
        mImageView = (RoundAngleImageView) view.findViewById(R.id.banner_image);
        return view;
    }

    @Override
    public void onBind(Context context, int position, BannerBean.DataBean data) {
        // 数据绑定
        ImageLoaderUtil.getInstance().displayImage(context, R.drawable
                .pic_icon_defualt_load, data.getImageUrl(),
                mImageView);
    }
}
