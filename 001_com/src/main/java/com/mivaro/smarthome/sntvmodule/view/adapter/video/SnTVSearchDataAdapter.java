/*
 * Binds video search results to rows. Each row shows the video's title through
 * StringUtil.getNotNullStr and loads the URL returned by getImg_v_url into the img_hot view, with
 * icon_defualt_load as its drawable.
 */
package com.mivaro.smarthome.sntvmodule.view.adapter.video;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.mivaro.smarthome.sntvmodule.R;
import com.mivaro.smarthome.sntvmodule.model.bean.SearchDataBean;
import com.mivaro.smarthome.utils.ImageLoaderUtil;
import com.mivaro.smarthome.utils.StringUtil;
import com.mivaro.smarthome.view.RoundAngleImageView;

public class SnTVSearchDataAdapter extends BaseQuickAdapter<SearchDataBean.VideoResultBean.ListVideoBean, BaseViewHolder> {
    public SnTVSearchDataAdapter() {
        super(R.layout.sntvmodule_adpter_sn_tv_search_hot);
    }

    @Override
    public void convert(BaseViewHolder holder, SearchDataBean.VideoResultBean.ListVideoBean listVideoBean) {
        holder.setText(R.id.tv_search_hot, StringUtil.getNotNullStr(listVideoBean.getTitle()));

        RoundAngleImageView img_hot = holder.itemView.findViewById(R.id.img_hot);
        RoundAngleImageView img_mark = holder.itemView.findViewById(R.id.img_marks);

        // The same drawable is passed for both drawable arguments, together with the shared disk
        // cache strategy.
        ImageLoaderUtil.getInstance().displayImage(mContext, R.drawable.icon_defualt_load, R.drawable.icon_defualt_load, ImageLoaderUtil.mDiskCacheStrategy, listVideoBean.getImg_v_url(), img_hot);

    }
}
