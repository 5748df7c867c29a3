/*
 * Binds icon-and-label rows for a single-choice popup list, marking the chosen row with an
 * indicator image and optionally greying out the row at position 3. An int array drives selection,
 * with 1 marking a selected row. The owner keeps that array, can swap it in through
 * setItemSelects, and must call notifyDataSetChanged for a change to show. The auto-wind flag
 * starts enabled, can only be switched off, and the owner reads it back to decide whether position
 * 3 may be clicked.
 */
package com.mivaro.smartclient.yair.virtual.model46.pop;

import android.content.Context;
import android.content.res.Resources;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.mivaro.smartclient.yair.virtual.model46.R;
import com.mivaro.smartclient.yair.virtual.model46.pop.VAirPopupWindowManager.PopListInfo;

import java.util.List;

public class VAirPopListAdapter extends BaseAdapter {
    private LayoutInflater mInflater;
    private List<PopListInfo> mList;
    private Resources mRes;
    // 记录item选中状态
    private int[] mItemSelects;
    // 是否启用自动风
    private boolean enableAutoWind = true;

    /**
     * The selection array is kept by reference, so writes the owner makes to it later show on the
     * next bind. It is indexed by row position, so its length must be at least getCount().
     */
    public VAirPopListAdapter(Context context, List<PopListInfo> list,
            int[] itemSelects) {
        mRes = context.getResources();
        mInflater = LayoutInflater.from(context);
        mList = list;
        mItemSelects = itemSelects;
    }

    @Override
    public int getCount() {
        return mList.size();
    }

    @Override
    public Object getItem(int position) {
        return mList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            convertView = mInflater.inflate(R.layout.air_poplist_item_layout,
                    null);
            holder = new ViewHolder();
            holder.headIv = (ImageView) findViewById(convertView,
                    R.id.air_poplist_head_iv);
            holder.nameTv = (TextView) findViewById(convertView,
                    R.id.air_poplist_name_tv);
            holder.selectIv = (ImageView) findViewById(convertView,
                    R.id.air_poplist_arrow_iv);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        PopListInfo info = (PopListInfo) getItem(position);
        holder.headIv.setImageResource(info.resId);
        holder.nameTv.setText(info.name);
        // Visibility is set on every bind, hidden first, because a recycled row may still show the
        // marker of the row it last held.
        holder.selectIv.setVisibility(View.INVISIBLE);
        if (mItemSelects[position] == 1) {
            holder.selectIv.setVisibility(View.VISIBLE);
        }
        // 默认都可用
        holder.headIv.setAlpha(255);
        // ImageView.setAlpha(int) takes 0 to 255, so the icon above is fully opaque. Resetting
        // both icon and text here undoes the greying that a recycled row may carry from position
        // 3.
        holder.nameTv.setTextColor(mRes.getColor(R.color.yzair_black));
        // 自动风不可用
        if (!enableAutoWind && position == 3) {
            // An alpha of 30 out of 255 leaves the icon about 12% opaque. In the wind-speed list
            // built by VAirDataUtils, position 3 is the auto entry.
            holder.headIv.setAlpha(30);
            holder.nameTv.setTextColor(mRes.getColor(R.color.yzair_mode_bg_color));
        }

        return convertView;
    }

    private View findViewById(View view, int id) {
        return view.findViewById(id);
    }

    public void setItemSelects(int[] itemSelects) {
        mItemSelects = itemSelects;
    }

    public void disableAutoWindItem() {
        enableAutoWind = false;
    }

    /**
     * Returns true while the auto-wind row is enabled. VAirPopListManager lets a click on position
     * 3 through only in that case.
     */
    public boolean isAutoWindItem() {
        return enableAutoWind;
    }

    private static class ViewHolder {
        ImageView headIv;
        ImageView selectIv;
        TextView nameTv;
    }
}
