/*
 * Defines int codes for the success and failure outcomes of adding a user and uploading data, plus
 * two network-failure codes; all six values are distinct.
 */
package com.mivaro.bluetooth.scianihealth.constant;

public class ConstantMsgWhat {
    // 新增用户成功
    public static final int ADD_OWNER_SUCCESS = 0x0A;
    // 新增用户失败
    public static final int ADD_OWNER_FAIL = 0x14;

    // 上传数据OK
    public static final int UPLOAD_DATA_SUCCESS = 0x0B;
    // 上传数据失败
    public static final int UPLOAD_DATA_FAIL = 0x15;

    // 网络异常
    public static final int NET_ON_FAIL = 0x6E;
    // 上传网络数据异常
    public static final int NET_ON_FAIL_UPLOAD_DATA = 0x6F;
}
