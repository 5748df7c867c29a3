/*
 * Lists the devices bound to the TV. Each row shows the model icon, device name, group name and a
 * push switch, and a tap on the switch is reported as a child click.
 */
package com.mivaro.smarthome.sntvmodule.view.adapter.device;

import android.widget.ImageView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.mivaro.smarthome.sntvmodule.R;
import com.mivaro.smarthome.sntvmodule.model.bean.SnTVDeviceBean;
import com.mivaro.smarthome.utils.ImageLoaderUtil;

/**
 * description：电视绑定的设备列表
 */
public class SnTVDeviceMainAdapter extends BaseQuickAdapter<SnTVDeviceBean, BaseViewHolder> {
    public SnTVDeviceMainAdapter() {
        super(R.layout.sntvmodule_adapter_sn_tv_device_main);
    }

    @Override
    public void convert(BaseViewHolder helper, SnTVDeviceBean item) {
        ImageView icon = helper.getView(R.id.sn_tv_icon);
        // Loads the model icon from its URL into the row and passes device_default_icon as the
        // default drawable.
        ImageLoaderUtil.getInstance().displayImage(mContext, R.drawable.device_default_icon, item.getModelIconUrl(), icon);

        helper.setText(R.id.tv_device_name, item.getDeviceName());
        helper.setText(R.id.tv_device_place, item.getGroupName());

        ImageView switchIv = helper.getView(R.id.image_switch);
        // The switch image only reflects isSupportPush. This adapter never changes that flag; it
        // only reports the tap through the child click registered below.
        switchIv.setImageResource(item.isSupportPush() ? R.drawable.tabmodule_switch_open : R.drawable.tabmodule_switch_close);
        helper.addOnClickListener(R.id.image_switch);
    }
}
