/*
 * Builds the entry lists for an air device's "more" popup menu, where each entry is an icon
 * resource paired with a label. Every list starts with the same four entries, taken index by index
 * from moreResIds and moreNames. getMoreData and getMoreDataGroup add a group-management entry
 * only when the installed app's version code falls in [90, 301), and getMoreData then adds a sync
 * entry at the end. getMoreDataGroupOrRoom chooses between the group list and the room list by
 * checking whether the stored device has a family id.
 */
package com.mivaro.smarthome.view.more.widget.pop;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.text.TextUtils;

import com.mivaro.smarthome.db.manager.SmartDeviceManager;
import com.mivaro.smarthome.db.model.SmartDeviceInfo;
import com.mivaro.smarthome.tittlefragmentlibrary.R;

import java.util.ArrayList;
import java.util.List;

public class AirDataUtils {

    /**
     * This array and moreNames are parallel: moreResIds[i] goes with moreNames[i], and the loops
     * run over moreResIds.length, so both arrays must keep the same length.
     */
    private static final int[] moreResIds = new int[]{R.drawable.air_more_edit_name_icon,
            R.drawable.air_more_share_controller_icon,R.drawable.air_more_device_detail_icon,
            R.drawable.air_more_delete_device_icon};
    private static final String[] moreNames = new String[]{"修改名称", "分享控制权", "设备详情", "删除设备"};

    public static List<AirPopupWindowManager.PopListInfo> getMoreData(Context context){
        List<AirPopupWindowManager.PopListInfo> list = new ArrayList<>();
        for (int i = 0; i < moreResIds.length; i++){
            AirPopupWindowManager.PopListInfo data = new AirPopupWindowManager.PopListInfo();
            data.resId = moreResIds[i];
            data.name = moreNames[i];
            list.add(data);
        }
        int currVersionCode = getVersionCode(context);
        // The lower bound is inclusive and the upper bound is exclusive: version codes 90 and 300
        // add the entry, 301 does not, and the -1 returned on lookup failure does not.
        if (currVersionCode >= 90 && currVersionCode < 301) {
            AirPopupWindowManager.PopListInfo data = new AirPopupWindowManager.PopListInfo();
            data.resId = R.drawable.icon_group_manager;
            data.name = "分组管理";
            list.add(data);
        }
        // The sync entry is added whatever the version, and it always comes last, after any group
        // entry.
        AirPopupWindowManager.PopListInfo data = new AirPopupWindowManager.PopListInfo();
        data.resId = R.drawable.icon_synchronize;
        data.name = "同步数据";
        list.add(data);
        return list;
    }

    public static List<AirPopupWindowManager.PopListInfo> getMoreDataGroup(Context context){
        List<AirPopupWindowManager.PopListInfo> list = new ArrayList<>();
        for (int i = 0; i < moreResIds.length; i++){
            AirPopupWindowManager.PopListInfo data = new AirPopupWindowManager.PopListInfo();
            data.resId = moreResIds[i];
            data.name = moreNames[i];
            list.add(data);
        }
        int currVersionCode = getVersionCode(context);
        if (currVersionCode >= 90 && currVersionCode < 301) {
            AirPopupWindowManager.PopListInfo data = new AirPopupWindowManager.PopListInfo();
            data.resId = R.drawable.icon_group_manager;
            data.name = "分组管理";
            list.add(data);
        }
        return list;
    }

    public static List<AirPopupWindowManager.PopListInfo> getMoreDataGroupOrRoom(Context context, String deviceId) {
        SmartDeviceManager deviceManager = SmartDeviceManager.getSingleton();
        SmartDeviceInfo deviceInfo = deviceManager.getSmartDeviceInfoByDeviceId(deviceId);
        // A missing device record and an empty family id both lead to the group list. A device
        // with a family id gets the room list, which has only the four fixed entries, and on that
        // path the context is not used.
        if (TextUtils.isEmpty(deviceInfo == null ? null : deviceInfo.getFamilyId())) {
            List<AirPopupWindowManager.PopListInfo> datalist = getMoreDataGroup(context);
            return datalist;
        } else {
            List<AirPopupWindowManager.PopListInfo> datalist = getMoreDataRoom();
            return datalist;
        }
    }

    /**
     * Returns the same four fixed entries as getNormalMoreData, with no check on the version code.
     */
    public static List<AirPopupWindowManager.PopListInfo> getMoreDataRoom(){
        List<AirPopupWindowManager.PopListInfo> list = new ArrayList<>();
        for (int i = 0; i < moreResIds.length; i++){
            AirPopupWindowManager.PopListInfo data = new AirPopupWindowManager.PopListInfo();
            data.resId = moreResIds[i];
            data.name = moreNames[i];
            list.add(data);
        }

        return list;
    }

    public static List<AirPopupWindowManager.PopListInfo> getNormalMoreData(Context context){
        List<AirPopupWindowManager.PopListInfo> list = new ArrayList<>();
        for (int i = 0; i < moreResIds.length; i++){
            AirPopupWindowManager.PopListInfo data = new AirPopupWindowManager.PopListInfo();
            data.resId = moreResIds[i];
            data.name = moreNames[i];
            list.add(data);
        }
        return list;
    }

    /**
     * 获取版本号
     */
    public static int getVersionCode(Context ctx) {
        // Stays -1 when the package lookup throws, and -1 lies outside every version range checked
        // above.
        int versionCode = -1;
        try {
            PackageManager packageManager = ctx.getPackageManager();
            PackageInfo packageInfo = packageManager.getPackageInfo(ctx.getPackageName(), 0);
            versionCode = packageInfo.versionCode;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return versionCode;
    }
}
