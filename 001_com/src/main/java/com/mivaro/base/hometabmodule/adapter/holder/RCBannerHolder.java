/*
 * Builds one centre-cropped ImageView in createView and fills it in onBind. createView must
 * therefore run before onBind, and each holder serves one view.
 */
package com.mivaro.base.hometabmodule.adapter.holder;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;

import com.mivaro.base.hometabmodule.R;
import com.mivaro.base.hometabmodule.bean.RecommendResp;
import com.mivaro.smarthome.mzbanner.holder.MZViewHolder;
import com.mivaro.smarthome.utils.ImageLoaderUtil;

/** One page of the recommended-content banner at the foot of the home page: its picture. */
public class RCBannerHolder implements MZViewHolder<RecommendResp.QzBannerData> {

    private ImageView mImage;

    @Override
    public View createView(Context context) {
        // Kept in a field because onBind draws into this same view.
        mImage = new ImageView(context);
        mImage.setScaleType(ImageView.ScaleType.CENTER_CROP);
        return mImage;
    }

    @Override
    public void onBind(Context context, int position, RecommendResp.QzBannerData data) {
        // Null data leaves the image as it was.
        if (data != null) {
            // Loads the picture address into the view, passing the bg_community_topic drawable
            // along with it.
            ImageLoaderUtil.getInstance().displayImage(context, R.drawable.bg_community_topic, data.getImgUrl(), mImage);
        }
    }
}
