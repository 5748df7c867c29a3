/*
 * Lists devices for selection, showing each device's name, group name and model icon. A tap hands
 * the device to LinkageDevicesPresenter.goToActivity, but only when its model key list is not
 * empty. The divider under the last row is hidden.
 */
package com.mivaro.smarthome.linkage.adapter;

import android.view.View;
import android.widget.ImageView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.mivaro.smarthome.linkage.R;
import com.mivaro.smarthome.linkage.bean.LinkageDevicesBean;
import com.mivaro.smarthome.linkage.presenter.LinkageDevicesPresenter;
import com.mivaro.smarthome.utils.ImageLoaderUtil;
import com.mivaro.smarthome.utils.ListUtils;

/**
 * 选择设备
 */
public class LinkageDevicesAdapter extends BaseQuickAdapter<LinkageDevicesBean, BaseViewHolder> {
    private LinkageDevicesPresenter mLinkageDevicesPresenter;
    public LinkageDevicesAdapter(LinkageDevicesPresenter linkageDevicesPresenter) {
        super(R.layout.linkage_item_devices_normal, null);
        this.mLinkageDevicesPresenter = linkageDevicesPresenter;
    }

    @Override
    public void convert(BaseViewHolder helper, final LinkageDevicesBean item) {
        helper.setText(R.id.tv_linkage_devices, item.getName());
        helper.setText(R.id.tv_devices_room, item.getGroupName());

        ImageView iconLinkageDevices = helper.getView(R.id.icon_linkage_devices);
        // The model icon URL is passed together with the default device drawable.
        ImageLoaderUtil.getInstance().displayImage(mContext, R.drawable.device_default_icon, item.getModelIconUrl(), iconLinkageDevices);

        if (!ListUtils.isEmpty(getData())){
            // Position size−1 marks the last row, which hides its line; for example, with 5
            // devices, position 4 hides it. Other rows set it VISIBLE again.
            if (helper.getAdapterPosition() + 1 == getData().size()) {
                helper.getView(R.id.item_line).setVisibility(View.INVISIBLE);
            }else {
                helper.getView(R.id.item_line).setVisibility(View.VISIBLE);
            }
        }

        helper.getView(R.id.linkage_item_rl_devices).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Taps on devices with no model keys do nothing, because the presenter is not
                // called for them.
                if (!ListUtils.isEmpty(item.getShModelKeyList())){
                    mLinkageDevicesPresenter.goToActivity(item);
                }
            }
        });
    }
}
