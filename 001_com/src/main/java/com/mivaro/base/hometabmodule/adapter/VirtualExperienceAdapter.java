/*
 * Binds virtual demo devices to a device-card layout through BaseQuickAdapter's convert callback,
 * one card per VirtualDevice.
 */
package com.mivaro.base.hometabmodule.adapter;

import android.widget.ImageView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.mivaro.base.hometabmodule.R;
import com.mivaro.base.hometabmodule.bean.VirtualDevice;
import com.mivaro.behaviorutil.utils.StringUtil;
import com.mivaro.smarthome.utils.ImageLoaderUtil;

/**
 * Description：虚拟体验适配器
 */
public class VirtualExperienceAdapter extends BaseQuickAdapter<VirtualDevice, BaseViewHolder> {

    public VirtualExperienceAdapter() {
        super(R.layout.hometabmodule_item_virtual_experience);
    }

    @Override
    public void convert(BaseViewHolder helper, VirtualDevice item) {
        // A null item leaves the card as inflated, with no text or image set.
        if (item == null) return;

        helper.setText(R.id.hometabmodule_device_name_tv, StringUtil.getNotNullStr(item.getName()));
        // The room label is the fixed text "虚拟" on every card, and the status field shows the
        // device's gName.
        helper.setText(R.id.hometabmodule_device_room_name_tv, "虚拟");
        helper.setText(R.id.hometabmodule_device_status_tv, StringUtil.getNotNullStr(item.getgName()));
        // Loads the model icon, with device_default_icon as the placeholder.
        ImageLoaderUtil.getInstance().displayImage(mContext, R.drawable.device_default_icon, item.getModelIconUrl(), (ImageView) helper.getView(R.id.hometabmodule_device_pic_iv));
    }
}
