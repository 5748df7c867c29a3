/*
 * Gives RecommendRoom items the same single-selection highlighting as MineRoomAdapter, but shows
 * each room name in full without shortening it.
 */
package com.mivaro.smarthome.snnetconfiglibrary.adapter;

import android.widget.LinearLayout;

import androidx.core.content.ContextCompat;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.mivaro.smarthome.snnetconfiglibrary.R;
import com.mivaro.smarthome.snnetconfiglibrary.bean.RecommendRoom;
import com.mivaro.smarthome.utils.StringUtil;

public class RecomRoomAdapter extends BaseQuickAdapter<RecommendRoom, BaseViewHolder> {
    /**
     * -1 matches no adapter position, so nothing is highlighted until a position is set.
     */
    private int mCurPosition = -1;

    public RecomRoomAdapter() {
        super(R.layout.item_adapter_room);
    }

    public void setCurPosition(int curPosition) {
        mCurPosition = curPosition;
        // The whole list is redrawn so both the old and the new selected rows change their style.
        notifyDataSetChanged();
    }

    @Override
    public void convert(BaseViewHolder helper, RecommendRoom item) {
        LinearLayout linearLayout = helper.getView(R.id.ll_item);
        // Unlike MineRoomAdapter, no length limit is applied here, so long names rely on the
        // layout to fit them.
        helper.setText(R.id.tv_mine_room_name, StringUtil.getNotNullStr(item.getRoomName()));
        if (mCurPosition == helper.getAdapterPosition()) {
            linearLayout.setBackgroundResource(R.drawable.adapter_room_item_select_bg);
            helper.setTextColor(R.id.tv_mine_room_name, ContextCompat.getColor(mContext, R.color.white));
        } else {
            linearLayout.setBackgroundResource(R.drawable.adapter_room_item_bg);
            helper.setTextColor(R.id.tv_mine_room_name, ContextCompat.getColor(mContext, R.color.color_333333));
        }
    }
}
