/*
 * Binds ServiceDetailBean rows through BaseQuickAdapter: each row shows the bean's title and info,
 * and the bean's index decides which decorations appear.
 */
package com.mivaro.servicemodule.adapter;

import android.view.View;

import androidx.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.mivaro.servicemodule.R;
import com.mivaro.servicemodule.bean.ServiceDetailBean;

import java.util.List;

public class ServiceDetailAdapter extends BaseQuickAdapter<ServiceDetailBean, BaseViewHolder> {


    public ServiceDetailAdapter(int layoutResId, @Nullable List<ServiceDetailBean> data) {
        super(layoutResId, data);
    }

    @Override
    public void convert(BaseViewHolder helper, ServiceDetailBean item) {
        helper.addOnClickListener(R.id.item_copy);//复制信息
        helper.setText(R.id.item_name, item.getTitle());
        helper.setText(R.id.item_string_value, item.getInfo());
        // Only index 4, the order number in the lists built by the presenter and the activity,
        // gets the copy button; index 2 swaps its divider for a shadow, and index 4 drops the
        // divider.
        helper.getView(R.id.item_copy).setVisibility(item.index == 4?View.VISIBLE:View.GONE);
        helper.getView(R.id.item_line).setVisibility(item.index == 2 || item.index == 4?View.GONE:View.VISIBLE);
        helper.getView(R.id.item_shadow).setVisibility(item.index == 2?View.VISIBLE:View.GONE);
    }
}
