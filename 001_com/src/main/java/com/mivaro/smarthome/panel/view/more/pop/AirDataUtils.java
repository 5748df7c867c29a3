package com.mivaro.smarthome.panel.view.more.pop;

import android.content.Context;
import android.text.TextUtils;

import com.mivaro.smarthome.R;

import java.util.ArrayList;
import java.util.List;

/**
 * The entries of the panel's "more" menu. The template's menuConfig names the entries to show, as
 * keys separated by commas (name, share, detail, delete, group: the keys TitleView acts on), in
 * their order; unknown keys are skipped. An empty menuConfig gives the four usual entries.
 */
public class AirDataUtils {
    private static final String[] KEYS = {"name", "share", "detail", "delete", "group"};
    private static final String[] NAMES = {"修改名称", "分享控制权", "设备详情", "删除设备", "分组管理"};
    private static final int[] ICONS = {R.drawable.air_more_edit_name_icon, R.drawable.air_more_share_controller_icon,
            R.drawable.air_more_device_detail_icon, R.drawable.air_more_delete_device_icon, R.drawable.icon_group_manager};

    public static List<AirPopupWindowManager.PopListInfo> getMoreData(Context context, String menuConfig) {
        String config = TextUtils.isEmpty(menuConfig) ? "name,share,detail,delete" : menuConfig;
        List<AirPopupWindowManager.PopListInfo> list = new ArrayList<>();
        for (String key : config.split(",")) {
            for (int i = 0; i < KEYS.length; i++) {
                if (KEYS[i].equals(key.trim())) {
                    AirPopupWindowManager.PopListInfo info = new AirPopupWindowManager.PopListInfo();
                    info.key = KEYS[i];
                    info.name = NAMES[i];
                    info.resId = ICONS[i];
                    list.add(info);
                }
            }
        }
        return list;
    }
}
