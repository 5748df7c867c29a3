/*
 * Backs a list view of smart devices, showing each one's icon and nickname in a row inflated from
 * voice_list_item. getView reuses recycled rows through ViewHolder. getDeviceIcon then picks the
 * drawable from four characters of the device category and from its connection state. The device
 * list comes in through setList and is read back by getList, and its size and order drive getCount
 * and getItem.
 */
package com.mivaro.smarthome.voicemodule.voice;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.mivaro.smarthome.db.model.SmartDeviceInfo;
import com.mivaro.smarthome.voicemodule.R;

import java.util.ArrayList;
import java.util.List;

public class VoiceAdapter extends BaseAdapter {
	/**
	 * Starts empty, so getCount reports 0 until setList supplies devices.
	 */
	private List<SmartDeviceInfo> list = new ArrayList<SmartDeviceInfo>();


	/**
	 * 获得设备图标
	 * @param deviceInfo
	 * @param iconView
	 */
    private void getDeviceIcon(SmartDeviceInfo deviceInfo, ImageView iconView) {
    	// Characters at index 4 to 7 of the category form the type code, so the category must be
    	// at least 8 characters long or substring throws; a category whose characters 4–7 are
    	// "0003" gets icon_bx online and icon_bx_offline_home offline.
    	String category = deviceInfo.getDeviceCategory().substring(4, 8);
		// Connected devices take the online set of drawables; codes 0016 and 0017 share one
		// drawable in both sets.
		if (deviceInfo.getIsConnected()) { // 在线
			if ("0001".equals(category)) iconView.setImageResource(R.drawable.icon_kx);
			else if ("0002".equals(category)) iconView.setImageResource(R.drawable.icon_kt_voice);
			else if ("0003".equals(category)) iconView.setImageResource(R.drawable.icon_bx);
			else if ("0004".equals(category)) iconView.setImageResource(R.drawable.icon_xyj);
			else if ("0006".equals(category)) iconView.setImageResource(R.drawable.icon_rsq);
			else if ("0005".equals(category)) iconView.setImageResource(R.drawable.icon_kj);
			else if ("0007".equals(category)) iconView.setImageResource(R.drawable.icon_yyj);
			else if ("0008".equals(category)) iconView.setImageResource(R.drawable.icon_mr_home);
			else if ("0009".equals(category)) iconView.setImageResource(R.drawable.icon_dp);
			else if ("0010".equals(category)) iconView.setImageResource(R.drawable.icon_ms);
			else if ("0011".equals(category)) iconView.setImageResource(R.drawable.icon_pm);
			else if ("0012".equals(category)) iconView.setImageResource(R.drawable.icon_sgbj_home);
			else if ("0014".equals(category)) iconView.setImageResource(R.drawable.icon_qmcz_home);
			else if ("0016".equals(category)) iconView.setImageResource(R.drawable.icon_kg_home);
			else if ("0017".equals(category)) iconView.setImageResource(R.drawable.icon_kg_home);
			else if ("0018".equals(category)) iconView.setImageResource(R.drawable.icon_cl_home);
			else if ("0019".equals(category)) iconView.setImageResource(R.drawable.icon_gzjc_home);
			else if ("0020".equals(category)) iconView.setImageResource(R.drawable.icon_eyht_home);
			else if ("0021".equals(category)) iconView.setImageResource(R.drawable.icon_sjjc_home);
			else if ("0022".equals(category)) iconView.setImageResource(R.drawable.icon_krq_home);
			else if ("0023".equals(category)) iconView.setImageResource(R.drawable.icon_dzxyj_home);
			else if ("0036".equals(category)) iconView.setImageResource(R.drawable.icon_tzc_home);
			else if ("0031".equals(category)) iconView.setImageResource(R.drawable.icon_mbj);
			else if ("0032".equals(category)) iconView.setImageResource(R.drawable.icon_dfb_home);
			else if ("0033".equals(category)) iconView.setImageResource(R.drawable.icon_ysh_home);
			else if ("0049".equals(category)) iconView.setImageResource(R.drawable.icon_lb_online_home);
			else {
				// Any code not listed falls back to the same drawable as code 0008, so an unknown
				// type looks like 0008.
				iconView.setImageResource(R.drawable.icon_mr_home);
			}
		}else{ // 离线
			// In the offline set, codes 0002, 0004, 0005 and 0006 keep their online drawable, so
			// those types look the same in both states.
			if ("0001".equals(category)) iconView.setImageResource(R.drawable.icon_kx_offline_home);
			else if ("0002".equals(category)) iconView.setImageResource(R.drawable.icon_kt_voice);
			else if ("0003".equals(category)) iconView.setImageResource(R.drawable.icon_bx_offline_home);
			else if ("0004".equals(category)) iconView.setImageResource(R.drawable.icon_xyj);
			else if ("0006".equals(category)) iconView.setImageResource(R.drawable.icon_rsq);
			else if ("0005".equals(category)) iconView.setImageResource(R.drawable.icon_kj);
			else if ("0007".equals(category)) iconView.setImageResource(R.drawable.icon_yyj_offline_home);
			else if ("0008".equals(category)) iconView.setImageResource(R.drawable.icon_mr_offline_home);
			else if ("0009".equals(category)) iconView.setImageResource(R.drawable.icon_dp_offline_home);
			else if ("0010".equals(category)) iconView.setImageResource(R.drawable.icon_ms_offline_home);
			else if ("0011".equals(category)) iconView.setImageResource(R.drawable.icon_pm_offline_home);
			else if ("0012".equals(category)) iconView.setImageResource(R.drawable.icon_sgbj_offline_home);
			else if ("0014".equals(category)) iconView.setImageResource(R.drawable.icon_qmcz_offline_home);
			else if ("0016".equals(category)) iconView.setImageResource(R.drawable.icon_kg_offline_home);
			else if ("0017".equals(category)) iconView.setImageResource(R.drawable.icon_kg_offline_home);
			else if ("0018".equals(category)) iconView.setImageResource(R.drawable.icon_cl_offline_home);
			else if ("0019".equals(category)) iconView.setImageResource(R.drawable.icon_gzjc_offline_home);
			else if ("0020".equals(category)) iconView.setImageResource(R.drawable.icon_eyht_offline_home);
			else if ("0021".equals(category)) iconView.setImageResource(R.drawable.icon_sjjc_offline_home);
			else if ("0022".equals(category)) iconView.setImageResource(R.drawable.icon_krq_offline_home);
			else if ("0023".equals(category)) iconView.setImageResource(R.drawable.icon_dzxyj_offline_home);
			else if ("0036".equals(category)) iconView.setImageResource(R.drawable.icon_tzc_offline_home);
			else if ("0031".equals(category)) iconView.setImageResource(R.drawable.icon_mbj_offline_home);
			else if ("0032".equals(category)) iconView.setImageResource(R.drawable.icon_dfb_offline_home);
			else if ("0033".equals(category)) iconView.setImageResource(R.drawable.icon_ysh_offline_home);
			else if ("0049".equals(category)) iconView.setImageResource(R.drawable.icon_lb_offline_home);
			else {
				// Unknown codes offline share icon_mr_offline_home with code 0008.
				iconView.setImageResource(R.drawable.icon_mr_offline_home);
			}
		}
    }


