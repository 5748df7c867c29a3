/*
 * Binds a list of (date key, sleep record) pairs to rows inflated from item_sleeping_quality. Each
 * getView call reuses a recycled row through the ViewHolder kept in its tag. It then shows one of
 * two states: the data block, filled from the SleepRecordInfo, or the no-data frame, which shows
 * only the date taken from the pair's first value. Duration fields pass through getHourMinutes,
 * which turns minute counts into hour and minute text.
 */
package com.mivaro.bluetooth.wellarix.adapter;

import android.content.Context;
import android.util.Pair;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.mivaro.bluetooth.wellarix.beans.SleepRecordInfo;
import com.mivaro.smarthome.R;
import com.mivaro.smarthome.utils.DateUtil;

import java.util.ArrayList;
import java.util.List;

public class SleepQualityListAdapter extends BaseAdapter {
	private Context context;
	/**
	 * Starts empty so that getCount returns 0 when the constructor receives null.
	 */
	private List<Pair<String, SleepRecordInfo>> sleepRecordPairs = new ArrayList<Pair<String, SleepRecordInfo>>();

	public SleepQualityListAdapter(
			Context context,
			List<Pair<String, SleepRecordInfo>> sleepRecordPairs) {
		if (sleepRecordPairs != null) {
			this.sleepRecordPairs = sleepRecordPairs;
		}
		this.context = context;
	}

	@Override
	public int getCount() {
		return sleepRecordPairs.size();
	}

	@Override
	public Object getItem(int position) {
		return sleepRecordPairs.get(position);
	}

	@Override
	public long getItemId(int position) {
		// Row ids are just positions, so they change when the list is replaced or reordered.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder = null;
		// A new row looks up its views once and keeps them in a ViewHolder stored as the tag, so a
		// recycled row gets the holder back from getTag instead of repeating findViewById.
		if (convertView == null) {
			viewHolder = new ViewHolder();
			convertView = LayoutInflater.from(context).inflate(
					R.layout.item_sleeping_quality, null);
			viewHolder.llayoutSleepingWithData = (LinearLayout) convertView
					.findViewById(R.id.llayout_sleep_with_data);
			viewHolder.txtSleepDay = (TextView) convertView
					.findViewById(R.id.txt_sleep_day);
			viewHolder.txtSleepTime = (TextView) convertView
					.findViewById(R.id.txt_sleep_time);
			viewHolder.txtSleepQuality = (TextView) convertView
					.findViewById(R.id.txt_sleep_quality);
			viewHolder.txtTotalHours = (TextView) convertView
					.findViewById(R.id.txt_total_hours);
			viewHolder.txtDeepSleep = (TextView) convertView
					.findViewById(R.id.txt_deep_sleep);
			viewHolder.txtLightSleep = (TextView) convertView
					.findViewById(R.id.txt_light_sleep);
			viewHolder.txtWakeTime = (TextView) convertView
					.findViewById(R.id.txt_wake_time);
			viewHolder.frameSleepingNoData = (FrameLayout) convertView
					.findViewById(R.id.frame_sleep_no_data);
			viewHolder.txtTime = (TextView) convertView
					.findViewById(R.id.txt_time);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}

		Pair<String, SleepRecordInfo> pair = sleepRecordPairs.get(position);
		SleepRecordInfo info = pair.second;
		if (info != null) {
			// Both visibilities are set in each branch because a recycled row may still show the
			// other state from its last position.
			viewHolder.llayoutSleepingWithData.setVisibility(View.VISIBLE);
			viewHolder.frameSleepingNoData.setVisibility(View.GONE);
			
			// 年月日
			viewHolder.txtSleepDay.setText(DateUtil.format(info.time + "",
					"yyyyMMdd", "yyyy年M月d日"));

			// start_time and end_time are read as yyyyMMddHHmm, so only the clock part shows;
			// values ending in 2330 and 0645 give 23:30-06:45.
			String startTime = DateUtil.format(info.start_time + "",
					"yyyyMMddHHmm", "HH:mm");
			String endTime = DateUtil.format(info.end_time + "", "yyyyMMddHHmm",
					"HH:mm");
			viewHolder.txtSleepTime.setText(startTime + "-" + endTime);
			// 睡眠质量
			viewHolder.txtSleepQuality.setText(info.sleep_quality);
			// 睡眠总时间
			viewHolder.txtTotalHours.setText(getHourMinutes(info.total_time));
			// 深度睡眠时间
			viewHolder.txtDeepSleep.setText(getHourMinutes(info.deep_time));
			// 浅睡时间
			viewHolder.txtLightSleep.setText(getHourMinutes(info.shallow_time));
			// 清醒时间
			viewHolder.txtWakeTime.setText(getHourMinutes(info.awake_time));
		} else {
			viewHolder.llayoutSleepingWithData.setVisibility(View.GONE);
			viewHolder.frameSleepingNoData.setVisibility(View.VISIBLE);

			// 无数据年月日
			viewHolder.txtTime.setText(DateUtil.format("" + pair.first,
					"yyyyMMdd", "yyyy年M月d日"));
		}

		return convertView;
	}

	private static class ViewHolder {
		public LinearLayout llayoutSleepingWithData;
		public TextView txtSleepDay;
		public TextView txtSleepTime;
		public TextView txtSleepQuality;
		public TextView txtTotalHours;
		public TextView txtDeepSleep;
		public TextView txtLightSleep;
		public TextView txtWakeTime;

		public FrameLayout frameSleepingNoData;
		public TextView txtTime;
	}

	/**
	 * Replaces the backing list with the given reference rather than a copy, so later changes to
	 * that list appear on the next getView.
	 */
	public void setSleepRecordPairs(
			List<Pair<String, SleepRecordInfo>> sleepRecordPairs) {
		this.sleepRecordPairs = sleepRecordPairs;
	}

	/**
	 * Turns a whole-minute count into hour and minute text: 125 gives hours 2 and minute 5, so
	 * "2小时5分钟", while 45 has zero hours and gives only "45分钟". The string must hold a decimal
	 * integer, since Integer.valueOf throws NumberFormatException otherwise.
	 */
	private String getHourMinutes(String minutes) {
		String hourMinuteString = "";
		int totalMinutes = Integer.valueOf(minutes);
		int hours = totalMinutes / 60;
		int minute = totalMinutes % 60;

		if (hours != 0) {
			hourMinuteString += hours
					+"小时"
					+ minute
					+"分钟";
		} else {
			hourMinuteString += minute+"分钟";
		}

		return hourMinuteString;
	}
}
