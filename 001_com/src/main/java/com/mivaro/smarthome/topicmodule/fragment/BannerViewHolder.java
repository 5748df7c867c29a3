/*
 * Supplies each banner page. createView builds one centre-cropped ImageView and keeps it in the
 * holder. onBind then loads the advert picture into that same view, with the default drawable
 * shown while it loads. onBind therefore needs createView to have run first on the same holder.
 */
package com.mivaro.smarthome.topicmodule.fragment;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;

import com.mivaro.smarthome.R;
import com.mivaro.smarthome.mzbanner.holder.MZViewHolder;
import com.mivaro.smarthome.topicmodule.bean.TopicBannerBean;
import com.mivaro.smarthome.utils.ImageLoaderUtil;

/** One page of the discover page's banner: the advert's picture. */
public class BannerViewHolder implements MZViewHolder<TopicBannerBean> {

    /**
     * One view per holder, written by createView and read by onBind.
     */
    private ImageView mImageView;

    @Override
    public View createView(Context context) {
        mImageView = new ImageView(context);
        mImageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        return mImageView;
    }

    @Override
    public void onBind(Context context, int position, TopicBannerBean data) {
        ImageLoaderUtil.getInstance().displayImage(context, R.drawable.icon_defualt_load, data.getImageUrl(), mImageView);
    }
}
