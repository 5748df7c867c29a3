/*
 * Fills a recommended-video row: title, author and read count are set as in the text rows, a
 * thumbnail comes from the first image, and a JzvdSn player is set up with the topic's video link.
 * Each bind builds a new JZDataSource, puts the topic id into its headerMap under "topicId" and
 * passes it to the player, so a reused holder always plays the source of its latest item.
 */
package com.mivaro.base.hometabmodule.adapter.holder;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.mivaro.base.hometabmodule.R;
import com.mivaro.base.hometabmodule.bean.RecommendResp;
import cn.jzvd.JZDataSource;
import com.mivaro.smarthome.jzvd.JzvdSn;
import com.mivaro.smarthome.utils.ImageLoaderUtil;
import com.mivaro.smarthome.utils.ListUtils;
import com.mivaro.smarthome.utils.StringUtil;

/**
 * 推荐视频
 */
public class RCVideoHolder extends RecyclerView.ViewHolder {

    private Context mContext;
    private TextView textTitle;
    private TextView textAuthor;
    private TextView textReadCount;
    private JzvdSn mVideoPlayer;

    public RCVideoHolder(View itemView) {
        super(itemView);
        mContext = itemView.getContext();
        textTitle = (TextView) itemView.findViewById(R.id.tv_title);
        textAuthor = (TextView) itemView.findViewById(R.id.text_author);
        textReadCount = (TextView) itemView.findViewById(R.id.text_read_count);
        mVideoPlayer = (JzvdSn) itemView.findViewById(R.id.video_player);
    }

    public void bindData(RecommendResp.QzTopicData data) {
        // A null item returns before anything is set, leaving the texts and player source of an
        // earlier bind in place.
        if (data == null) {
            return;
        }

        // 帖子标题
        String topicTitle = data.getTopicTitle();
        textTitle.setText(StringUtil.getNotNullStr(topicTitle));

        // 发布作者
        String userName = data.getUserName();
        // Both branches set visibility because holders are reused across items with and without an
        // author.
        if (StringUtil.isBlank(userName)) {
            textAuthor.setVisibility(View.GONE);
        } else {
            textAuthor.setVisibility(View.VISIBLE);
            textAuthor.setText(userName);
        }

        // 阅读人数
        String readCount = data.getReadCount();
        textReadCount.setText(StringUtil.getNotNullStr(readCount));

        // 视频缩略图显示
        if (ListUtils.getSize(data.getImages()) > 0) {
            String imgUrl = data.getImages().get(0).getImageUrl();
            // Only the first image serves as the thumbnail, loaded into the player's
            // thumbImageView with the default video drawable as placeholder.
            ImageLoaderUtil.getInstance().displayImage(mContext,
                    R.drawable.video_default_image, imgUrl, mVideoPlayer.thumbImageView);
        } else {
            // Without images, the background is set and any image already in thumbImageView
            // is cleared.
            mVideoPlayer.thumbImageView.setImageDrawable(null);
            // The default drawable goes on the background, not the image, and nothing in a later
            // bind clears it, so it stays behind any thumbnail loaded afterwards.
            mVideoPlayer.thumbImageView.setBackgroundResource(R.drawable.video_default_image);
        }

        // 播放的地址
        JZDataSource dataSource = new JZDataSource(data.getVideoLink(), "");
        // 附带topicId字段
        dataSource.headerMap.put("topicId", data.getTopicId());
        // 设置播放源
        mVideoPlayer.setUp(dataSource, 0);
    }

}
