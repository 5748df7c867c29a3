/*
 * Binds a video topic into a list row that embeds a JzvdSn player. The constructor caches the text
 * views and sizes the video container once, as a 16:9 box a fixed margin narrower than the screen.
 * bindHolder fills the text, picks a thumbnail, and gives the player a data source for the topic's
 * video link. The count view shows the play count here, not the read count used by the other rows.
 */
package com.mivaro.smarthome.topicmodule.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.jzvd.JZDataSource;
import com.mivaro.smarthome.jzvd.JzvdSn;
import com.mivaro.smarthome.topicmodule.R;
import com.mivaro.smarthome.topicmodule.bean.TopicItemBean;
import com.mivaro.smarthome.utils.ApplicationUtils;
import com.mivaro.smarthome.utils.ImageLoaderUtil;
import com.mivaro.smarthome.utils.ListUtils;
import com.mivaro.smarthome.utils.ScreenUtils;

/**
 * @ClassName RecycleViewHolderVideo
 * @Description 视频类型
 */

public class RecycleViewHolderVideo extends MyRecycleViewHolderBase {

    private String categoryId;
    private Context mContext = ApplicationUtils.getInstance().getContext();
    /**
     * Player view inside the container; its thumbImageView receives the cover image.
     */
    private JzvdSn mVideoPlayer;
    private View mVideoContainer;

    public RecycleViewHolderVideo(View itemView,String categoryId) {
        super(itemView,categoryId);
        this.categoryId = categoryId;

        mTopView = itemView.findViewById(R.id.top_view);
        mTitle = (TextView) itemView.findViewById(R.id.tv_title);
        mHeaderPic = (ImageView) itemView.findViewById(R.id.iv_head_pic);
        mNickName = (TextView) itemView.findViewById(R.id.tv_nick_name);
        mTime = (TextView) itemView.findViewById(R.id.tv_time);
        mPraiseCount = (TextView) itemView.findViewById(R.id.tv_praise_count);
        mVideoContainer = itemView.findViewById(R.id.video_container_layout);
        mVideoPlayer = (JzvdSn) itemView.findViewById(R.id.video_player);
        // Screen width in pixels minus 55 dp converted with the density. Example: 1080 px at
        // density 3.0 gives 1080 - 165 = 915, and 915 * 0.5625 = 514.6875, which truncates to 514
        // px high.
        int screenWidth = (int) (ScreenUtils.getScreenWidth(mContext) - ScreenUtils.getScreenDensity(mContext) * 55.0);
        // 16:9 比例
        int videoHeight = (int) (screenWidth * 0.5625);
        // Sizing happens once per holder, so a recycled row keeps the same box. The params are
        // built as RelativeLayout params.
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(screenWidth, videoHeight);
        mVideoContainer.setLayoutParams(layoutParams);

    }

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
        mPraiseCount.setText(String.valueOf(topicBean.getPlayCount()));
        // The cover comes from the first image when there is one. Otherwise the drawable is
        // cleared and the default is set as the background, so a recycled row does not keep an
        // earlier topic's cover.
        if (ListUtils.getSize(topicBean.getImages()) > 0) {
            ImageLoaderUtil.getInstance().displayImage(mContext, R.drawable.video_default_image, R.drawable.video_default_image,
                    ImageLoaderUtil.mDiskCacheStrategy, topicBean.getImages().get(0).getImageUrl(), mVideoPlayer.thumbImageView);
        } else {
            mVideoPlayer.thumbImageView.setImageDrawable(null);
            mVideoPlayer.thumbImageView.setBackgroundResource(R.drawable.video_default_image);
        }

        // The title is empty. topicId is added to the data source's header map before setUp, with
        // screen argument 0, attaches the source to the player.
        JZDataSource jzDataSource = new JZDataSource(topicBean.getVideoLink(), "");
        jzDataSource.headerMap.put("topicId", topicBean.getTopicId());
        mVideoPlayer.setUp(jzDataSource, 0);
    }
}
