/*
 * Lists devices for a list widget: one row per SmartDeviceInfo, showing its nickname and an icon
 * chosen from the device category and connection state. Rows are inflated once and then recycled
 * through a ViewHolder tag, and every bind reads from whatever list is held at that moment.
 */
package com.iflytek.voice;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.mivaro.smarthome.R;
import com.mivaro.smarthome.db.model.SmartDeviceInfo;

import java.util.ArrayList;
import java.util.List;

/**
 *语音adapter
 */

public class VoiceAdapter extends BaseAdapter{
	
	/**
	 * Starts empty, so getCount is 0 until setList is called; it is the adapter's only data.
	 */
	private List<SmartDeviceInfo> list = new ArrayList<>();

	/**
	 * Returns the live list, so changes made to it change what the adapter shows after the next
	 * refresh.
	 */
	public List<SmartDeviceInfo> getList() {
		return list;
	}

	/**
	 * Replaces the reference only and does not call notifyDataSetChanged, so the caller has to
	 * trigger the refresh.
	 */
	public void setList(List<SmartDeviceInfo> list) {
		this.list = list;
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
		// Every row reports id 0, so ids do not tell rows apart.
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		// A null convertView means there is no row to recycle: inflate the layout and cache its
		// two child views in a holder stored as the tag.
		if(convertView == null) {
			convertView = View.inflate(parent.getContext(), R.layout.voice_list_item, null);
			holder = new ViewHolder();
			holder.voiceIcon = (ImageView) convertView.findViewById(R.id.voice_item_icon);
			holder.voiceName = (TextView) convertView.findViewById(R.id.voice_item_name);
			convertView.setTag(holder);
		}else {
			// A recycled row already carries the holder set above, so the findViewById lookups are
			// skipped.
			holder = (ViewHolder) convertView.getTag();
		}

		SmartDeviceInfo item = list.get(position);
		// Icon and text are both set on every bind, because a recycled row still shows its
		// previous device.
		getDeviceIcon(item, holder.voiceIcon);
		// A missing nickname clears the text instead of leaving the recycled row's old name.
		if(item != null && item.getNickName() != null){
			holder.voiceName.setText(item.getNickName());
		} else {
			holder.voiceName.setText("");
		}
		return convertView;
	}

