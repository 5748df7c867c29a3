/*
 * Binds the list of ModelEnterBean items passed to the constructor to program_list_item rows that
 * show each item's name and icon. getView reuses a row's ViewHolder through its tag, so the three
 * views are looked up once per inflated row.
 */
package com.mivaro.smarthome.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.mivaro.smarthome.R;
import com.mivaro.smarthome.SmartHomeApplication;
import com.mivaro.smarthome.bean.discover.ModelEnterBean;

import java.util.List;

public class MyTabProgramAdapter extends BaseAdapter {

	private Context mContext;
	/**
	 * Kept by reference; getCount counts a null list as zero rows.
	 */
	private List<ModelEnterBean> mProgramList;

	public MyTabProgramAdapter(Context context, List<ModelEnterBean> programList) {
		this.mContext = context;
		this.mProgramList = programList;
	}

	@Override
	public int getCount() {
		return mProgramList != null && !mProgramList.isEmpty() ? mProgramList.size() : 0;
	}

	@Override
	public Object getItem(int position) {
		return mProgramList.get(position);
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
			convertView = LayoutInflater.from(mContext).inflate(R.layout.program_list_item, null);
			holder.mProgramName = (TextView) convertView.findViewById(R.id.program_name_tv);
			holder.mProgramIcon = (ImageView) convertView.findViewById(R.id.program_icon_iv);

			holder.mProgramLayout = (LinearLayout) convertView.findViewById(R.id.program_item_layout);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		// Positions inside the list get the name, the icon loaded through ImageLoader and the
		// selector background; position 2 with icon "x.png" passes "2x.png" as the first argument.
		// A position at or past the end blanks the name, hides the icon while keeping its space,
		// and sets a white background.
		if (position < mProgramList.size()) {
			holder.mProgramName.setText(mProgramList.get(position).getSpecialName());
			ImageLoader.getInstance().displayImage(position + mProgramList.get(position).getSpecialIcon(), mProgramList.get(position).getSpecialIcon(), holder.mProgramIcon, SmartHomeApplication.getInstance().imageOptions, mContext.getResources().getDrawable(R.drawable.icon_device_fault));
			holder.mProgramLayout.setBackgroundResource(R.drawable.device_list_selector);
		} else {
			holder.mProgramName.setText("");
			holder.mProgramIcon.setVisibility(View.INVISIBLE);
			holder.mProgramLayout.setBackgroundResource(R.color.white);
		}
		return convertView;
	}

	/**
	 * Caches the name, icon and layout views of one row so that binding skips findViewById.
	 */
	static class ViewHolder {

		private TextView mProgramName;
		private ImageView mProgramIcon;
		private LinearLayout mProgramLayout;
	}
}
