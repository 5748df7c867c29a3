/*
 * Builds each banner page in two steps: createView inflates the item layout and keeps its image
 * view, then onBind loads the given image URL into that view.
 */
package com.mivaro.smarthome.kitchenmodule.view.viewholder;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;

import com.mivaro.smarthome.kitchenmodule.R;
import com.mivaro.smarthome.mzbanner.holder.MZViewHolder;
import com.mivaro.smarthome.utils.ImageLoaderUtil;
import com.mivaro.smarthome.view.RoundAngleImageView;

/**
 * A page of the intelligent-play banner: one of the linkage's head pictures (an image URL).
 */
public class LinkageBannerViewHolder implements MZViewHolder<String> {
    private RoundAngleImageView mImageView;

    @Override
    public View createView(Context context) {
        // With a null root, the layout_ attributes on the layout's root element are not applied
        // here.
        View view = LayoutInflater.from(context).inflate(R.layout.kitchen_main_banner_item, null);
        mImageView = (RoundAngleImageView) view.findViewById(R.id.banner_image);
        return view;
    }

    @Override
    public void onBind(Context context, int position, String data) {
        // Relies on createView having run first for this holder, since mImageView is only set
        // there.
        ImageLoaderUtil.getInstance().displayImage(context, R.drawable.pic_icon_defualt_load, data, mImageView);
    }
}
