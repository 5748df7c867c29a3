/*
 * Holds process-wide strings for this package: mutable static ids (user, family, device, MAC,
 * model) and a title, null until some code assigns them and readable by any code; fixed relative
 * request paths for creating, updating, deleting and querying user records and history status; and
 * an action string. Callers must set the mutable fields before code that reads them.
 */
package com.mivaro.bluetooth.omiyafatscale.constants;

public class ActionConstants {
    public static  String USER_ID;
    public static  String FAMILY_ID;
    public static  String DEVICE_ID;
    public static  String MAC_ID;
    public static String MODEL_ID;
    public static  String TITLE;
    /**
     * 获取智能体重秤记录列表url
     */
    public static final String QUERY_USER = "bluetooth/queryUserBluetoothMeasureRecord";

    /**
     * 获取智能体重秤历史状态url
     */
    public static final String QUERY_HISTORY = "hisStatus/getStatus.htm";
    /**
     * 创建智能体重秤用户url
     */
    public static final String CREATE_USER = "bluetooth/createBluetoothRecord";

    /**
     * 修改智能体重秤用户url
     */
    public static final String UPDATE_USER = "bluetooth/updateBluetoothRecord";
    /**
     * 删除智能体重秤用户url
     */
    public static final String DELETE_USER = "bluetooth/deleteBluetoothRecord";
    /**
     * 创建智能体重秤历史状态url
     */
    public static final String CREATE_HISTORY = "hisStatus/addStatus.htm";

    /**
     * 删除智能体重秤历史状态url
     */
    public static final String DELETE_HISTORY = "hisStatus/deleteStatus.htm";


    public static String FINISH_SENSSUNMAINACTIVITY = "com.mivaro.bluetooth.senssunfatscale.DrarebexMainActivity.finish.action";
}
