/*
 * Binds a topic that carries three pictures into a list row. The constructor looks up the title,
 * avatar, name, time, count and three image views once, and bindHolder fills them from a
 * TopicItemBean each time the row is shown. The title view is hidden when the bean has neither
 * title nor content. The first three image URLs are loaded through the shared image loader with a
 * default placeholder.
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
 * @ClassName RecycleViewHolderImgThree
 * @Description 图文三张类型
 */

public class RecycleViewHolderImgThree extends MyRecycleViewHolderBase {

    private String categoryId;
    /**
     * Application context from ApplicationUtils, passed to every image load in bindHolder.
     */
    private Context mContext = ApplicationUtils.getInstance().getContext();

    public RecycleViewHolderImgThree(View itemView,String categoryId) {
        super(itemView,categoryId);
        this.categoryId = categoryId;

        mTopView = itemView.findViewById(R.id.top_view);
        mTitle = (TextView) itemView.findViewById(R.id.tv_title);
        mHeaderPic = (ImageView) itemView.findViewById(R.id.iv_head_pic);
        mNickName = (TextView) itemView.findViewById(R.id.tv_nick_name);
        mTime = (TextView) itemView.findViewById(R.id.tv_time);
        mPraiseCount = (TextView) itemView.findViewById(R.id.tv_praise_count);
        img1 = (ImageView) itemView.findViewById(R.id.iv_1);
        img2 = (ImageView) itemView.findViewById(R.id.iv_2);
        img3 = (ImageView) itemView.findViewById(R.id.iv_3);
    }

    /**
     * Expects a non-null bean. The title falls back to the content: an empty title with content
     * "Hi" shows "Hi", and when both are empty the view is set to GONE so it takes no space.
     */
    @Override
    public void bindHolder(TopicItemBean topicBean) {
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
        // getImages() must hold at least three entries, because get(2) on a shorter list throws
        // IndexOutOfBoundsException. The same drawable is passed as both the loading image and the
        // error image.
        ImageLoaderUtil.getInstance().displayImage(mContext, R.drawable.icon_defualt_load, R.drawable.icon_defualt_load,
                ImageLoaderUtil.mDiskCacheStrategy ,topicBean.getImages().get(0).getImageUrl(), img1);
        ImageLoaderUtil.getInstance().displayImage(mContext, R.drawable.icon_defualt_load, R.drawable.icon_defualt_load,
                ImageLoaderUtil.mDiskCacheStrategy ,topicBean.getImages().get(1).getImageUrl(), img2);
        ImageLoaderUtil.getInstance().displayImage(mContext, R.drawable.icon_defualt_load, R.drawable.icon_defualt_load,
                ImageLoaderUtil.mDiskCacheStrategy ,topicBean.getImages().get(2).getImageUrl(), img3);
    }
}
