/*
 * Shows a list of `ItemBean` records as rows of `list_item`. Each row has the status text, the
 * time cut to HH:mm, a red or plain icon shape chosen by the item's flag, and a divider that is
 * hidden on the last row. Rows are inflated once and reused through a `ViewHolder` stored in the
 * view tag. A null or empty list gives a count of 0. `getItem` returns null and `getItemId`
 * returns 0 for every position.
 */
package com.valderia.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.mivaro.smarthome.sensorpanelmodule.bean.ItemBean;
import com.mivaro.smarthome.R;

import java.util.List;

public class ListViewAdapter extends BaseAdapter {
    private Context context;
    /**
     * Kept as given rather than copied, so later changes to the list appear on the next `getView`.
     */
    private List<ItemBean> items;
    //填充list_item布局
    private LayoutInflater inflater;

    public ListViewAdapter(Context context, List<ItemBean> items) {
        this.context = context;
        this.items = items;
        inflater = LayoutInflater.from(context);
    }


    @Override
    public int getCount() {
        // Null and empty lists both yield 0, so `getView` is not asked for any row.
        if (items != null && items.size() > 0) {
            return items.size();
        } else
            return 0;
    }

    @Override
    public Object getItem(int position) {
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder holder = null;
        if (convertView == null) {
            holder = new ViewHolder();
            // A row is inflated once and then reused through the ViewHolder kept in its tag.
            convertView = inflater.inflate(R.layout.list_item, null);
            holder.statusText = (TextView)convertView.findViewById(R.id.text);
            holder.timeText = (TextView)convertView.findViewById(R.id.time);
            holder.iconView = (ImageView)convertView.findViewById(R.id.image);
            holder.dividerView = convertView.findViewById(R.id.two);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder)convertView.getTag();
        }

        // Only the exact string "1" selects the red shape; any other flag gets the plain one.
        if (items.get(position).getFlag().equals("1")) {
            holder.iconView.setBackgroundResource(R.drawable.sharp_red);
        } else {
            holder.iconView.setBackgroundResource(R.drawable.sharp);
        }

        if (items != null && items.size() > 0) {
            // Both texts are cleared first because a reused row would otherwise keep the previous
            // item's text when the new value is empty.
            holder.statusText.setText("");
            if (!TextUtils.isEmpty(items.get(position).getStatus()))
                holder.statusText.setText(items.get(position).getStatus());
            String time = items.get(position).getTime();
            // 时间格式为 yyyy-MM-dd HH:mm:ss，只显示 HH:mm
            holder.timeText.setText("");
            if (!TextUtils.isEmpty(time) && time.split(" ")[1].length() >= 5) {
                // Only the second space-separated part is shown, cut to five characters. For
                // example "08:30:15" has length 8, so it becomes "08:30". A shorter time part is
                // left blank.
                holder.timeText.setText(time.split(" ")[1].substring(0, 5));
            }
            // The divider is set in both branches because a reused row may have been the last one
            // before.
            if (position == items.size() - 1) {
                holder.dividerView.setVisibility(View.GONE);
            } else {
                holder.dividerView.setVisibility(View.VISIBLE);
            }
        }

        return convertView;
    }

    public static class ViewHolder {
        TextView statusText;
        TextView timeText;
        ImageView iconView;
        View dividerView;
    }
}