	@Override
	public int getCount() {
		return list.size();
	}

	@Override
	public Object getItem(int position) {
		// Positions follow the list order; an index outside 0 to size-1 makes the list throw.
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		// Every row reports id 0, so ids cannot tell rows apart.
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		final ViewHolder holder;
		if (convertView == null) {
			// Inflated without a parent so nothing is attached here; the list view adds the
			// returned row itself.
			convertView = View.inflate(parent.getContext(), R.layout.voice_list_item, null);
			holder = new ViewHolder();
			holder.voiceIcon = (ImageView) convertView.findViewById(R.id.voice_item_icon);
			holder.voiceName = (TextView) convertView.findViewById(R.id.voice_item_name);
			// The holder is kept in the row's tag so later reuse skips the findViewById lookups.
			convertView.setTag(holder);
		} else {
			// A recycled row already carries the holder set in the first branch, so the cast holds
			// as long as rows come only from this adapter.
			holder = (ViewHolder) convertView.getTag();
		}
		// Every row is refilled in full, since a recycled row may still show another device's icon
		// and name.
		SmartDeviceInfo deviceinfo = list.get(position);

		// 设备图标
		getDeviceIcon(deviceinfo, holder.voiceIcon);
		// 设备名称
		if (deviceinfo != null && deviceinfo.getNickName() != null) {
			holder.voiceName.setText(deviceinfo.getNickName());
		} else {
			// Clearing the text matters for recycled rows, which would otherwise keep the previous
			// device's name.
			holder.voiceName.setText("");
		}

		return convertView;
	}

	public List<SmartDeviceInfo> getList() {
		// Returns the adapter's own list, not a copy, so edits through it change what getCount and
		// getView see.
		return list;
	}

	public void setList(List<SmartDeviceInfo> list) {
		// Only the reference is replaced; the adapter issues no change notification itself.
		this.list = list;
	}

	/**
	 * Caches the two child views of one row so getView can refill it without looking them up
	 * again.
	 */
	public static class ViewHolder {
		public ImageView voiceIcon; // 设备图标
		public TextView voiceName; // 设备名称

		/**
		 * The private constructor still lets VoiceAdapter's getView create holders, but no code
		 * outside the adapter can.
		 */
		private ViewHolder() {}
	}

}
