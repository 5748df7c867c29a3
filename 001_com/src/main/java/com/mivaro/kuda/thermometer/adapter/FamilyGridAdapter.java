/*
 * Feeds a grid of family members, showing each one's name and picture, with a check icon on one
 * selected position. The selection is held as an index in the adapter, not read from the beans.
 * setSelectPosition triggers a redraw, so the icon moves at once. Views are recycled through a
 * ViewHolder kept in each view's tag.
 */
package com.mivaro.kuda.thermometer.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.mivaro.kuda.thermometer.bean.FamilyBabyBean;
import com.mivaro.smarthome.R;

import java.util.List;

public class FamilyGridAdapter extends BaseAdapter {

	private List<FamilyBabyBean> messageBeans;

	private Context mContext;
	/**
	 * Starts at 0, so the first member shows as selected until another position is set.
	 */
	private int selectPosition;

	public FamilyGridAdapter(Context mContext, List<FamilyBabyBean> messageBeans) {
		super();
		this.messageBeans = messageBeans;
		this.mContext = mContext;
	}

	public List<FamilyBabyBean> getMessageBeans() {
		return messageBeans;
	}

	public void setMessageBeans(List<FamilyBabyBean> messageBeans) {
		this.messageBeans = messageBeans;
	}

	public int getSelectPosition() {
		return selectPosition;
	}

	public void setSelectPosition(int selectPosition) {
		this.selectPosition = selectPosition;
		// Redraws every cell so the old selection loses its icon and the new one gains it.
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return messageBeans.size();
	}

	@Override
	public FamilyBabyBean getItem(int position) {
		return messageBeans.get(position);
	}

	@Override
	public long getItemId(int position) {
		// Ids are just positions, so they change when the list changes.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;

		if (convertView == null) {
			convertView = LayoutInflater.from(mContext).inflate(
					R.layout.item_temp_family_list, null);

			holder = new ViewHolder();

			holder.babyName = (TextView) convertView
					.findViewById(R.id.wecare_baby_name);
			holder.babyIcon = (ImageView) convertView
					.findViewById(R.id.wecare_baby_pic);
			holder.babySelectIcon = (ImageView) convertView
					.findViewById(R.id.wecare_baby_select_icon);

			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		FamilyBabyBean messageBean = getItem(position);
		if (messageBean != null) {
			holder.babyName.setText(messageBean.getBabyName());
			holder.babyIcon.setImageResource(messageBean.getBabyResourceId());

			// Both branches set visibility, because a recycled view may still show the icon from
			// the row it last displayed.
			if (this.getSelectPosition() == position) {
				holder.babySelectIcon.setVisibility(View.VISIBLE);
			} else {
				holder.babySelectIcon.setVisibility(View.GONE);
			}
		}
		return convertView;
	}

	class ViewHolder {
		TextView babyName;
		ImageView babyIcon;
		ImageView babySelectIcon;
	}
}
