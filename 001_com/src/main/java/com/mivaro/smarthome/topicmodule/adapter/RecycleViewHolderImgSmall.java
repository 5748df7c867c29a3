/*
 * Binds a topic-list row with a title, an avatar, a nickname, a time, a count and one small
 * picture. Views are resolved once in the constructor, and bindHolder fills them from a
 * TopicItemBean. It is the only holder in this group that checks the image list before reading it.
 * A null or empty list falls back to the bg_community_topic drawable instead of throwing.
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

public class RecycleViewHolderImgSmall extends MyRecycleViewHolderBase {

    /**
     * Context from the ApplicationUtils singleton, used for the avatar load and the picture load.
     */
    private Context mContext = ApplicationUtils.getInstance().getContext();

    private String categoryId;

    public RecycleViewHolderImgSmall(View view, String category) {
        super(view, category);
        this.categoryId = category;
        mTopView = (View) view.findViewById(R.id.top_view);
        mTitle = (TextView) view.findViewById(R.id.tv_title);
        mHeaderPic = (ImageView) view.findViewById(R.id.iv_head_pic);
        mNickName = (TextView) view.findViewById(R.id.tv_nick_name);
        mTime = (TextView) view.findViewById(R.id.tv_time);
        mPraiseCount = (TextView) view.findViewById(R.id.tv_praise_count);

        img1 = (ImageView) view.findViewById(R.id.iv_1);
    }


    @Override
    public void bindHolder(TopicItemBean bean) {
        // The title view shows the title, or the content when the title is empty, and it is hidden
        // when both are empty or null.
        if (TextUtils.isEmpty(bean.getTopicTiltle()) && TextUtils.isEmpty(bean.getTopicCotent())) {
            mTitle.setVisibility(View.GONE);
        } else {
            mTitle.setVisibility(View.VISIBLE);
            if (TextUtils.isEmpty(bean.getTopicTiltle())) {
                mTitle.setText(bean.getTopicCotent());
            } else {
                mTitle.setText(bean.getTopicTiltle());
            }
        }
        ImageLoaderUtil.getInstance().displayCircleImage(mContext, R.drawable.icon_defualt_load_round, bean.getHeadUrl(), mHeaderPic);
        mNickName.setText(bean.getUserName());
        mTime.setText(bean.getShowTime());
        mPraiseCount.setText(bean.getReadCount());
        // Guards get(0): a null list or a size of 0 takes the else branch, and any list with at
        // least one entry loads its first image.
        if (bean.getImages() != null && bean.getImages().size() > 0) {
            img1.setVisibility(View.VISIBLE);
            ImageLoaderUtil.getInstance().displayImage(mContext, R.drawable.bg_community_topic, R.drawable.bg_community_topic, ImageLoaderUtil.mDiskCacheStrategy, bean.getImages().get(0).getImageUrl(), img1);
        }else{
            // The placeholder is set directly so that a recycled holder does not keep the previous
            // bean's picture. Visibility is not changed here, so img1 keeps whatever state it
            // already had.
            img1.setImageResource(R.drawable.bg_community_topic);
        }
    }
}
