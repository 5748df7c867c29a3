/*
 * Fills a BaseQuickAdapter list of categories, each showing name, follower count, avatar and a
 * follow button whose text and style follow the attention flag. Taps on the follow button reach
 * the library's child-click listener. notifyItemChanged(CategoryBean) finds an entry by equality,
 * puts the new object in its slot and redraws only that row.
 */
package com.mivaro.smarthome.topicmodule.adapter;

import android.widget.ImageView;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.mivaro.smarthome.topicmodule.R;
import com.mivaro.smarthome.topicmodule.bean.CategoryBean;
import com.mivaro.smarthome.utils.ImageLoaderUtil;

public class TuiJianAdapter extends BaseQuickAdapter<CategoryBean, BaseViewHolder> {

    public TuiJianAdapter() {
        // With null data the library starts from an empty list, filled later through its own data
        // methods.
        super(R.layout.topic_item_circle_main_tuijian, null);
    }

    public void notifyItemChanged(CategoryBean data) {
        // indexOf compares with equals; when no entry matches it returns -1 and nothing happens.
        int index = getData().indexOf(data);
        if (index >= 0) {
            getData().set(index, data);
            this.notifyItemChanged(index);
        }
    }

    @Override
    public void convert(BaseViewHolder helper, CategoryBean item) {
        // 圈子名称
        helper.setText(R.id.name_tv, item.getCategoryName());
        // 关注人数
        helper.setText(R.id.nums_tv, item.getAttentionCount()+"");
        // 关注按钮
        helper.addOnClickListener(R.id.focus_tv);
        // 圈子头像
        ImageView headImg = helper.getView(R.id.head_image);
        ImageLoaderUtil.getInstance().displayImage(mContext, R.drawable.icon_defualt_load, item.getImageUrl(),headImg);

        TextView focusTv = (TextView) helper.getView(R.id.focus_tv);

        // Both branches set colour, text and background, so a recycled row never keeps the
        // previous item's button state.
        if (item.isAttentionFlag()) {
            focusTv.setTextColor(mContext.getResources().getColor(R.color.color_999999));
            focusTv.setText("已关注");
            focusTv.setBackgroundResource(R.drawable.focus_bg);
        } else {
            focusTv.setTextColor(mContext.getResources().getColor(R.color.white));
            focusTv.setText("关注");
            focusTv.setBackgroundResource(R.drawable.focus_no_bg);
        }
    }
}
