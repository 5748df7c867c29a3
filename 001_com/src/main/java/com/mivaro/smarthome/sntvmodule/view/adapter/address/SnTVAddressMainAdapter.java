/*
 * Shows the TV's saved addresses in a list with one fixed row layout. Binding reads nothing from
 * the bean; it only registers the edit icon, so its taps go to the adapter's child-click listener.
 */
package com.mivaro.smarthome.sntvmodule.view.adapter.address;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.mivaro.smarthome.sntvmodule.R;
import com.mivaro.smarthome.sntvmodule.model.bean.SnTVAddressBean;

/**
 * description：电视我的常用地址列表Adapter
 */
public class SnTVAddressMainAdapter extends BaseQuickAdapter<SnTVAddressBean,BaseViewHolder> {

    public SnTVAddressMainAdapter() {
        super(R.layout.sntvmodule_adapter_sn_tv_address_main);
    }

    @Override
    public void convert(BaseViewHolder baseViewHolder, SnTVAddressBean snTVAddressBean) {
        baseViewHolder.addOnClickListener(R.id.edit_address_iv);
    }
}
