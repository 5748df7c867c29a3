/*
 * Binds a topic-list row with a title, an avatar, a nickname, a time, a count and a single large
 * picture. Views are resolved once in the constructor, and bindHolder fills them from a
 * TopicItemBean. The picture uses the bg_community_topic drawable as its placeholder and error
 * image, and it is loaded into img11.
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

public class RecycleViewHolderImgOne extends MyRecycleViewHolderBase {

    /**
     * Context taken from the ApplicationUtils singleton and reused for both image loads.
     */
    private Context mContext = ApplicationUtils.getInstance().getContext();

    private String categoryId;

    public RecycleViewHolderImgOne(View view, String category) {
        super(view, category);
        this.categoryId = category;
        mTopView = (View) view.findViewById(R.id.top_view);
        mTitle = (TextView) view.findViewById(R.id.tv_title);
        mHeaderPic = (ImageView) view.findViewById(R.id.iv_head_pic);
        mNickName = (TextView) view.findViewById(R.id.tv_nick_name);
        mTime = (TextView) view.findViewById(R.id.tv_time);
        mPraiseCount = (TextView) view.findViewById(R.id.tv_praise_count);

        img1 = (ImageView) view.findViewById(R.id.iv_1);

        // This is the view that bindHolder loads the picture into.
        img11 = (ImageView) view.findViewById(R.id.iv_11);
    }


    @Override
    public void bindHolder(TopicItemBean bean) {
        // Same rule as the other holders: title first, then content, and the view is hidden when
        // both are empty or null.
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

        // Only the first image is read. A null or empty image list throws here, because nothing
        // checks its size the way RecycleViewHolderImgSmall does.
        ImageLoaderUtil.getInstance().displayImage(mContext, R.drawable.bg_community_topic, R.drawable.bg_community_topic, ImageLoaderUtil.mDiskCacheStrategy, bean
                .getImages().get(0).getImageUrl(), img11);
    }

}
