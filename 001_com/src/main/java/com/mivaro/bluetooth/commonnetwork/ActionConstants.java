/*
 * Holds three path strings under commonBluetooth/, one each for reporting status, querying status
 * history and deleting status records.
 */
package com.mivaro.bluetooth.commonnetwork;

public class ActionConstants {
    /**
     * 上报记录
     */
    public static String REPORT_STATUS   = "commonBluetooth/reportStatus";
    /**
     * 查询记录
     */
    public static String QUERY_STATUS_HISTORY   = "commonBluetooth/queryStatusHistory";
    /**
     * 删除历史数据
     */
    public static String DEL_STATUS_RECORD   = "commonBluetooth/delStatusRecord";
}
