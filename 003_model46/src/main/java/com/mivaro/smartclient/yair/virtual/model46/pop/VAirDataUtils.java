/*
 * Builds the item lists for the popups in this package. Each getter pairs a drawable id with the
 * label at the same index of its parallel array. It returns a new ArrayList of new PopListInfo
 * objects, so callers may change or reorder the result without touching the tables. The row index
 * of each item is what popup adapters and click callbacks use to identify it.
 */
package com.mivaro.smartclient.yair.virtual.model46.pop;

import com.mivaro.smartclient.yair.virtual.model46.R;
import com.mivaro.smartclient.yair.virtual.model46.pop.VAirPopupWindowManager.PopListInfo;

import java.util.ArrayList;
import java.util.List;

public class VAirDataUtils {

    private static final int[] modeResIds = { R.drawable.air_cool_item_icon,
            R.drawable.air_heat_item_icon, R.drawable.air_auto_item_icon,
            R.drawable.air_blowing_item_icon,
            R.drawable.air_dehumidify_item_icon };
    private static final String[] modeNames = { "制冷", "制热", "自动", "送风", "抽湿" };
    
    /**
     * Index 3 is the auto entry, since it reuses air_auto_item_icon. VAirPopListAdapter greys out
     * and blocks exactly position 3 when auto wind is disabled, so reordering this table moves
     * that rule to a different row.
     */
    private static final int[] speedResIds = { R.drawable.air_highwind_item_icon,
            R.drawable.air_middlewind_item_icon, R.drawable.air_lowwind_item_icon,
            R.drawable.air_auto_item_icon };
    private static final String[] speedNames = { "高风", "中风", "低风", "自动" };
    
    private static final int[] moreResIds = { R.drawable.air_more_edit_name_icon,
        R.drawable.air_more_share_controller_icon, R.drawable.air_more_device_detail_icon,
        R.drawable.air_more_delete_device_icon
    };
    private static final String[] moreNames = { "修改名称", "分享控制权", "设备详情", "删除设备" };

    public static List<PopListInfo> getModeData() {
        List<PopListInfo> list = new ArrayList<VAirPopupWindowManager.PopListInfo>();
        // The loop is bounded by the id array alone, so the names array must be at least as long.
        // A shorter one throws ArrayIndexOutOfBoundsException, and extra labels in a longer one
        // are ignored.
        for (int i = 0; i < modeResIds.length; i++) {
            PopListInfo item = new PopListInfo();
            item.resId = modeResIds[i];
            item.name = modeNames[i];
            list.add(item);
        }
        return list;
    }

    public static List<PopListInfo> getWindSpeedData() {
        List<PopListInfo> list = new ArrayList<VAirPopupWindowManager.PopListInfo>();
        for (int i = 0; i < speedResIds.length; i++) {
            PopListInfo item = new PopListInfo();
            item.resId = speedResIds[i];
            item.name = speedNames[i];
            list.add(item);
        }
        return list;
    }

    public static List<PopListInfo> getMoreData() {
        List<PopListInfo> list = new ArrayList<VAirPopupWindowManager.PopListInfo>();
        for (int i = 0; i < moreResIds.length; i++) {
            PopListInfo item = new PopListInfo();
            item.resId = moreResIds[i];
            item.name = moreNames[i];
            list.add(item);
        }
        return list;
    }
}
