/*
 * Binds (date key, temperature record) pairs to item_temperature rows, each with a date and a
 * temperature TextView, reusing rows through a ViewHolder tag. A row with a record shows the
 * record's own time and the reading rounded to one decimal with ℃. A row without a record shows
 * the pair's date and the placeholder 无.
 */
package com.mivaro.bluetooth.wellarix.adapter;

import android.content.Context;
import android.util.Pair;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.mivaro.bluetooth.wellarix.beans.TemperatureInfo;
import com.mivaro.smarthome.R;
import com.mivaro.smarthome.utils.DateUtil;

import java.util.ArrayList;
import java.util.List;

public class TemperatureListAdapter extends BaseAdapter {
	private Context context;
	/**
	 * The default empty list keeps getCount at 0 if the constructor gets null.
	 */
	private List<Pair<String, TemperatureInfo>> temperaturePairs = new ArrayList<Pair<String, TemperatureInfo>>();// 要展示的列表

	public TemperatureListAdapter(Context context,
			List<Pair<String, TemperatureInfo>> temperaturePairs) {
		this.context = context;
		if (temperaturePairs != null) {
			this.temperaturePairs = temperaturePairs;
		}
	}

	@Override
	public int getCount() {
		return temperaturePairs.size();
	}

	@Override
	public Object getItem(int position) {
		return temperaturePairs.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder = null;
		if (convertView == null) {
			viewHolder = new ViewHolder();
			convertView = LayoutInflater.from(context).inflate(
					R.layout.item_temperature, null);
			viewHolder.txtDate = (TextView) convertView
					.findViewById(R.id.txt_date);
			viewHolder.txtTemperature = (TextView) convertView
					.findViewById(R.id.txt_temperature);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}

		Pair<String, TemperatureInfo> pair = temperaturePairs.get(position);
		TemperatureInfo info = pair.second;
		// Both TextViews are set in either branch, so a recycled row never keeps the previous
		// position's text.
		if (info != null) {
			viewHolder.txtDate.setText(DateUtil.format(info.time, "yyyyMMdd",
					"yyyy年M月d日"));
			// temperature is a numeric string, so "36.48" parses to a float and prints as 36.5℃;
			// non-numeric text makes Float.valueOf throw NumberFormatException.
			viewHolder.txtTemperature.setText(String.format("%.1f",Float.valueOf(info.temperature)) + "℃");
		} else {
			viewHolder.txtDate.setText(DateUtil.format(pair.first, "yyyyMMdd",
					"yyyy年M月d日"));
			viewHolder.txtTemperature.setText("无");
		}

		return convertView;
	}

	private static class ViewHolder {
		public TextView txtDate;
		public TextView txtTemperature;
	}

	/**
	 * Holds the given list reference, not a copy.
	 */
	public void setTemperaturePairs(List<Pair<String, TemperatureInfo>> temperaturePairs) {
		this.temperaturePairs = temperaturePairs;
	}
}
