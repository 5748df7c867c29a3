/*
 * Builds the more-popup entries: three fixed icon and label pairs, plus a group-management entry
 * when the app version code is at least 90. List order sets the positions
 * TitleFragment.onItemClick handles, 0 to 2 and then 3.
 */
package com.mivaro.bluetooth.wellarix.fragment;

import android.content.Context;

import com.mivaro.bluetooth.commonfatscale.view.more.widget.pop.AirPopupWindowManager;
import com.mivaro.smarthome.utils.CommonUtils;
import com.mivaro.smarthome.R;

import java.util.ArrayList;
import java.util.List;

public class TitleFragmentDataUtil {

    /**
     * Parallel to moreNames; the loop runs over this array's length, so the two arrays must stay
     * the same length and in the same order.
     */
    private static final int[] moreResIds = {R.drawable.air_more_edit_name_icon, R.drawable.air_more_device_detail_icon,
            R.drawable.air_more_delete_device_icon};
    private static final  String[] moreNames = {"修改名称", "设备详情", "删除设备"};

    public static List<AirPopupWindowManager.PopListInfo> getMoreData(Context context) {
        List<AirPopupWindowManager.PopListInfo> result = new ArrayList<AirPopupWindowManager.PopListInfo>();
        for(int i=0; i<moreResIds.length; i++) {
            AirPopupWindowManager.PopListInfo popInfo = new AirPopupWindowManager.PopListInfo();
            popInfo.resId = moreResIds[i];
            popInfo.name = moreNames[i];
            result.add(popInfo);
        }
        int versionCode = CommonUtils.getVersionCode(context);
        // With version code 89 the popup has three items and position 3 never occurs; with 90 a
        // fourth item appears at position 3.
        if(versionCode >= 90) {
            AirPopupWindowManager.PopListInfo manageInfo = new AirPopupWindowManager.PopListInfo();
            manageInfo.resId = R.drawable.icon_group_manager;
            manageInfo.name = "分组管理";
            result.add(manageInfo);
        }
        return result;
    }
}
