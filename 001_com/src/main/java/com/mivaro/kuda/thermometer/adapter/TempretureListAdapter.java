/*
 * Feeds a list of history readings, showing each record's date, time and value plus the
 * temperature symbol. The value is tinted with an alert colour when it reaches the stored warning
 * temperature. The list can be filled in bulk, prepended one record at a time, trimmed or cleared.
 */
package com.mivaro.kuda.thermometer.adapter;

import android.content.Context;
import android.content.res.Resources;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.mivaro.kuda.thermometer.bean.HisStatus;
import com.mivaro.kuda.thermometer.constants.PersistentData;
import com.mivaro.smarthome.R;
import com.mivaro.smarthome.utils.CommonUtils;
import com.mivaro.smarthome.utils.DateUtil;

import java.util.ArrayList;
import java.util.List;

public class TempretureListAdapter extends BaseAdapter {

	private List<HisStatus> messageBeans;

	private Context mContext;

	private Resources mResources;

	public TempretureListAdapter(Context mContext,
			List<HisStatus> messageBeans) {
		super();
		this.mContext = mContext;
		this.messageBeans = messageBeans;
		this.mResources = mContext.getResources();
	}

	/**
	 * The state flag is not used; this constructor just starts with an empty list.
	 */
	public TempretureListAdapter(Context mContext, boolean state) {
		super();
		this.mContext = mContext;
		this.messageBeans = new ArrayList<HisStatus>();
		this.mResources = mContext.getResources();
	}

	public void add(List<HisStatus> newList) {
		if (messageBeans != null && newList != null) {
			// Unlike the other mutators, this does not notify the view, so the caller must call
			// notifyDataSetChanged after adding.
			messageBeans.addAll(newList);
		}
	}

	public void addObj(HisStatus waterRec) {
		if (messageBeans != null && waterRec != null) {
			// New records go to the front, so the newest reading is shown first.
			messageBeans.add(0, waterRec);
			notifyDataSetChanged();
		}
	}

	public void removeObj(int position) {
		if (messageBeans != null) {
			messageBeans.remove(position);
			notifyDataSetChanged();
		}
	}

	public void clear() {
		if (messageBeans != null) {
			messageBeans.clear();
			notifyDataSetChanged();
		}
	}

	/**
	 * This null-checks the list, whereas getCount assumes it is non-null.
	 */
	public int getHisStatusListCount() {
		if (messageBeans != null) {
			return messageBeans.size();
		}
		return 0;
	}

	@Override
	public int getCount() {
		return messageBeans.size();
	}

	@Override
	public HisStatus getItem(int position) {
		return messageBeans.get(position);
	}

	public void removeItem(int position) {
		messageBeans.remove(position);
		notifyDataSetChanged();
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;

		if (convertView == null) {
			convertView = LayoutInflater.from(mContext).inflate(
					R.layout.item_temp_list, null);
			holder = new ViewHolder();

			holder.tempTime = (TextView) convertView
					.findViewById(R.id.temp_time);
			holder.tempDate = (TextView) convertView
					.findViewById(R.id.temp_date);
			holder.tempValue = (TextView) convertView
					.findViewById(R.id.temp_value);

			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		HisStatus messageBean = getItem(position);
		if (messageBean != null) {
			// The device timestamp string is parsed once and formatted twice: "MM/dd" for the date
			// column and "HH:mm" for the time column.
			long time = DateUtil.formatStringDateToDate(
					messageBean.getDeviceDttm()).getTime();
			String timestr = DateUtil.format(time, "MM/dd");
			String timestr2 = DateUtil.format(time, "HH:mm");
			holder.tempTime.setText(timestr2);
			holder.tempDate.setText(timestr);

			String temp = messageBean.getData1();
			int color;
			// The threshold is read from preferences for each row, so a changed warning
			// temperature shows on the next redraw. For example, with warning "37.5", a reading of
			// "37.5" gets the alert colour and "37.4" the normal one.
			String warnTemp = PersistentData.getPersistentData().getWarnTemp();
			if (CommonUtils.parseFloatByString(temp) >= CommonUtils
					.parseFloatByString(warnTemp)) {
				color = mResources.getColor(R.color.color_f45555);
			} else {
				color = mResources.getColor(R.color.temp_bg_color);
			}

			holder.tempValue.setTextColor(color);
			holder.tempValue.setText(temp
					+ mContext.getResources().getString(R.string.temp_symbol));
		}

		return convertView;
	}

	class ViewHolder {
		TextView tempTime;
		TextView tempDate;
		TextView tempValue;
		TextView noData;
	}
}
