/*
 * Binds shareable devices into rows with name, room, icon and a check box, and lets a tap on a row
 * flip that device's own checked flag. The selection is stored on the item beans, so it survives
 * view recycling and can be read back from the adapter's data.
 */
package com.mivaro.homemanagermodule.ui.homemaneger.adapter;

import android.view.View;
import android.widget.ImageView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.mivaro.homemanagermodule.R;
import com.mivaro.homemanagermodule.ui.homemaneger.bean.DeviceShareBean;
import com.mivaro.smarthome.utils.ImageLoaderUtil;
import com.mivaro.smarthome.utils.ListUtils;
import com.mivaro.smarthome.utils.StringUtil;

public class DeviceShareAdapter extends BaseQuickAdapter<DeviceShareBean.DevicesBean, BaseViewHolder> {

    public DeviceShareAdapter() {
        super(R.layout.item_devices_share, null);
    }


    @Override
    public void convert(BaseViewHolder helper, final DeviceShareBean.DevicesBean item) {

        // A null item leaves the recycled row showing whatever it held before.
        if (item == null) {
            return;
        }

        // Blank text is written as an empty string so a recycled row never keeps a previous
        // device's name; the room line below does the same.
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

        ImageView deviceImg = helper.getView(R.id.device_img);

        ImageLoaderUtil.getInstance().displayImage(mContext, R.drawable.device_default_icon, item.getModelIconUrl(), deviceImg);

        ImageView selectImage = helper.getView(R.id.check_img);

        if (item.isChecked()) {
            selectImage.setBackgroundResource(R.drawable.pwd_checkbox_on);
        } else {
            selectImage.setBackgroundResource(R.drawable.pwd_checkbox_off);
        }

        if (!ListUtils.isEmpty(getData())) {
            // Positions are zero-based, so with 3 items the row at position 2 gives 3 == 3 and
            // hides its divider; INVISIBLE keeps the divider's space.
            if ((helper.getAdapterPosition() + 1) == getData().size()) {
                //位置是从0开始的
                helper.getView(R.id.item_line).setVisibility(View.INVISIBLE);
            } else {
                helper.getView(R.id.item_line).setVisibility(View.VISIBLE);
            }
        }


        helper.getView(R.id.ll_device_share).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (item.isChecked()) {
                    item.setChecked(false);
                } else {
                    item.setChecked(true);

                }

                // Redraws every row, not just the tapped one, after the flag changes.
                notifyDataSetChanged();
            }
        });


    }


}
