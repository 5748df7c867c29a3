/*
 * Builds the item lists for the more-menu popup as PopListInfo entries. Each variant starts with
 * the same four icon and name pairs, taken by index from two parallel arrays. getMoreData and
 * getMoreDataWithGroup add a group entry when the version code is from 90 to 300, and only
 * getMoreData then appends a user entry last. E.g. at version code 100, getMoreData returns six
 * entries with the user entry at index 5; at 301 it returns five, with that entry at index 4.
 */
package com.mivaro.bluetooth.commonfatscale.view.more.widget.pop;

import android.content.Context;

import com.mivaro.smarthome.utils.CommonUtils;
import com.mivaro.smarthome.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 数据获取的工具类(pop窗口上要显示的数据)
 */

public class AirDataUtils {
    /**
     * Must hold as many entries as moreNames, because the loops run to moreResIds.length and index
     * both arrays.
     */
    private static final int[] moreResIds = new int[]{
            R.drawable.air_more_edit_name_icon,R.drawable.air_more_share_controller_icon,
            R.drawable.air_more_device_detail_icon,R.drawable.air_more_delete_device_icon
    };
    private static final String[] moreNames = new String[]{
            "修改名称","分享控制权","设备详情","删除设备"
    };

    public static List<AirPopupWindowManager.PopListInfo> getMoreData(Context mContext){
        List<AirPopupWindowManager.PopListInfo> list = new ArrayList<>();
        for (int i = 0;i<moreResIds.length;i++){
            AirPopupWindowManager.PopListInfo info = new AirPopupWindowManager.PopListInfo();
            info.resId = moreResIds[i];
            info.name = moreNames[i];
            list.add(info);
        }
        //增加版本判断增加分组
        int versionCode = CommonUtils.getVersionCode(mContext);
        // The lower bound is inclusive and the upper exclusive: 90 and 300 add the entry, 89 and
        // 301 do not.
        if (versionCode >= 90 && versionCode < 301) {
            AirPopupWindowManager.PopListInfo info = new AirPopupWindowManager.PopListInfo();
            info.resId = R.drawable.icon_group_manager;
            info.name = "分组管理";
            list.add(info);
        }
        //增加用户列表入口
        AirPopupWindowManager.PopListInfo info = new AirPopupWindowManager.PopListInfo();
        info.resId = R.drawable.air_more_user_info_icon;
        info.name = "用户管理";
        list.add(info);
        return list;
    }
    public static List<AirPopupWindowManager.PopListInfo> getMoreDataWithGroup(Context mContext){
        List<AirPopupWindowManager.PopListInfo> list = new ArrayList<>();
        for (int i = 0;i< moreResIds.length;i++){
            AirPopupWindowManager.PopListInfo info = new AirPopupWindowManager.PopListInfo();
            info.resId = moreResIds[i];
            info.name = moreNames[i];
            list.add(info);
        }
        //增加版本判断增加分组
        int versionCode = CommonUtils.getVersionCode(mContext);
        if (versionCode >= 90 && versionCode < 301) {
            AirPopupWindowManager.PopListInfo info = new AirPopupWindowManager.PopListInfo();
            info.resId = R.drawable.icon_group_manager;
            info.name = "分组管理";
            list.add(info);
        }
        return list;
    }
    /**
     * Returns only the four fixed entries; the version code is not read.
     */
    public static List<AirPopupWindowManager.PopListInfo> getNormalMoreData(Context mContext){
        List<AirPopupWindowManager.PopListInfo> list = new ArrayList<>();
        for (int i = 0;i< moreResIds.length;i++){
            AirPopupWindowManager.PopListInfo info = new AirPopupWindowManager.PopListInfo();
            info.resId = moreResIds[i];
            info.name = moreNames[i];
            list.add(info);
        }
        return list;
    }
}
