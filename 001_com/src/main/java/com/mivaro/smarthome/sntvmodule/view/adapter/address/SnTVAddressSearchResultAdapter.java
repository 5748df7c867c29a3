/*
 * Lists address search results, one row per point of interest, showing its name and its address.
 */
package com.mivaro.smarthome.sntvmodule.view.adapter.address;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.mivaro.smarthome.sntvmodule.R;
import com.mivaro.smarthome.sntvmodule.model.bean.OutPoiInfoListBean;
import com.mivaro.smarthome.utils.StringUtil;

/**
 * description：搜索地址搜索结果列表Adapter
 */
public class SnTVAddressSearchResultAdapter extends BaseQuickAdapter<OutPoiInfoListBean, BaseViewHolder> {

    public SnTVAddressSearchResultAdapter() {
        super(R.layout.sntvmodule_adapter_sn_tv_address_search_result);
    }

    @Override
    public void convert(BaseViewHolder helper, OutPoiInfoListBean item) {
        // Both fields pass through StringUtil.getNotNullStr and are set on every bind, so a
        // recycled row always gets this item's text.
        helper.setText(R.id.poi_name_tv, StringUtil.getNotNullStr(item.getOutPoiName()));
        helper.setText(R.id.address_tv, StringUtil.getNotNullStr(item.getAddress()));
    }
}
