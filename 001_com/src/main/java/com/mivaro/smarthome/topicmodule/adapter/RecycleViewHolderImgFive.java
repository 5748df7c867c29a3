/*
 * Binds a topic with five or more images into a fixed layout of five image views, plus title,
 * avatar, nick name and time. The constructor finds each view once and bindHolder fills them, so
 * the inflated layout must contain every id looked up. Apart from the image count, binding follows
 * the same steps as the eight-image holder.
 */
package com.mivaro.smarthome.topicmodule.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.mivaro.smarthome.topicmodule.R;
import com.mivaro.smarthome.topicmodule.bean.TopicItemBean;
import com.mivaro.smarthome.utils.ApplicationUtils;
import com.mivaro.smarthome.utils.ImageLoaderUtil;

/**
 * 多张图ViewHolder 从上到下显示5张图片
 */
public class RecycleViewHolderImgFive extends MyRecycleViewHolderBase {

    private Context mContext;
    private String categoryId;

    public RecycleViewHolderImgFive(View view, String from) {
        super(view, from);
        // The context comes from ApplicationUtils, not from the view, and is used for every image
        // load in bindHolder.
        mContext = ApplicationUtils.getInstance().getContext();
        this.categoryId = from;
        mTopView = view.findViewById(R.id.top_view);
        mTitle = (TextView) view.findViewById(R.id.tv_title);
        mHeaderPic = (ImageView) view.findViewById(R.id.iv_head_pic);
        mNickName = (TextView) view.findViewById(R.id.tv_nick_name);
        mTime = (TextView) view.findViewById(R.id.tv_time);
        mPraiseCount = (TextView) view.findViewById(R.id.tv_praise_count);
        img1 = (ImageView) view.findViewById(R.id.iv_1);
        img2 = (ImageView) view.findViewById(R.id.iv_2);
        img3 = (ImageView) view.findViewById(R.id.iv_3);
        img4 = (ImageView) view.findViewById(R.id.iv_4);
        img5 = (ImageView) view.findViewById(R.id.iv_5);
    }

    @Override
    public void bindHolder(TopicItemBean topicBean) {
        // Content is shown when the title is empty. If both are empty or null the view is hidden,
        // so recycled holders do not keep old text.
        if (TextUtils.isEmpty(topicBean.getTopicTiltle()) && TextUtils.isEmpty(topicBean.getTopicCotent())) {
            mTitle.setVisibility(View.GONE);
        } else {
            mTitle.setVisibility(View.VISIBLE);
            if (TextUtils.isEmpty(topicBean.getTopicTiltle())) {
                mTitle.setText(topicBean.getTopicCotent());
            } else {
                mTitle.setText(topicBean.getTopicTiltle());
            }
        }
        ImageLoaderUtil.getInstance().displayCircleImage(mContext, R.drawable.icon_defualt_load_round, topicBean.getHeadUrl(), mHeaderPic);
        mNickName.setText(topicBean.getUserName());
        mTime.setText(topicBean.getShowTime());
        mPraiseCount.setText(topicBean.getReadCount());

        // Reads images at indexes 0 to 4, so the list must be non-null with at least five entries.
        // With four, get(4) throws IndexOutOfBoundsException, and any images past the fifth are
        // not displayed.
        ImageLoaderUtil.getInstance().displayImage(mContext, R.drawable.icon_defualt_load, R.drawable.icon_defualt_load, ImageLoaderUtil.mDiskCacheStrategy, topicBean.getImages().get(0).getImageUrl(), img1);
        ImageLoaderUtil.getInstance().displayImage(mContext, R.drawable.icon_defualt_load, R.drawable.icon_defualt_load, ImageLoaderUtil.mDiskCacheStrategy, topicBean.getImages().get(1).getImageUrl(), img2);
        ImageLoaderUtil.getInstance().displayImage(mContext, R.drawable.icon_defualt_load, R.drawable.icon_defualt_load, ImageLoaderUtil.mDiskCacheStrategy, topicBean.getImages().get(2).getImageUrl(), img3);
        ImageLoaderUtil.getInstance().displayImage(mContext, R.drawable.icon_defualt_load, R.drawable.icon_defualt_load, ImageLoaderUtil.mDiskCacheStrategy, topicBean.getImages().get(3).getImageUrl(), img4);
        ImageLoaderUtil.getInstance().displayImage(mContext, R.drawable.icon_defualt_load, R.drawable.icon_defualt_load, ImageLoaderUtil.mDiskCacheStrategy, topicBean.getImages().get(4).getImageUrl(), img5);
    }


}
