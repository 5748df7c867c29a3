/*
 * Shared constants: two activity request codes, relative endpoint paths for measurement users,
 * records, history and targets, two key strings, and mutable static fields for the current device
 * and user context.
 */
package com.mivaro.bluetooth.commonfatscale.constants;

public class ActionConstants {
    public static final int REQUEST_CODE_HEALTHY_SERVICE_ACT = 105;
    public static final int REQUEST_CODE_MAINACTIVITY_FAMILYMEMBER = 100;

    /**
     * Relative paths with no leading slash or host part.
     */
    public static final String QUERY_USER = "bluetooth/queryUserBluetoothMeasureRecord";
    public static final String QUERY_HISTORY = "bluetooth/queryMeaSureUserRecordList";
    /**
     * The hisStatus paths end in .htm, unlike the bluetooth paths.
     */
    public static final String CREATE_HISTORY = "hisStatus/addStatus.htm";
    public static final String DELETE_HISTORY = "hisStatus/deleteStatus.htm";
    public static final String REMOVE_HISTORY = "bluetooth/removeMeasureInfo";
    public static final String REPORT_MEASURE_RECORD = "bluetooth/reportMeaSureUserRecord";
    public static final String CREATE_USER = "bluetooth/addMeaSureUser";
    /**
     * DELETE_USER2 and DELETE_USER point to different endpoints, so choose by path, not by
     * constant name.
     */
    public static final String DELETE_USER2 = "bluetooth/deleteMeaSureUser";
    public static final String DELETE_USER = "bluetooth/deleteBluetoothRecord";
    public static final String UPDATE_USER = "bluetooth/editMeaSureUser";
    /**
     * These static fields start null and are not final, so any code can overwrite them; each holds
     * one value shared by the whole process.
     */
    public static String MAC_ID;
    public static String MODEL_ID;
    public static String FAMILY_ID;
    public static String USER_ID;
    public static String DEVICE_ID;
    public static String TITLE;
    /**
     * Not final despite its constant-style name; it holds an action string that can be reassigned.
     */
    public static String FINISH_SENSSUNMAINACTIVITY = "com.mivaro.bluetooth.senssunfatscale2.DrarebexMainActivity.finish.action";

    public static final String MEASUREUSER_ID = "measureUserId";
    public static final String NICK_NAME = "nickName";
    /**
     * 目标体重基础接口
     */
    public static final String TARGET_LIST = "bluetooth/queryUserMeaSureTargetList";
    public static final String ADD_TARGET = "bluetooth/addMeaSureTarget";
    public static final String TARGET_DEL = "bluetooth/deleteUserMeaSureTarget";
    /**
     * 查询用户体重列表
     */
    public static final String QUERY_USER_LIST = "bluetooth/queryMeasureHistory";
    public static final String QUERY_WEEK_SUMMARY = "bluetooth/queryWeekSummary";
    public static final String WEIGHT_HONOR_SHARE = "bluetooth/shareWeekSummary";
}
