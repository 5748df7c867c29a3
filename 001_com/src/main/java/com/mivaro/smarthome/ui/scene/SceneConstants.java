/*
 * Holds the shared constants for the scene screens. These cover scene types, device category types
 * and indices, notice states, string keys, message codes and the display labels for device
 * settings. It also offers small static helpers for toasts, lenient integer parsing, visibility
 * toggling, dp and sp to pixel conversion, and formatting a delay given in minutes. Nothing here
 * keeps state, and every helper depends only on its arguments.
 */
package com.mivaro.smarthome.ui.scene;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.Toast;

import com.mivaro.smarthome.R;

/**
 * 智能场景系列静态常量集合
 *
 */
public class SceneConstants {

    //场景类型-普通自定义场景
    public static final int SCENE_TYPE_NORMAL = 0;

    //场景类型：回家
    public static final int SCENE_TYPE_BACK_HOME = 1;

    //场景类型：离家
    public static final int SCENE_TYPE_LEAVE_HOME = 2;

    //场景类型：睡眠
    public static final int SCENE_TYPE_SLEEP = 3;

    //新建场景
    public static final int SCENE_TYPE_NEW  = 4;

    // 最大默认场景图标数
    public static final int DEF_SCENE_ICON_MAX_NUM = 4;

    /**
     * These category types form a separate numbering from the CATEGORY_INX indices below. For
     * example, the air conditioner is 2 here but 1 there, and the washer is 5 here but 3 there, so
     * the two sets must not be mixed.
     */
    public static final int CATSGORY_TYPE_NORMAL = 0; //通用

    public static final int CATSGORY_TYPE_LIGHT = 1; //灯光

    public static final int CATSGORY_TYPE_AC = 2; //空调

    public static final int CATSGORY_TYPE_WATER_HEAT = 3; //热水器

    public static final int CATSGORY_TYPE_AIR_CLEANER = 4; //空气净化器

    public static final int CATSGORY_TYPE_WASHER = 5; //洗衣机

    public static final int CATSGORY_TYPE_RANGE_HOOD = 6; //油烟机

    public static final String SCENE_DEF_DEV_LIST = "scene_def_device_list"; //默认场景设备列表

    public static final String SCENE_DEF_DEV_ADD_FLAG = "scene_def_dev_add_flag"; //默认场景删除设备或场景类型标志

    public static final String SCENE_TYPE = "scene_type"; //默认场景类型标识

    public static final String DEFAULT_NOTE_CLOSE_FLAG = "default_scene_note_close_flag"; //默认场景提示框标识

    /**
     * Notice states 0 to 2 choose what a list area shows: loading, empty, or no network or failed
     * load.
     */
    public static final int NOTICE_LODING = 0; //加载
    public static final int NOTICE_NODATA = 1; //无数据
    public static final int NOTICE_NONET = 2; //无网或加载失败

    /**
     * The indices run from 0 to 13 and then jump to 18. Values 14 to 17 have no constant here.
     */
    public static final int CATEGORY_INX_OVEN = 0; //烤箱
    public static final int CATEGORY_INX_AIRCONDITION = 1; //空调
    public static final int CATEGORY_INX_REFRIGERATOR = 2; //冰箱
    public static final int CATEGORY_INX_WASHER = 3; //洗衣机
    public static final int CATEGORY_INX_AIRCLEANER = 4; //空气净化器
    public static final int CATEGORY_INX_HEATWATER = 5; //热水器
    public static final int CATEGORY_INX_RANGE_HOOD = 6; //油烟机
    public static final int CATEGORY_INX_GATEWAY = 7; //网关
    public static final int CATEGORY_INX_LIGHT = 8; //灯
    public static final int CATEGORY_INX_SMART_LOCK = 9; // 智能锁
    public static final int CATEGORY_INX_DUST_MONITOR = 10; // 灰尘检测
    public static final int CATEGORY_INX_BREAD_MAKER = 11; // 面包机
    public static final int CATEGORY_INX_PLUG = 12; //插座
    public static final int CATEGORY_INX_CURTAINS= 13; //窗帘
    public static final int CATEGORY_INX_BAKE = 18; // 电烤箱
    public static final int CATEGORY_INX_COOKER = 19; // 电饭煲
    public static final int CATEGORY_INX_KETTLE = 20; // 热水壶
    public static final int CATEGORY_STR_MIN_LEN = 8; // 智能设备品类Code最小长度

    public static final String OPERATION_BEAN_LIST = "operationBeanList";
    public static final int MSG_GET_BINDED_LIST_OK = 2015;
    public static final int MSG_GET_BINDED_LIST_FAIL = 2017;


