/*
 * Binds a list of ItemBean rows to a ListView, one inflated list_item per row, reusing recycled
 * rows through a ViewHolder kept in each view's tag. Each row shows the bean's status text, an
 * hour-and-minute time cut from the bean's time string, and a background picked by the bean's
 * flag. The two view is hidden on the last row only. The list is kept by reference as passed in,
 * and getCount reads its size on every call.
 */
package com.mivaro.smarthome.sensorpanelmodule.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.mivaro.smarthome.sensorpanelmodule.R;
import com.mivaro.smarthome.sensorpanelmodule.bean.ItemBean;

import java.util.List;

public class ListViewAdapter extends BaseAdapter {
    private LayoutInflater inflator;
    private Context context;
    private List<ItemBean> itemBeans;

    public ListViewAdapter(Context context, List<ItemBean> mList) {
        this.context = context;
        this.itemBeans = mList;
        inflator = LayoutInflater.from(context);
    }

    @Override
    public int getCount() {
        // A null or empty list counts as zero rows, so the ListView draws nothing.
        if (itemBeans != null && itemBeans.size() > 0) {
            return itemBeans.size();
        }
        return 0;
    }

    @Override
    public Object getItem(int i) {
        return null;
    }

    @Override
    public long getItemId(int i) {
        return 0;
    }

    @Override
    public View getView(int i, View convertView, ViewGroup viewGroup) {
        View view = null;
        ViewHolder holder;
        if (convertView == null) {
            holder = new ViewHolder();
            // Inflated with a null parent, so no parent layout parameters are applied to the new
            // row when it is created.
            view = inflator.inflate(R.layout.list_item, null);
            holder.text = view.findViewById(R.id.text);
            holder.time = view.findViewById(R.id.time);
            holder.image = view.findViewById(R.id.image);
            holder.two = view.findViewById(R.id.two);
            view.setTag(holder);//绑定ViewHolder对象
        } else {
            view = convertView;
            holder = (ViewHolder) view.getTag();//取出ViewHolder对象

        }
        // Only a flag of exactly "1" picks sharp_red; any other value, such as "0" or "", picks
        // sharp.
        if (itemBeans.get(i).getFlag().equals("1")) {//告警
            holder.image.setBackgroundResource(R.drawable.sharp_red);
        } else {
            holder.image.setBackgroundResource(R.drawable.sharp);
        }
        //设置数据
        if (itemBeans != null && itemBeans.size() > 0) {
            // Text is cleared first because a recycled row still holds the previous row's status;
            // an empty status then leaves the label blank rather than stale.
            holder.text.setText("");
            if (!TextUtils.isEmpty(itemBeans.get(i).getStatus())) {
                holder.text.setText(itemBeans.get(i).getStatus());
            }
            String strTime = itemBeans.get(i).getTime();
            // Time is read as "date time". The part after the first space is cut to five chars,
            // e.g. "12:34:56" becomes "12:34". If that part is shorter than five chars, the label
            // is left blank.
            holder.time.setText("");
            if (!TextUtils.isEmpty(strTime)) {
                //05取到时和分
                if (strTime.split(" ")[1].length() >= 5) {
                    holder.time.setText(strTime.split(" ")[1].substring(0, 5));
                }
            }
            // Only the last position, e.g. index 4 of 5 rows, hides two; every other row sets it
            // visible again so a recycled row does not keep GONE.
            if (i == itemBeans.size() - 1) {//设置最后一个两个头是否显示
                holder.two.setVisibility(View.GONE);
            } else {
                holder.two.setVisibility(View.VISIBLE);
            }
        }
        return view;
    }

    /**
     * Holds the four child views found once at inflation, so later binds of a recycled row skip
     * findViewById.
     */
    public static class ViewHolder {
        //空气质量描述，时间，设置指示器的图标，成功故障
        public TextView text, time;
        public ImageView image;
        public View two;


    }
}
