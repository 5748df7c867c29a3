/*
 * Binds address entries to list rows. Each row shows a checkbox mirroring the item's selection,
 * the address, the contact name and the phone number, using StringUtil.getNotNullStr for each
 * text. Text colours switch to a highlight colour for a selected item unless the adapter was built
 * with the default-colour flag. Taps on the row root and on the edit icon are registered as child
 * clicks, so the host screen handles selecting and editing through the adapter's child-click
 * listener.
 */
package com.mivaro.smarthome.sntvmodule.view.adapter.setting;

import android.content.res.Resources;
import android.widget.CheckBox;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.mivaro.smarthome.sntvmodule.R;
import com.mivaro.smarthome.sntvmodule.model.bean.SnTVAddressBean;
import com.mivaro.smarthome.utils.StringUtil;

public class SnTVAddressAdapter extends BaseQuickAdapter<SnTVAddressBean, BaseViewHolder>{
    /**
     * When true, every row keeps the grey default colours, even when its item is selected.
     */
    private boolean isDefaultTextColor;
    public SnTVAddressAdapter() {
        this(false);
    }
    public SnTVAddressAdapter(boolean isDefaultTextColor) {
        super(R.layout.sntvmodule_adapter_sn_tv_address);
        this.isDefaultTextColor = isDefaultTextColor;
    }
    @Override
    public void convert(BaseViewHolder helper, SnTVAddressBean item) {
        CheckBox cbCheckBox = helper.getView(R.id.checkbox);
        cbCheckBox.setChecked(item.isSelect());
        helper.setText(R.id.tv_address, StringUtil.getNotNullStr(item.getAddress()));
        String name = StringUtil.getNotNullStr(item.getContactName());
        // A non-blank gender string is appended in parentheses, e.g. name "X" and gender "G" give
        // "X(G)"; a blank gender leaves only "X".
        if(!StringUtil.isBlank(item.getGenderStr())) {
            name = name + "(" + StringUtil.getNotNullStr(item.getGenderStr()) + ")";
        }
        helper.setText(R.id.tv_name, name);
        helper.setText(R.id.tv_phone, StringUtil.getNotNullStr(item.getContactPhone()));

        // Default colours apply if the flag is set or the item is unselected, and the highlight
        // only for a selected item without the flag. Both branches set all three colours because
        // row views are recycled.
        if((isDefaultTextColor || !item.isSelect() )) {
        	helper.setTextColor(R.id.tv_address, mContext.getResources().getColor(R.color.color_333333));
			helper.setTextColor(R.id.tv_name, mContext.getResources().getColor(R.color.color_666666));
			helper.setTextColor(R.id.tv_phone, mContext.getResources().getColor(R.color.color_666666));
        }else {
        	helper.setTextColor(R.id.tv_address,mContext.getResources().getColor(R.color.color_4678FF));
        	helper.setTextColor(R.id.tv_name, mContext.getResources().getColor(R.color.color_4678FF));
         	helper.setTextColor(R.id.tv_phone, mContext.getResources().getColor(R.color.color_4678FF));
		}
        helper.addOnClickListener(R.id.view_root);// 条目点击事件，选中
        helper.addOnClickListener(R.id.image_edit_address);// 编辑
    }

}