	/**
	 * Picks the drawable from characters 4 to 7 of the device category, so the category must be at
	 * least eight characters long; the connected flag chooses between the online and offline sets.
	 */
	private void getDeviceIcon(SmartDeviceInfo deviceInfo, ImageView icon){
		// For example, a category whose characters at index 4 to 7 are "0003" yields "0003", which
		// maps to icon_bx when connected.
		String deviceType = deviceInfo.getDeviceCategory().substring(4, 8);
		if (deviceInfo.getIsConnected()) {
			if ("0001".equals(deviceType)) {
				icon.setImageResource(R.drawable.icon_kx);
			} else if ("0002".equals(deviceType)) {
				icon.setImageResource(R.drawable.icon_kt);
			} else if ("0003".equals(deviceType)) {
				icon.setImageResource(R.drawable.icon_bx);
			} else if ("0004".equals(deviceType)) {
				icon.setImageResource(R.drawable.icon_xyj);
			} else if ("0006".equals(deviceType)) {
				icon.setImageResource(R.drawable.icon_rsq);
			} else if ("0005".equals(deviceType)) {
				icon.setImageResource(R.drawable.icon_kj);
			} else if ("0007".equals(deviceType)) {
				icon.setImageResource(R.drawable.icon_yyj);
			} else if ("0008".equals(deviceType)) {
				icon.setImageResource(R.drawable.icon_mr_home);
			} else if ("0009".equals(deviceType)) {
				icon.setImageResource(R.drawable.icon_dp);
			} else if ("0010".equals(deviceType)) {
				icon.setImageResource(R.drawable.icon_ms);
			} else if ("0011".equals(deviceType)) {
				icon.setImageResource(R.drawable.icon_pm);
			} else if ("0012".equals(deviceType)) {
				icon.setImageResource(R.drawable.icon_sgbj_home);
			} else if ("0014".equals(deviceType)) {
				icon.setImageResource(R.drawable.icon_qmcz_home);
			} else if ("0016".equals(deviceType)) {
				icon.setImageResource(R.drawable.icon_kg_home);
			} else if ("0017".equals(deviceType)) {
				// 0016 and 0017 share one drawable in each state.
				icon.setImageResource(R.drawable.icon_kg_home);
			} else if ("0018".equals(deviceType)) {
				icon.setImageResource(R.drawable.icon_cl_home);
			} else if ("0019".equals(deviceType)) {
				icon.setImageResource(R.drawable.icon_gzjc_home);
			} else if ("0020".equals(deviceType)) {
				icon.setImageResource(R.drawable.icon_eyht_home);
			} else if ("0021".equals(deviceType)) {
				icon.setImageResource(R.drawable.icon_sjjc_home);
			} else if ("0022".equals(deviceType)) {
				icon.setImageResource(R.drawable.icon_krq_home);
			} else if ("0023".equals(deviceType)) {
				icon.setImageResource(R.drawable.icon_dzxyj_home);
			} else if ("0036".equals(deviceType)) {
				icon.setImageResource(R.drawable.icon_tzc_home);
			} else if ("0031".equals(deviceType)) {
				icon.setImageResource(R.drawable.icon_mbj);
			} else if ("0032".equals(deviceType)) {
				icon.setImageResource(R.drawable.icon_dfb_home);
			} else if ("0033".equals(deviceType)) {
				icon.setImageResource(R.drawable.icon_ysh_home);
			} else if ("0049".equals(deviceType)) {
				icon.setImageResource(R.drawable.icon_lb_online_home);
			} else {
				// Unlisted codes fall back to icon_mr_home, the same drawable as 0008.
				icon.setImageResource(R.drawable.icon_mr_home);
			}
		} else {
			// The offline branch tests the same codes in the same order as the online one; adding
			// a type means updating both.
			if ("0001".equals(deviceType)) {
				icon.setImageResource(R.drawable.icon_kx_offline_home);
			} else if ("0002".equals(deviceType)) {
				// 0002, 0004, 0005 and 0006 keep their connected drawables; every other listed
				// code switches to an offline variant.
				icon.setImageResource(R.drawable.icon_kt);
			} else if ("0003".equals(deviceType)) {
				icon.setImageResource(R.drawable.icon_bx_offline_home);
			} else if ("0004".equals(deviceType)) {
				icon.setImageResource(R.drawable.icon_xyj);
			} else if ("0006".equals(deviceType)) {
				icon.setImageResource(R.drawable.icon_rsq);
			} else if ("0005".equals(deviceType)) {
				icon.setImageResource(R.drawable.icon_kj);
			} else if ("0007".equals(deviceType)) {
				icon.setImageResource(R.drawable.icon_yyj_offline_home);
			} else if ("0008".equals(deviceType)) {
				icon.setImageResource(R.drawable.icon_mr_offline_home);
			} else if ("0009".equals(deviceType)) {
				icon.setImageResource(R.drawable.icon_dp_offline_home);
			} else if ("0010".equals(deviceType)) {
				icon.setImageResource(R.drawable.icon_ms_offline_home);
			} else if ("0011".equals(deviceType)) {
				icon.setImageResource(R.drawable.icon_pm_offline_home);
			} else if ("0012".equals(deviceType)) {
				icon.setImageResource(R.drawable.icon_sgbj_offline_home);
			} else if ("0014".equals(deviceType)) {
				icon.setImageResource(R.drawable.icon_qmcz_offline_home);
			} else if ("0016".equals(deviceType)) {
				icon.setImageResource(R.drawable.icon_kg_offline_home);
			} else if ("0017".equals(deviceType)) {
				icon.setImageResource(R.drawable.icon_kg_offline_home);
			} else if ("0018".equals(deviceType)) {
				icon.setImageResource(R.drawable.icon_cl_offline_home);
			} else if ("0019".equals(deviceType)) {
				icon.setImageResource(R.drawable.icon_gzjc_offline_home);
			} else if ("0020".equals(deviceType)) {
				icon.setImageResource(R.drawable.icon_eyht_offline_home);
			} else if ("0021".equals(deviceType)) {
				icon.setImageResource(R.drawable.icon_sjjc_offline_home);
			} else if ("0022".equals(deviceType)) {
				icon.setImageResource(R.drawable.icon_krq_offline_home);
			} else if ("0023".equals(deviceType)) {
				icon.setImageResource(R.drawable.icon_dzxyj_offline_home);
			} else if ("0036".equals(deviceType)) {
				icon.setImageResource(R.drawable.icon_tzc_offline_home);
			} else if ("0031".equals(deviceType)) {
				icon.setImageResource(R.drawable.icon_mbj_offline_home);
			} else if ("0032".equals(deviceType)) {
				icon.setImageResource(R.drawable.icon_dfb_offline_home);
			} else if ("0033".equals(deviceType)) {
				icon.setImageResource(R.drawable.icon_ysh_offline_home);
			} else if ("0049".equals(deviceType)) {
				icon.setImageResource(R.drawable.icon_lb_offline_home);
			} else {
				// Unlisted codes get the offline default, which again matches 0008.
				icon.setImageResource(R.drawable.icon_mr_offline_home);
			}
		}
	}

	/**
	 * Caches a row's icon and name views so that recycled rows skip the lookups.
	 */
	private static class ViewHolder {
		ImageView voiceIcon;
		TextView voiceName;
	}
}
