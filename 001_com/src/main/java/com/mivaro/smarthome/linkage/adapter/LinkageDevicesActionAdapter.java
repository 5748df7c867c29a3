/*
 * Lists devices with their name, group name and model icon for choosing an action device. A tap
 * forwards the device to LinkageDevicesActionPresenter.goToActivity, but only when the device has
 * at least one model key. Rows share their layout with LinkageDevicesAdapter.
 */
package com.mivaro.smarthome.linkage.adapter;

import android.view.View;
import android.widget.ImageView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.mivaro.smarthome.linkage.R;
import com.mivaro.smarthome.linkage.bean.LinkageDevicesBean;
import com.mivaro.smarthome.linkage.presenter.LinkageDevicesActionPresenter;
import com.mivaro.smarthome.utils.ImageLoaderUtil;
import com.mivaro.smarthome.utils.ListUtils;

/**
 * 设备的执行动作
 */
public class LinkageDevicesActionAdapter extends BaseQuickAdapter<LinkageDevicesBean, BaseViewHolder> {
    private LinkageDevicesActionPresenter mLinkageDevicesActionPresenter;
    public LinkageDevicesActionAdapter(LinkageDevicesActionPresenter linkageDevicesActionPresenter) {
        super(R.layout.linkage_item_devices_normal, null);
        this.mLinkageDevicesActionPresenter = linkageDevicesActionPresenter;
    }

    @Override
    public void convert(BaseViewHolder helper, final LinkageDevicesBean item) {
        helper.setText(R.id.tv_linkage_devices, item.getName());
        helper.setText(R.id.tv_devices_room, item.getGroupName());

        ImageView iconLinkageDevices = helper.getView(R.id.icon_linkage_devices);
        // The default device drawable is passed together with the model icon URL.
        ImageLoaderUtil.getInstance().displayImage(mContext, R.drawable.device_default_icon, item.getModelIconUrl(), iconLinkageDevices);

        if (!ListUtils.isEmpty(getData())){
            // The last row (position size−1) hides its divider; the other rows reset it to VISIBLE
            // for recycled holders.
            if (helper.getAdapterPosition() + 1 == getData().size()) {
                helper.getView(R.id.item_line).setVisibility(View.INVISIBLE);
            }else {
                helper.getView(R.id.item_line).setVisibility(View.VISIBLE);
            }
        }

        helper.getView(R.id.linkage_item_rl_devices).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A device whose key list is null or empty ignores the tap, so only devices with
                // controllable keys can be chosen.
                if (!ListUtils.isEmpty(item.getShModelKeyList())){
                    mLinkageDevicesActionPresenter.goToActivity(item);
                }
            }
        });
    }
}
