/*
 * Supplies a ListView with one row per CustomConfig safe point. Each row shows an on/off toggle
 * image and an address line. getView reuses recycled rows through a ViewHolder kept in the row's
 * tag. The toggle carries its CustomConfig as its tag, so the single click listener shared by all
 * rows can tell which entry was tapped.
 */
package com.mivaro.kuda.common.safe;

import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.mivaro.smarthome.R;

import java.util.List;

public class WeCareSafeAdapter extends BaseAdapter {

    private List<CustomConfig> list = null;
    private View.OnClickListener mListener = null;

    /**
     * The list is stored as given, not copied, so later changes made to it by the caller show up
     * on the next redraw.
     */
    public WeCareSafeAdapter(List<CustomConfig> list, View.OnClickListener listener) {
        this.list = list;
        this.mListener = listener;
    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public Object getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder = null;
        // A null convertView means no recycled row is available, so the layout is inflated once
        // and its child views are cached in a ViewHolder.
        if (convertView == null) {
            holder = new ViewHolder();
            // 根据自定义的Item布局加载布局
            convertView = View.inflate(parent.getContext(), R.layout.wecare_safe_set_item, null);
            holder.toggle = (ImageView) convertView.findViewById(R.id.toggle_time);
            holder.address = (TextView) convertView.findViewById(R.id.wecare_safe_address);
            // 将设置好的布局保存到缓存中，并将其设置在Tag里，以便后面方便取出Tag
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // position为 item 的序号，
        CustomConfig time = list.get(position);
        // Only the exact string "1" shows the "on" image; null or any other value shows "off".
        if ("1".equals(time.getIsOpenSwitch())) {
            holder.toggle.setImageResource(R.drawable.toggle_on);
        } else {
            holder.toggle.setImageResource(R.drawable.toggle_off);
        }
        String address = "";
        // When a district is present it is joined to the key with no separator; for example,
        // district "A" and key "B" give "AB".
        if (!TextUtils.isEmpty(time.getDistrict())) {
            address = time.getDistrict() + time.getKey();
        } else {
            address = time.getKey();
        }
        holder.address.setText(address);
        // Recycled rows get a new tag and listener here on every bind, so a reused toggle never
        // reports a previous row's entry.
        holder.toggle.setTag(time);
        holder.toggle.setOnClickListener(mListener);
        return convertView;
    }

    private static class ViewHolder {
        TextView address;
        ImageView toggle;
    }

}
