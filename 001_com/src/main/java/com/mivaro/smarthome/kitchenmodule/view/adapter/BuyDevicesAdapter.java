/*
 * Fills one row of the buy-devices list per device type, showing its name, SKU code and icon. Null
 * items are skipped and leave the row as it was.
 */
package com.mivaro.smarthome.kitchenmodule.view.adapter;

import android.widget.ImageView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.mivaro.smarthome.kitchenmodule.R;
import com.mivaro.smarthome.kitchenmodule.model.bean.LinkageBean;
import com.mivaro.smarthome.utils.ImageLoaderUtil;
import com.mivaro.smarthome.utils.StringUtil;

public class BuyDevicesAdapter extends BaseQuickAdapter<LinkageBean.LinkagesBean.ConditionBean.DeviceTypeBean, BaseViewHolder> {

    public BuyDevicesAdapter() {
        super(R.layout.kitchen_item_buy_devices);
    }

    @Override
    public void convert(BaseViewHolder helper, LinkageBean.LinkagesBean.ConditionBean.DeviceTypeBean item) {
        if (item == null) {
            return;
        }
        // `getNotNullStr` turns null names and codes into non-null text before they are shown.
        helper.setText(R.id.tv_device_name, StringUtil.getNotNullStr(item.getPidName()));
        helper.setText(R.id.tv_device_model, StringUtil.getNotNullStr(item.getSkuCode()));
        ImageView imageView = helper.getView(R.id.iv_device);
        // The icon URL is passed as it is, with `pic_icon_defualt_load` as the placeholder
        // resource.
        ImageLoaderUtil.getInstance().displayImage(mContext, R.drawable.pic_icon_defualt_load, item.getPidIcon(), imageView);
    }
}
