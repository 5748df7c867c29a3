/*
 * Shows a list of RuleBean items through BaseQuickAdapter, which inflates the layout passed to the
 * constructor for each row and calls convert, where only the bean's name is written into
 * tv_rule_name.
 */
package com.mivaro.smarthome.privacymodule.adapter;

import androidx.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.mivaro.smarthome.privacymodule.R;
import com.mivaro.smarthome.privacymodule.bean.RuleBean;

import java.util.List;

public class RuleAdapter extends BaseQuickAdapter<RuleBean, BaseViewHolder> {


    public RuleAdapter(int layoutResId, @Nullable List<RuleBean> data) {
        super(layoutResId, data);
    }

    @Override
    public void convert(BaseViewHolder helper, RuleBean item) {

        helper.setText(R.id.tv_rule_name, item.getName());
    }
}
