/*
 * Renders MineRoom items as room chips and keeps one row highlighted. setCurPosition stores the
 * chosen adapter position and redraws the list. convert then gives the row at that position the
 * selected background with white text, and every other row the plain background with dark text.
 */
package com.mivaro.smarthome.snnetconfiglibrary.adapter;

import android.widget.LinearLayout;

import androidx.core.content.ContextCompat;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.mivaro.smarthome.snnetconfiglibrary.R;
import com.mivaro.smarthome.snnetconfiglibrary.bean.MineRoom;
import com.mivaro.smarthome.utils.StringUtil;

public class MineRoomAdapter extends BaseQuickAdapter<MineRoom, BaseViewHolder> {

    /**
     * -1 matches no adapter position, so no row is highlighted until setCurPosition is called.
     */
    private int mCurPosition = -1;

    public MineRoomAdapter() {
        super(R.layout.item_adapter_room);
    }

    public void setCurPosition(int curPosition) {
        mCurPosition = curPosition;
        // The whole list is redrawn because both the newly chosen row and the previously chosen
        // one need restyling.
        notifyDataSetChanged();
    }

    @Override
    public void convert(BaseViewHolder helper, MineRoom item) {
        LinearLayout linearLayout = helper.getView(R.id.ll_item);
        String roomName = StringUtil.getNotNullStr(item.getRoomName());
        // Names longer than six characters are cut to the part from 0 to 6 and "..." is added. For
        // example, a nine-character name shows its first six characters followed by the dots.
        if (roomName.length() > 6) {
            roomName = StringUtil.subString(roomName, 0, 6) + "...";
            helper.setText(R.id.tv_mine_room_name, roomName);
        } else {
            helper.setText(R.id.tv_mine_room_name, roomName);
        }

        if (mCurPosition == helper.getAdapterPosition()) {
            linearLayout.setBackgroundResource(R.drawable.adapter_room_item_select_bg);
            helper.setTextColor(R.id.tv_mine_room_name, ContextCompat.getColor(mContext, R.color.white));
        } else {
            linearLayout.setBackgroundResource(R.drawable.adapter_room_item_bg);
            helper.setTextColor(R.id.tv_mine_room_name, ContextCompat.getColor(mContext, R.color.color_333333));
        }
    }
}
