/*
 * Binds keyword autocomplete results into search result rows. Each ListDataBean's title goes into
 * tv_search_title and its type_name into tv_search_type, both passed through
 * StringUtil.getNotNullStr so a null field shows as text rather than being passed on unchanged.
 */
package com.mivaro.smarthome.sntvmodule.view.adapter.video;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.mivaro.smarthome.sntvmodule.R;
import com.mivaro.smarthome.sntvmodule.model.bean.SearchKeyBean;
import com.mivaro.smarthome.utils.StringUtil;

/**
 * 搜索结果页适配器
 */
public class SnTVSearchResultAdapter extends BaseQuickAdapter<SearchKeyBean.AutoResultBean.ListDataBean, BaseViewHolder> {

    public SnTVSearchResultAdapter() {
        super(R.layout.sntvmodule_adpter_sn_tv_search_result);
    }

    @Override
    public void convert(BaseViewHolder helper, SearchKeyBean.AutoResultBean.ListDataBean bean) {
        helper.setText(R.id.tv_search_title, StringUtil.getNotNullStr(bean.getTitle()));
        helper.setText(R.id.tv_search_type, StringUtil.getNotNullStr(bean.getType_name()));
    }
}
