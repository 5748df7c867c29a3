/*
 * Shows one page of rooms in a grid. All pages share the full room list, and each adapter covers
 * only the slice that starts at mIndex times mPargerSize. Row positions are local to the page, so
 * every read of the list adds that offset.
 */
package com.mivaro.smarthome.ui.homemaneger.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.mivaro.smarthome.R;
import com.mivaro.homemanagermodule.ui.homemaneger.bean.RoomBean;

import java.util.List;

public class RoomGridViewAdapter extends BaseAdapter {
    private Context context;
    private List<RoomBean> lists;
    /**
     * Zero-based page number.
     */
    private int mIndex;
    /**
     * Rooms per page, which is also the most rows one page can hold.
     */
    private int mPargerSize;

    public RoomGridViewAdapter(Context context, List<RoomBean> lists, int mIndex, int mPargerSize) {
        this.context = context;
        this.lists = lists;
        this.mIndex = mIndex;
        this.mPargerSize = mPargerSize;
    }

    /**
     * @return 当前页的条目数
     */
    @Override
    public int getCount() {
        // A full page gives mPargerSize and the last page gives the remainder. For example, with
        // 10 rooms and 8 per page, page 0 has 10 > 8, so 8 rows; page 1 has 10 > 16 false, so 10 -
        // 8 = 2 rows.
        return lists.size() > (mIndex + 1) * mPargerSize ? mPargerSize : (lists.size() - (mIndex * mPargerSize));
    }

    @Override
    public RoomBean getItem(int position) {
        return lists.get(position + mIndex * mPargerSize);
    }

    @Override
    public long getItemId(int position) {
        return position + mIndex * mPargerSize;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder = null;
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = View.inflate(context, R.layout.item_room_info, null);

            holder.room_name = (TextView) convertView.findViewById(R.id.room_name);
            holder.device_info = (TextView) convertView.findViewById(R.id.device_info);

            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }


        // Index into the full list: on page 1 with 8 per page, row 0 is room 8.
        int pos = position + mIndex * mPargerSize;
        // Concatenating with "" shows a null name as the text "null" instead of failing.
        holder.room_name.setText("" + lists.get(pos).getName());
        // A count of 0 gets a fixed no-devices text, and any other count is shown followed by a
        // device suffix.
        if (lists.get(pos).getNum() == 0) {
            holder.device_info.setText("暂无设备");
        } else {
            holder.device_info.setText(lists.get(pos).getNum() + "个设备");
        }
        return convertView;
    }

    static class ViewHolder {
        private TextView room_name;
        private TextView device_info;
    }
}
