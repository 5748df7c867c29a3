/*
 * Binds a text-only topic into a list row. The constructor caches the title, avatar, name, time
 * and count views, and bindHolder fills them. The time is formatted from the creation time through
 * FormatCurrentData instead of taken from the bean's display time.
 */
package com.mivaro.smarthome.topicmodule.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.mivaro.smarthome.topicmodule.R;
import com.mivaro.smarthome.topicmodule.bean.TopicItemBean;
import com.mivaro.smarthome.topicmodule.utils.FormatCurrentData;
import com.mivaro.smarthome.utils.ApplicationUtils;
import com.mivaro.smarthome.utils.ImageLoaderUtil;

/**
 * @ClassName RecycleViewHolderTxt
 * @Description 纯文字类型
 */

public class RecycleViewHolderTxt extends MyRecycleViewHolderBase {

    private String categoryId;
    /**
     * Application context used for the avatar load.
     */
    private Context mContext = ApplicationUtils.getInstance().getContext();

    public RecycleViewHolderTxt(View itemView, String categoryId) {
        super(itemView,categoryId);
        this.categoryId = categoryId;

        mTopView = itemView.findViewById(R.id.top_view);
        mTitle = (TextView) itemView.findViewById(R.id.tv_title);
        mHeaderPic = (ImageView) itemView.findViewById(R.id.iv_head_pic);
        mNickName = (TextView) itemView.findViewById(R.id.tv_nick_name);
        mTime = (TextView) itemView.findViewById(R.id.tv_time);
        mPraiseCount = (TextView) itemView.findViewById(R.id.tv_praise_count);
    }

    /**
     * A null bean returns before any view is touched.
     */
    @Override
    public void bindHolder(TopicItemBean topicBean) {
        if (topicBean==null){
            return;
        }
        // Unlike the picture rows, the title is never hidden here. An empty title shows the
        // content instead, and when both are empty the view stays visible with empty text.
        if (TextUtils.isEmpty(topicBean.getTopicTiltle())) {
            mTitle.setText(topicBean.getTopicCotent());
        } else {
            mTitle.setText(topicBean.getTopicTiltle());
        }
        ImageLoaderUtil.getInstance().displayCircleImage(mContext, R.drawable.icon_defualt_load_round, topicBean.getHeadUrl(), mHeaderPic);
        mNickName.setText(topicBean.getUserName());
        mTime.setText(FormatCurrentData.getTimeRange(topicBean.getCreateTime()));
        mPraiseCount.setText(topicBean.getReadCount());

    }
}
