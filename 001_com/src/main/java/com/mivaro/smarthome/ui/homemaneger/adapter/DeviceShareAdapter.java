/*
 * Binds shareable devices in a RecyclerView through BaseQuickAdapter, which calls convert for each
 * row and supplies the data list and context. Each row shows a name, a room, an icon and a check
 * box. Tapping a row flips the checked flag stored on the device bean itself and then redraws the
 * whole list, so the selection lives in the data, not in the views.
 */
package com.mivaro.smarthome.ui.homemaneger.adapter;

import android.view.View;
import android.widget.ImageView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.mivaro.smarthome.R;
import com.mivaro.homemanagermodule.ui.homemaneger.bean.DeviceShareBean;
import com.mivaro.smarthome.utils.ImageLoaderUtil;
import com.mivaro.smarthome.utils.StringUtil;

public class DeviceShareAdapter extends BaseQuickAdapter<DeviceShareBean.DevicesBean, BaseViewHolder> {
    /**
     * Starts with no data; rows appear once the base adapter is given a list.
     */
    public DeviceShareAdapter() {
        super(R.layout.item_devices_share, null);
    }

    @Override
    protected void convert(BaseViewHolder helper, final DeviceShareBean.DevicesBean item) {
        // A null item returns early, so the row keeps whatever it showed before.
        if (item == null) {
            return;
        }
        // A blank name or room clears the view.
        if (!StringUtil.isBlank(item.getName())) {
            helper.setText(R.id.device_name, item.getName());
        } else {
            helper.setText(R.id.device_name, "");
        }
        if (!StringUtil.isBlank(item.getGroupName())) {
            helper.setText(R.id.tv_room, item.getGroupName());
        } else {
            helper.setText(R.id.tv_room, "");
        }
        ImageView ivPhoto = (ImageView) helper.getView(R.id.device_img);
        ImageLoaderUtil.getInstance().displayImage(mContext, R.drawable.device_default_icon, item.getModelIconUrl(), ivPhoto);
        ImageView ivCheck = (ImageView) helper.getView(R.id.check_img);
        if (item.isChecked()) {
            ivCheck.setBackgroundResource(R.drawable.pwd_checkbox_on);
        } else {
            ivCheck.setBackgroundResource(R.drawable.pwd_checkbox_off);
        }
        // Hides the divider on the last row only, and INVISIBLE keeps its space so every row has
        // the same height. For example, with 3 items, position 2 plus 1 equals 3, so that row's
        // line is hidden.
        if (helper.getAdapterPosition() + 1 == getData().size()) {
            helper.getView(R.id.item_line).setVisibility(View.INVISIBLE);
        } else {
            helper.getView(R.id.item_line).setVisibility(View.VISIBLE);
        }
        helper.getView(R.id.ll_device_share).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (item.isChecked()) {
                    item.setChecked(false);
                } else {
                    item.setChecked(true);
                }
                // Rebinding every row is what repaints the check box from the changed flag.
                DeviceShareAdapter.this.notifyDataSetChanged();
            }
        });
    }
}
