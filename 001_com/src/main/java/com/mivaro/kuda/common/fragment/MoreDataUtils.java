/*
 * Builds the item list for the device's more popup menu from two parallel arrays, then adds a
 * group-management entry when the app's version code allows it. Each entry's list position is the
 * index that the menu's click handler switches on, so the order here decides what each tap does.
 */
package com.mivaro.kuda.common.fragment;

import android.content.Context;

import com.mivaro.bluetooth.commonfatscale.view.more.widget.pop.AirPopupWindowManager;
import com.mivaro.smarthome.utils.CommonUtils;
import com.mivaro.smarthome.R;

import java.util.ArrayList;
import java.util.List;

public class MoreDataUtils {

	/**
	 * Parallel to moreNames: index i of both arrays makes one item, and the loop runs on this
	 * array's length, so the two must stay the same length and order.
	 */
	private static final int[] moreResIds = new int[] {
			R.drawable.air_more_edit_name_icon, R.drawable.air_more_share_controller_icon,
			R.drawable.air_more_device_detail_icon, R.drawable.air_more_delete_device_icon
	};

	private static final String[] moreNames = new String[] {
			"修改名称", "分享控制权", "设备详情", "删除设备"
	};

	// 根据后的版本获取功能项
	public static List<AirPopupWindowManager.PopListInfo> getMoreData(Context context) {
		List<AirPopupWindowManager.PopListInfo> datas = new ArrayList<AirPopupWindowManager.PopListInfo>();

		for(int i = 0; i < moreResIds.length; i++) {
			AirPopupWindowManager.PopListInfo item = new AirPopupWindowManager.PopListInfo();
			item.resId = moreResIds[i];
			item.name = moreNames[i];

			datas.add(item);
		}

		// 分组管理，只对版本大于或等于90的有效
		int versionCode = CommonUtils.getVersionCode(context);
		if (versionCode >= 90) {
			AirPopupWindowManager.PopListInfo groupManagerPop = new AirPopupWindowManager.PopListInfo();
			groupManagerPop.resId = R.drawable.icon_group_manager;
			groupManagerPop.name = "分组管理";
			// Appended after the four fixed items, so when present it is always at index 4.
			datas.add(groupManagerPop);
		}
		
		return datas;

	}

}
