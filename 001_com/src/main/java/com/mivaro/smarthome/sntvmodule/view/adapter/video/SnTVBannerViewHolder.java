/*
 * Implements the banner holder contract for one banner page. createView inflates the page layout
 * and keeps its image view, and onBind then fills that view from a navigation block. Only the
 * block's first element is used: its recommended picture is loaded, and a tap opens the VOD detail
 * screen with the element's content id as a string. createView must run before onBind, because
 * onBind writes to the image view stored there.
 */
package com.mivaro.smarthome.sntvmodule.view.adapter.video;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;

import com.mivaro.smarthome.mzbanner.holder.MZViewHolder;
import com.mivaro.smarthome.sntvmodule.R;
import com.mivaro.smarthome.sntvmodule.model.bean.resBean.video.VideoMainRes;
import com.mivaro.smarthome.sntvmodule.view.activity.video.SnTVVodDetailActivity;
import com.mivaro.smarthome.utils.ClickUtils;
import com.mivaro.smarthome.utils.ImageLoaderUtil;
import com.mivaro.smarthome.utils.ListUtils;

import java.util.List;

/**
 * 自定义图片的实现
 */

public class SnTVBannerViewHolder implements MZViewHolder<VideoMainRes.DataBean.ListNavigationPageBean.ListNavigationScreenBean.ListNavigationBlockBean> {
    /**
     * Assigned in createView and used by onBind, so each holder instance serves a single page
     * view.
     */
    private  ImageView mImageView;
    @Override
    public View createView(Context context) {
        // 返回页面布局文件
        View view = LayoutInflater.from(context).inflate(R.layout.sntvmodule_banner_item,null);
        mImageView = (ImageView) view.findViewById(R.id.banner_image);
        return view;
    }

    @Override
    public void onBind(final Context context, int position, final VideoMainRes.DataBean.ListNavigationPageBean.ListNavigationScreenBean.ListNavigationBlockBean barnnerTabDTO) {
        // 数据绑定
        List<VideoMainRes.DataBean.ListNavigationPageBean.ListNavigationScreenBean.ListNavigationBlockBean.ListBlockElementBean> list_block_element = barnnerTabDTO.getList_block_element();
        // An empty element list returns before the image view is touched.
        if (ListUtils.isEmpty(list_block_element)) {
             return ;
        }

        final VideoMainRes.DataBean.ListNavigationPageBean.ListNavigationScreenBean.ListNavigationBlockBean.ListBlockElementBean element = list_block_element.get(0);
        if (element == null) {
            return;
        }
        String recommend_pic = element.getRecommend_pic();
        ImageLoaderUtil.getInstance().displayImage(context, R.drawable.bg_community_topic, R.drawable.bg_community_topic,ImageLoaderUtil.mDiskCacheStrategy,recommend_pic,mImageView );

        mImageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Returns without navigating when ClickUtils.isFastClick reports true.
                if (ClickUtils.isFastClick())
                    return;
                if (element == null)
                    return;
                if (element.getContent_id() == null)
                    return;
                // The content id is turned into a string by concatenation; the null check above
                // keeps the text "null" from being passed.
                SnTVVodDetailActivity.start(context, (element.getContent_id() + ""));
            }
        });
    }
}
