/*
 * Renders each Alarm as a row with an on/off image, an hour:minute label and a repeat description,
 * reading the list it was given by reference. The toggle image carries its Alarm as a tag and gets
 * the click listener passed in, so the owner can flip that alarm. Weekday names come from a string
 * array resource, and WeCareUtils.getWeekTxt turns a per-day flag array into the repeat text.
 */
package com.mivaro.kuda.common.timer.main;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.mivaro.kuda.common.WeCareUtils;
import com.mivaro.kuda.common.bean.Alarm;
import com.mivaro.smarthome.R;

import java.util.List;

/**
 * 定时列表adapter
 */

public class TimeListAdapter extends BaseAdapter {

    /**
     * Shared with the owner, so counts and rows follow its in-place changes after
     * notifyDataSetChanged.
     */
    private List<Alarm> list = null;

    private View.OnClickListener mListener = null;

    private String[] mWeeks = null;

    public TimeListAdapter(Context context, List<Alarm> list, View.OnClickListener listener) {
        this.list = list;
        mListener = listener;
        mWeeks = context.getResources().getStringArray(R.array.wecare_time_week_day);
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
        // Rows are recycled through ViewHolder, so every view field is set again on each call
        // rather than only at inflation.
        ViewHolder holder;
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = View.inflate(parent.getContext(), R.layout.wecare_time_main_item, null);
            holder.toggleTime = (ImageView) convertView.findViewById(R.id.toggle_time);
            holder.alarmTime = (TextView) convertView.findViewById(R.id.alarm_time);
            holder.alarmTimeRepeat = (TextView) convertView.findViewById(R.id.alarm_time_repeat);
            convertView.setTag(holder);

        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        Alarm alarm = list.get(position);
        // Only "0" shows the off image; any other value, including null, shows on.
        if ("0".equals(alarm.getValid())) {
            holder.toggleTime.setImageResource(R.drawable.toggle_off);
        } else {
            holder.toggleTime.setImageResource(R.drawable.toggle_on);
        }
        holder.toggleTime.setTag(alarm);
        // Hour and minute are joined as stored, with no padding added here.
        holder.alarmTime.setText(alarm.getHour() + ":" + alarm.getMinute());
        String week = alarm.getWeek();
        int[] weekArr = new int[mWeeks.length];
        // Repeat text is built only for type "1" with a non-empty week string; every other alarm
        // gets the fixed never-repeat text.
        if (!TextUtils.isEmpty(week) && "1".equals(alarm.getType())) {
            // 每个字符是一位星期数字，转换为从0开始的下标
            String[] result = week.split("");
            for (int i = 0; i < result.length; i++) {
                if (!TextUtils.isEmpty(result[i])) {
                    int resultValue = Integer.valueOf(result[i]);
                    if (resultValue > 0) {
                        resultValue--;
                    }
                    weekArr[resultValue] = 1;
                }
            }
            String weekValue = WeCareUtils.getWeekTxt(weekArr, mWeeks);
            holder.alarmTimeRepeat.setText(weekValue);
        } else {
            holder.alarmTimeRepeat.setText("永不重复");
        }
        // The listener is reattached on every bind, together with the fresh tag above.
        holder.toggleTime.setOnClickListener(mListener);
        return convertView;
    }

    private static class ViewHolder {
        ImageView toggleTime;

        TextView alarmTime;

        TextView alarmTimeRepeat;

        TextView txt;

    }
}
