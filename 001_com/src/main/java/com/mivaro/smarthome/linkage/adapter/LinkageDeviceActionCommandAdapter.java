/*
 * Shows the selectable values of a device command, highlighting checked entries in the app's main
 * colour and drawing the rest in black. A tap passes the bean and the name given at construction
 * to the presenter's setValue. The adapter never changes the checked flag itself, so a new
 * highlight only shows after the data is rebound.
 */
package com.mivaro.smarthome.linkage.adapter;

import android.view.View;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.mivaro.smarthome.linkage.R;
import com.mivaro.smarthome.linkage.bean.KeyValueBean;
import com.mivaro.smarthome.linkage.presenter.LinkageDeviceActionCommandPresenter;
import com.mivaro.smarthome.utils.ListUtils;

public class LinkageDeviceActionCommandAdapter extends BaseQuickAdapter<KeyValueBean, BaseViewHolder> {
    public LinkageDeviceActionCommandPresenter mLinkageDeviceActionCommandPresenter;
    /**
     * Fixed at construction and sent with every tap.
     */
    private String name;

    public LinkageDeviceActionCommandAdapter(LinkageDeviceActionCommandPresenter linkageDeviceActionCommandPresenter, String name) {
        super(R.layout.linkage_item_device_command, null);
        this.mLinkageDeviceActionCommandPresenter = linkageDeviceActionCommandPresenter;
        this.name = name;
    }

    @Override
    public void convert(BaseViewHolder helper, final KeyValueBean item) {

        TextView commandTv = helper.getView(R.id.name);
        // Each row shows the bean's value text from getV.
        commandTv.setText(item.getV());

        if (!ListUtils.isEmpty(getData())){
            // The last row (position size−1) hides its divider and the other rows show it, so a
            // recycled holder never keeps a stale state.
            if (helper.getAdapterPosition() + 1 == getData().size()) {
                helper.getView(R.id.line).setVisibility(View.INVISIBLE);
            }else {
                helper.getView(R.id.line).setVisibility(View.VISIBLE);
            }
        }

        // Both colours are set explicitly because a recycled row would otherwise keep the previous
        // item's highlight.
        if (item.getChecked()){
            commandTv.setTextColor(mContext.getResources().getColor(R.color.app_main_color));
        }else {
            commandTv.setTextColor(mContext.getResources().getColor(R.color.black));
        }

        helper.getView(R.id.rl_linkage_item_device_command).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The captured item is the one bound at this moment, because the listener is
                // replaced on every bind.
                mLinkageDeviceActionCommandPresenter.setValue(item, name);
            }
        });
    }
}
