/*
 * Binds each search-history keyword string into the tv_search_his text view of the
 * sntvmodule_adpter_sn_tv_search_his row, passing it through StringUtil.getNotNullStr before
 * display.
 */
package com.mivaro.smarthome.sntvmodule.view.adapter.video;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.mivaro.smarthome.sntvmodule.R;
import com.mivaro.smarthome.utils.StringUtil;

public class SnTVSearchHistoryAdapter extends BaseQuickAdapter<String, BaseViewHolder> {

    public SnTVSearchHistoryAdapter() {
        super(R.layout.sntvmodule_adpter_sn_tv_search_his);
    }

    @Override
    public void convert(BaseViewHolder helper, String bean) {
        helper.setText(R.id.tv_search_his, StringUtil.getNotNullStr(bean));
    }
}
