/*
 * Binds one topic-list row that shows a title, an author avatar, a nickname, a time, a count and a
 * grid of four pictures. The constructor looks up every child view once and stores it in fields
 * inherited from MyRecycleViewHolderBase. Because of that, bindHolder can run again and again as
 * the row is recycled, with no further lookups. bindHolder fills the text views first and then
 * passes each picture URL to the shared ImageLoaderUtil with a placeholder drawable. It reads
 * images 0 through 3 by index, so only beans with at least four images can be bound here.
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

public class RecycleViewHolderImgFour extends MyRecycleViewHolderBase {

    /**
     * Taken once per holder from the ApplicationUtils singleton and passed to every image-loader
     * call in bindHolder.
     */
    private Context mContext = ApplicationUtils.getInstance().getContext();

    private String categoryId;

    /**
     * Each lookup fills an inherited field. If the inflated layout lacks one of these ids,
     * findViewById returns null, and the matching setText or display call in bindHolder then
     * throws NullPointerException.
     */
    public RecycleViewHolderImgFour(View view, String categoryId) {
        super(view, categoryId);
        this.categoryId = categoryId;
        mTopView = (View) view.findViewById(R.id.top_view);
        mTitle = (TextView) view.findViewById(R.id.tv_title);
        mHeaderPic = (ImageView) view.findViewById(R.id.iv_head_pic);
        mNickName = (TextView) view.findViewById(R.id.tv_nick_name);
        mTime = (TextView) view.findViewById(R.id.tv_time);
        mPraiseCount = (TextView) view.findViewById(R.id.tv_praise_count);
        img1 = (ImageView) view.findViewById(R.id.iv_1);
        img2 = (ImageView) view.findViewById(R.id.iv_2);
        img3 = (ImageView) view.findViewById(R.id.iv_3);
        img4 = (ImageView) view.findViewById(R.id.iv_4);
    }

    @Override
    public void bindHolder(TopicItemBean bean) {
        // The content stands in for a missing title: an empty title with content "Hi" shows "Hi",
        // and both empty or null hides the view. Visibility is set on both paths so that a
        // recycled holder does not keep GONE from an earlier bean.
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
        ImageLoaderUtil.getInstance().displayCircleImage(mContext, R.drawable.icon_defualt_load_round, bean.getHeadUrl(),
                mHeaderPic);
        mNickName.setText(bean.getUserName());
        mTime.setText(bean.getShowTime());
        mPraiseCount.setText(bean.getReadCount());
        // Image index i goes to img(i+1). A list with fewer than four entries makes get(3) throw
        // IndexOutOfBoundsException, and a null list throws NullPointerException.
        ImageLoaderUtil.getInstance().displayImage(mContext, R.drawable.icon_defualt_load, R.drawable.icon_defualt_load,
                ImageLoaderUtil.mDiskCacheStrategy, bean.getImages().get(0).getImageUrl(), img1);
        ImageLoaderUtil.getInstance().displayImage(mContext, R.drawable.icon_defualt_load, R.drawable.icon_defualt_load,
                ImageLoaderUtil.mDiskCacheStrategy, bean.getImages().get(1).getImageUrl(), img2);
        ImageLoaderUtil.getInstance().displayImage(mContext, R.drawable.icon_defualt_load, R.drawable.icon_defualt_load,
                ImageLoaderUtil.mDiskCacheStrategy, bean.getImages().get(2).getImageUrl(), img3);
        ImageLoaderUtil.getInstance().displayImage(mContext, R.drawable.icon_defualt_load, R.drawable.icon_defualt_load,
                ImageLoaderUtil.mDiskCacheStrategy, bean.getImages().get(3).getImageUrl(), img4);
    }
}
