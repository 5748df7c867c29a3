/*
 * Lists a device's control keys by name; a tap forwards the key bean to
 * LinkageDeviceControllersPresenter.goToActivity. The divider under the final row is hidden.
 */
package com.mivaro.smarthome.linkage.adapter;

import android.view.View;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.mivaro.smarthome.linkage.R;
import com.mivaro.smarthome.linkage.bean.LinkageShModelKeyListBean;
import com.mivaro.smarthome.linkage.presenter.LinkageDeviceControllersPresenter;
import com.mivaro.smarthome.utils.ListUtils;

public class LinkageDeviceControllersAdapter extends BaseQuickAdapter<LinkageShModelKeyListBean, BaseViewHolder> {
    public LinkageDeviceControllersPresenter mLinkageDeviceControllersPresenter;
    public LinkageDeviceControllersAdapter(LinkageDeviceControllersPresenter linkageDeviceControllersPresenter) {
        super(R.layout.linkage_item_device_controllers, null);
        this.mLinkageDeviceControllersPresenter = linkageDeviceControllersPresenter;
    }

    @Override
    public void convert(BaseViewHolder helper, final LinkageShModelKeyListBean item) {

        helper.setText(R.id.name, item.getName());

        if (!ListUtils.isEmpty(getData())){
            // Position size−1 is the last row and hides its line; every other row sets it VISIBLE
            // explicitly because holders are reused.
            if (helper.getAdapterPosition() + 1 == getData().size()) {
                helper.getView(R.id.line).setVisibility(View.INVISIBLE);
            }else {
                helper.getView(R.id.line).setVisibility(View.VISIBLE);
            }
        }

        // The listener is re-set on each bind so the click targets the key now shown in this
        // holder.
        setListener(helper, item);
    }

    /**
     * 设置监听
     */
    private void setListener(BaseViewHolder helper, final LinkageShModelKeyListBean item) {
        helper.getView(R.id.rl_linkage_item_device_controllers).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mLinkageDeviceControllersPresenter.goToActivity(item);
            }
        });

    }
}
