/*
 * Binds a topic with eight or more images into a fixed layout of eight image views, plus title,
 * avatar, nick name and time. The constructor looks up every view once and bindHolder only fills
 * them, so the inflated layout must contain all these ids. Image loading uses the context taken
 * from ApplicationUtils rather than the view's own context. The from string is kept as categoryId.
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
 * 多张图ViewHolder 从上到下显示8张图片
 */
public class RecycleViewHolderImgEight extends MyRecycleViewHolderBase {

    private Context mContext;
    private String categoryId;

    public RecycleViewHolderImgEight(View view, String from) {
        super(view, from);
        mContext = ApplicationUtils.getInstance().getContext();
        this.categoryId = from;
        // Each lookup fills a field declared in MyRecycleViewHolderBase, so code that holds the
        // base type can reach these views too.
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
        img6 = (ImageView) view.findViewById(R.id.iv_6);
        img7 = (ImageView) view.findViewById(R.id.iv_7);
        img8 = (ImageView) view.findViewById(R.id.iv_8);
    }

    @Override
    public void bindHolder(TopicItemBean topicBean) {
        // The title falls back to the content text. When both are empty or null the view is
        // hidden, so a recycled holder never shows the previous topic's text.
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
        // The avatar goes through the circle loader with the round default drawable, unlike the
        // eight content images below, which use the plain loader.
        ImageLoaderUtil.getInstance().displayCircleImage(mContext, R.drawable.icon_defualt_load_round, topicBean.getHeadUrl(), mHeaderPic);
        mNickName.setText(topicBean.getUserName());
        mTime.setText(topicBean.getShowTime());
        mPraiseCount.setText(topicBean.getReadCount());

        // Images are read at fixed indexes 0 to 7, so getImages() must be non-null and hold at
        // least eight entries. With only seven, get(7) throws IndexOutOfBoundsException. Entries
        // past the eighth are not shown. Each call passes the same default drawable twice and the
        // shared disk cache strategy from ImageLoaderUtil.
        ImageLoaderUtil.getInstance().displayImage(mContext, R.drawable.icon_defualt_load, R.drawable.icon_defualt_load, ImageLoaderUtil.mDiskCacheStrategy, topicBean.getImages().get(0).getImageUrl(), img1);
        ImageLoaderUtil.getInstance().displayImage(mContext, R.drawable.icon_defualt_load, R.drawable.icon_defualt_load, ImageLoaderUtil.mDiskCacheStrategy, topicBean.getImages().get(1).getImageUrl(), img2);
        ImageLoaderUtil.getInstance().displayImage(mContext, R.drawable.icon_defualt_load, R.drawable.icon_defualt_load, ImageLoaderUtil.mDiskCacheStrategy, topicBean.getImages().get(2).getImageUrl(), img3);
        ImageLoaderUtil.getInstance().displayImage(mContext, R.drawable.icon_defualt_load, R.drawable.icon_defualt_load, ImageLoaderUtil.mDiskCacheStrategy, topicBean.getImages().get(3).getImageUrl(), img4);
        ImageLoaderUtil.getInstance().displayImage(mContext, R.drawable.icon_defualt_load, R.drawable.icon_defualt_load, ImageLoaderUtil.mDiskCacheStrategy, topicBean.getImages().get(4).getImageUrl(), img5);
        ImageLoaderUtil.getInstance().displayImage(mContext, R.drawable.icon_defualt_load, R.drawable.icon_defualt_load, ImageLoaderUtil.mDiskCacheStrategy, topicBean.getImages().get(5).getImageUrl(), img6);
        ImageLoaderUtil.getInstance().displayImage(mContext, R.drawable.icon_defualt_load, R.drawable.icon_defualt_load, ImageLoaderUtil.mDiskCacheStrategy, topicBean.getImages().get(6).getImageUrl(), img7);
        ImageLoaderUtil.getInstance().displayImage(mContext, R.drawable.icon_defualt_load, R.drawable.icon_defualt_load, ImageLoaderUtil.mDiskCacheStrategy, topicBean.getImages().get(7).getImageUrl(), img8);

    }


}