    //智能设备品类Code缩写
    public static final String[] DEV_CATEGORY_STRS = new String[]{"0001", "0002", "0003", "0004", "0005", "0006",
            "0007", "0008", "0009", "0010", "0011", "0012", "0014", "0018", "0019", "0020", "0021", "0022",
            "0031", "0032", "0033"};

    //默认场景图标
    public static final int[] defaultSceneIconIds = new int[]{R.drawable.scene_go_home, R.drawable.scene_go_home,
            R.drawable.scene_leave_home, R.drawable.scene_sleep};

    /**
     * A positive id is shown as that string resource. Zero or a negative id falls back to the
     * no-network message, so callers can pass 0 for a generic failure. A null context shows
     * nothing.
     */
    public static void sceneShowToast(Context context, int id) {
        if (context != null) {
            Toast.makeText(context, id > 0 ? id : R.string.no_net_conntect_txt, Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Returns -1 for any text that is not an integer, including null, which Integer.parseInt
     * rejects with NumberFormatException. Callers therefore cannot tell a parsed -1 from a
     * failure.
     */
    public static int parseInt(String str) {
        int value = -1;
        try {
            value = Integer.parseInt(str);
        } catch (NumberFormatException e) {
            e.printStackTrace();
        }
        return value;
    }

    /**
     * Calls setVisibility only when the state changes. Showing turns any non-visible view VISIBLE,
     * while hiding turns a VISIBLE view GONE. An INVISIBLE view is left INVISIBLE when hidden,
     * because only VISIBLE counts as shown.
     */
    public static void showWidget(View view, boolean show) {
        if (view == null)
            return;
        boolean isChange = false;
        int visibility = View.GONE;
        if (show) {
            if (view.getVisibility() != View.VISIBLE) {
                visibility = View.VISIBLE;
                isChange = true;
            }
        } else {
            if (view.getVisibility() == View.VISIBLE) {
                visibility = View.GONE;
                isChange = true;
            }
        }
        if (isChange) {
            view.setVisibility(visibility);
        }
    }

        /**
         * 根据手机的分辨率从 dp 的单位 转成为 px(像素)
         */
    public static int dip2px(float dpValue, float density) {
        // Adding 0.5 before the int cast rounds positive results to the nearest pixel. For
        // example, 3 dp at density 1.5 gives 4.5, plus 0.5 is 5.0, which becomes 5.
        return (int) (dpValue * density + 0.5f);
    }

    /**
     * 根据手机的分辨率从 sp 的单位 转成为 px(像素)
     */
    public static int sp2px(float spValue, float fontScale) {
        // Uses the same rounding with fontScale as the factor. For example, 14 sp at 1.15 is 16.1,
        // plus 0.5 is 16.6, which is cast to 16.
        return (int)(spValue * fontScale + 0.5f);
    }

    /**
     * The shown names of each device kind's settings; a scene state's value is an index into these
     * (a value past the end falls back to 0).
     */
    public static final String[] AirModels = {"自动", "制冷", "制热", "除湿", "送风"};
    /** Oven bake modes by SceneDeviceListAdapter's index of the load bits (lower, upper, both elements). */
    public static final int[] BakeModelTxtIDs = {R.string.bake_model_lower_txt, R.string.bake_model_upper_txt, R.string.bake_model_both_txt};
    public static final String[] AirWinds = {"自动", "低风", "中风", "高风"};
    public static final String[] AirSleeps = {"关", "开"};
    public static final String[] AirCleanerModels = {"自动", "手动", "睡眠"};
    public static final String[] AirCleanerWinds = {"低速", "中速", "高速"};
    public static final String[] WasherModels = {"标准", "快洗", "大物", "轻柔"};
    public static final String[] LightModels = {"白光", "暖光", "夜灯"};

    /**
     * A delay given as a count of minutes in text, shown as hours and minutes; empty, zero or
     * unreadable text is no delay.
     */
    public static String getDelayTimeString(String minutes) {
        int total = 0;
        try {
            // Surrounding spaces are trimmed before parsing. Null, empty or unparsable text all
            // count as 0.
            total = TextUtils.isEmpty(minutes) ? 0 : Integer.parseInt(minutes.trim());
        } catch (NumberFormatException e) {
            total = 0;
        }
        // Negative counts are treated the same as zero.
        if (total <= 0) {
            return "不延时";
        }
        int hour = total / 60;
        int minute = total % 60;
        // Hours appear only when nonzero, and minutes appear when nonzero or when there are no
        // hours. So 90 gives 1小时30分钟, 120 gives 2小时, and 45 gives 45分钟.
        return (hour > 0 ? hour + "小时" : "") + (minute > 0 || hour == 0 ? minute + "分钟" : "");
    }

}
