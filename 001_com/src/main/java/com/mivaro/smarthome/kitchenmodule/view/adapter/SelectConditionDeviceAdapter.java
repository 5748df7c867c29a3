/*
 * Fills the device-picker list with one row per `SmartDeviceInfo`, showing the device name and its
 * room (`getGName`). Null items leave the row as it was.
 */
package com.mivaro.smarthome.kitchenmodule.view.adapter;

import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.mivaro.smarthome.db.model.SmartDeviceInfo;
import com.mivaro.smarthome.kitchenmodule.R;
import com.mivaro.smarthome.utils.StringUtil;

public class SelectConditionDeviceAdapter extends BaseQuickAdapter<SmartDeviceInfo, BaseViewHolder> {

    public SelectConditionDeviceAdapter() {
        super(R.layout.kitchen_dialog_item);
    }


    @Override
    public void convert(BaseViewHolder helper, SmartDeviceInfo item) {
        if (item == null) {
            return;
        }
        TextView tv_name = helper.getView(R.id.tv_name);
        tv_name.setText(StringUtil.getNotNullStr(item.getName()));
        // The text colour is set on every bind, so a recycled row always shows this fixed colour,
        // whatever an earlier bind or other code set.
        tv_name.setTextColor(0xff333333);
        helper.setText(R.id.tv_room, StringUtil.getNotNullStr(item.getGName()));
    }
}
