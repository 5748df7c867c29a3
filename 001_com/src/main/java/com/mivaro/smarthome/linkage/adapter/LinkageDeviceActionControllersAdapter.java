/*
 * Lists a device's control keys as options for an action. Each row shows the key's name, and a tap
 * sends that key bean to LinkageDeviceActionControllersPresenter.goToActivity. The divider is
 * hidden only under the last row.
 */
package com.mivaro.smarthome.linkage.adapter;

import android.view.View;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.mivaro.smarthome.linkage.R;
import com.mivaro.smarthome.linkage.bean.LinkageShModelKeyListBean;
import com.mivaro.smarthome.linkage.presenter.LinkageDeviceActionControllersPresenter;
import com.mivaro.smarthome.utils.ListUtils;

/**
 * 设备执行动作的控制项
 */
public class LinkageDeviceActionControllersAdapter extends BaseQuickAdapter<LinkageShModelKeyListBean, BaseViewHolder> {
    public LinkageDeviceActionControllersPresenter mLinkageDeviceActionControllersPresenter;
    public LinkageDeviceActionControllersAdapter(LinkageDeviceActionControllersPresenter linkageDeviceActionControllersPresenter) {
        super(R.layout.linkage_item_device_controllers, null);
        this.mLinkageDeviceActionControllersPresenter = linkageDeviceActionControllersPresenter;
    }

    @Override
    public void convert(BaseViewHolder helper, final LinkageShModelKeyListBean item) {

        helper.setText(R.id.name, item.getName());

        if (!ListUtils.isEmpty(getData())){
            // Position size−1 marks the last row; for example, with 2 keys, position 1 hides its
            // line. Other rows set it VISIBLE so recycled holders are reset.
            if (helper.getAdapterPosition() + 1 == getData().size()) {
                helper.getView(R.id.line).setVisibility(View.INVISIBLE);
            }else {
                helper.getView(R.id.line).setVisibility(View.VISIBLE);
            }
        }

        // The listener is set on every bind so a reused row forwards the key it currently shows.
        setListener(helper, item);
    }

    /**
     * 设置监听
     */
    private void setListener(BaseViewHolder helper, final LinkageShModelKeyListBean item) {
        helper.getView(R.id.rl_linkage_item_device_controllers).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mLinkageDeviceActionControllersPresenter.goToActivity(item);
            }
        });
    }

}
