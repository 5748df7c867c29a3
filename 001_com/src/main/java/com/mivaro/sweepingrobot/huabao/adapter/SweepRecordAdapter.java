package com.mivaro.sweepingrobot.huabao.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.mivaro.smarthome.R;
import com.mivaro.smarthome.utils.CommonUtils;
import com.mivaro.smarthome.utils.DensityUtils;
import com.mivaro.smarthome.utils.DateUtil;
import com.mivaro.smarthome.utils.FunctionUtils;
import com.mivaro.sweepingrobot.huabao.bean.SweepRecord;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;

/**
 * List adapter for sweep history rows. It owns its list, and add and clear never call
 * notifyDataSetChanged, so callers must call it after changing the data.
 */
public class SweepRecordAdapter extends BaseAdapter {

    private Context context;

    private List<SweepRecord> historyDatas;

    public SweepRecordAdapter(Context context) {
        this.context = context;
        historyDatas = new ArrayList<>();
    }


    /**
     * Appends to the current rows without replacing or removing duplicates. A null list is
     * ignored.
     */
    public void add(List<SweepRecord> lists) {
        if (historyDatas != null && lists != null) {
            historyDatas.addAll(lists);
        }
    }

    public void clear() {
        if (historyDatas != null) {
            historyDatas.clear();
        }
    }

    @Override
    public int getCount() {
        return historyDatas != null ? historyDatas.size() : 0;
    }

    @Override
    public SweepRecord getItem(int position) {
        // An out-of-range position throws from ArrayList.get rather than returning null.
        SweepRecord ret = null;
        if (historyDatas != null) {
            ret = historyDatas.get(position);
        }
        return ret;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        ViewHolder holder = null;
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = LayoutInflater.from(context).inflate(R.layout.irobot_item_sweepingrobot_sweep_record, null);
            holder.sweep_date_view = (TextView) convertView.findViewById(R.id.sweep_date_view);
            holder.sweep_model_view = (TextView) convertView.findViewById(R.id.sweep_model_view);
            holder.sweep_during_view = (TextView) convertView.findViewById(R.id.sweep_during_view);
            holder.sweep_area_view = (TextView) convertView.findViewById(R.id.sweep_area_view);
            holder.sweep_line_view = convertView.findViewById(R.id.sweep_line_view);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        SweepRecord sweepRecord = getItem(position);
        SimpleDateFormat format4 = new SimpleDateFormat("yyyy/MM/dd");
        // The report time is read with the pattern yyyy-MM-dd and shown as yyyy/MM/dd.
        holder.sweep_date_view.setText(format4.format(DateUtil.parse(sweepRecord.getReportTimeStr(), "yyyy-MM-dd")));

        SimpleDateFormat format5 = new SimpleDateFormat("HH:mm");
        // data5 is formatted as milliseconds since the epoch and shown as HH:mm in the device's
        // default time zone.
        holder.sweep_model_view.setText(format5.format(CommonUtils.parseLongByString(sweepRecord.getData5())));
        // data2 is divided by 60 with integer truncation, so 150 gives 2 and 59 gives 0.
        holder.sweep_during_view.setText(String.valueOf(CommonUtils.parseIntByString(sweepRecord.getData2()) / 60));
        holder.sweep_area_view.setText(sweepRecord.getData3());
        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) holder.sweep_line_view.getLayoutParams();
        // Both branches must set the margin because views are recycled. Otherwise a reused last
        // row would keep its zero margin. The last divider spans the full width, and the others
        // are indented by 15dp.
        if (position == getCount() - 1) {
            layoutParams.leftMargin = 0;
        } else {
            layoutParams.leftMargin = DensityUtils.dip2px(15.0F);
        }
        holder.sweep_line_view.setLayoutParams(layoutParams);

        return convertView;
    }

    /**
     * Stored as the row's tag so recycled rows skip the findViewById lookups.
     */
    public final class ViewHolder {
        public TextView sweep_date_view;
        public TextView sweep_model_view;
        public TextView sweep_during_view;
        public TextView sweep_area_view;
        public View sweep_line_view;

        private ViewHolder() {
        }
    }

}
