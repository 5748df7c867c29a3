/*
 * Shows one page of rooms in a grid. mIndex is the zero-based page and mPargerSize is the number
 * of rooms per page, and every page shares one full room list. Each position is shifted by mIndex
 * * mPargerSize to reach its room in that list.
 */
package com.mivaro.homemanagermodule.ui.homemaneger.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.mivaro.homemanagermodule.R;
import com.mivaro.homemanagermodule.ui.homemaneger.bean.RoomBean;

import java.util.List;

public class RoomGridViewAdapter extends BaseAdapter {

    private Context context;
    private List<RoomBean> lists;

    private int mIndex;
    private int mPargerSize;


    public RoomGridViewAdapter(Context context, List<RoomBean> lists, int mIndex, int mPargerSize) {
        this.context = context;
        this.lists = lists;
        this.mIndex = mIndex;
        this.mPargerSize = mPargerSize;
    }


    @Override
    public int getCount() {

        // For 10 rooms and 8 per page, page 0 gets 10 > 8 and shows 8, and page 1 gets 10 > 16
        // false and shows 10 - 8 = 2. With exactly 16 rooms, page 1 shows 16 - 8 = 8.
        int size = lists.size();
        // 非最后一页显示整页，最后一页显示剩余数量
        return size > (mIndex + 1) * mPargerSize ? mPargerSize : (lists.size() - mIndex * mPargerSize);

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

        View view;
        ViewHolder viewHolder;

        if (convertView == null) {
            viewHolder = new ViewHolder();
            view = View.inflate(context, R.layout.item_room_info, null);
            viewHolder.room_name = (TextView) view.findViewById(R.id.room_name);
            viewHolder.device_info = (TextView) view.findViewById(R.id.device_info);

            view.setTag(viewHolder);
        } else {
            view = convertView;
            viewHolder = (ViewHolder) view.getTag();
        }

        // With 8 per page, position 1 on page 1 reads room 9 of the shared list.
        int realPos = position + mIndex * mPargerSize;

        viewHolder.room_name.setText("" + lists.get(realPos).getName());

        // Rooms with zero devices get a no-devices label instead of a count.
        if (lists.get(realPos).getNum() == 0) {
            viewHolder.device_info.setText("暂无设备");
        } else {
            viewHolder.device_info.setText(lists.get(realPos).getNum() + "个设备");
        }


        return view;

    }

    /**
     * Static with private fields; the outer adapter can still read them because a top-level class
     * shares private access with its nested classes.
     */
    public static class ViewHolder {
        private TextView room_name, device_info;

    }

}
