/*
 * Shows a device command's possible values. Checked entries are tinted in the main colour and the
 * rest in black, and a tap hands the bean to LinkageDeviceCommandPresenter.setValue. The adapter
 * itself never toggles the checked flag; the highlight follows the data on the next bind.
 */
package com.mivaro.smarthome.linkage.adapter;

import android.view.View;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.mivaro.smarthome.linkage.R;
import com.mivaro.smarthome.linkage.bean.KeyValueBean;
import com.mivaro.smarthome.linkage.presenter.LinkageDeviceCommandPresenter;
import com.mivaro.smarthome.utils.ListUtils;

public class LinkageDeviceCommandAdapter extends BaseQuickAdapter<KeyValueBean, BaseViewHolder> {
    public LinkageDeviceCommandPresenter mLinkageDeviceCommandPresenter;
    public LinkageDeviceCommandAdapter(LinkageDeviceCommandPresenter linkageDeviceCommandPresenter) {
        super(R.layout.linkage_item_device_command, null);
        this.mLinkageDeviceCommandPresenter = linkageDeviceCommandPresenter;
    }

    @Override
    public void convert(BaseViewHolder helper, final KeyValueBean item) {

        TextView commandTv = helper.getView(R.id.name);
        // Each row's text is the bean's value from getV.
        commandTv.setText(item.getV());

        if (!ListUtils.isEmpty(getData())){
            // Only the row at position size−1 hides its divider; the others reset it to VISIBLE
            // for recycled holders.
            if (helper.getAdapterPosition() + 1 == getData().size()) {
                helper.getView(R.id.line).setVisibility(View.INVISIBLE);
            }else {
                helper.getView(R.id.line).setVisibility(View.VISIBLE);
            }
        }

        // Both branches set a colour so a reused row never keeps the previous item's highlight.
        if (item.getChecked()){
            commandTv.setTextColor(mContext.getResources().getColor(R.color.app_main_color));
        }else {
            commandTv.setTextColor(mContext.getResources().getColor(R.color.black));
        }

        helper.getView(R.id.rl_linkage_item_device_command).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mLinkageDeviceCommandPresenter.setValue(item);
            }
        });
    }
}
