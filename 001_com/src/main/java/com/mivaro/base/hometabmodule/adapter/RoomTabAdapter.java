/*
 * Renders room names as tabs and highlights the tab whose id equals selectedId. convert styles
 * each row from that comparison and the night-mode flag. The library's child-click mechanism
 * reports taps on the name, and setSelectedId redraws every row so the highlight moves to the new
 * tab.
 */
package com.mivaro.base.hometabmodule.adapter;

import androidx.core.content.ContextCompat;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.mivaro.base.hometabmodule.R;
import com.mivaro.homemanagermodule.ui.homemaneger.bean.Group;
import com.mivaro.smarthome.utils.NightModeSwitch;
import com.mivaro.smarthome.utils.StringUtil;

/**
 * Description：房间类型适配器
 */
public class RoomTabAdapter extends BaseQuickAdapter<Group, BaseViewHolder> {
    /** 选中的房间id **/
    public String selectedId = "-10001";

    public RoomTabAdapter() {
        super(R.layout.hometabmodule_item_room_tab);
    }

    /**
     * The whole list is redrawn because the previously and newly highlighted rows are not tracked
     * separately.
     */
    public void setSelectedId(String selectedId) {
        this.selectedId = selectedId;
        notifyDataSetChanged();
    }

    @Override
    public void convert(BaseViewHolder helper, Group item) {

        // A null item leaves the row as inflated, with no text, styling or click registration.
        if (item == null) return;

        boolean inNightMode = NightModeSwitch.getInstance().isInNightMode();
        helper.setText(R.id.room_name_tv, StringUtil.getNotNullStr(item.getName()));
        // Selected rows get white text on the selected background and others get grey text on the
        // plain background; the night and day branches apply the same values.
        if (StringUtil.equals(item.getId(), selectedId)) {
            if (inNightMode) {
                helper.setTextColor(R.id.room_name_tv, ContextCompat.getColor(mContext, R.color.white));
                helper.setBackgroundRes(R.id.room_name_tv, R.drawable.hometabmodule_room_bg_selected);
            } else {
                helper.setTextColor(R.id.room_name_tv, ContextCompat.getColor(mContext, R.color.white));
                helper.setBackgroundRes(R.id.room_name_tv, R.drawable.hometabmodule_room_bg_selected);
            }
        } else {
            if (inNightMode) {
                helper.setTextColor(R.id.room_name_tv, ContextCompat.getColor(mContext, R.color.color_999999));
                helper.setBackgroundRes(R.id.room_name_tv, R.drawable.hometabmodule_room_bg);
            } else {
                helper.setTextColor(R.id.room_name_tv, ContextCompat.getColor(mContext, R.color.color_999999));
                helper.setBackgroundRes(R.id.room_name_tv, R.drawable.hometabmodule_room_bg);
            }
        }

        // Registers the name view for child clicks, so taps arrive through the adapter's
        // item-child-click listener rather than as a whole-item click.
        helper.addOnClickListener(R.id.room_name_tv);
    }
}
