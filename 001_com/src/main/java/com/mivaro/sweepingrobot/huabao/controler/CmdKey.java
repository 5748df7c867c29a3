/*
 * Holds the state names used both to look up values in a device state set and as keys in command
 * JSON sent to the robot. Most keys share the SN_ prefix; the fault and online-status keys use
 * camel-case names instead, so their values must match the device's state names exactly.
 */
package com.mivaro.sweepingrobot.huabao.controler;

public class CmdKey {
    public static String SN_MODE = "SN_MODE";//扫地机工作模式
    public static String SN_DIRECTION = "SN_DIRECTION";//遥控
    public static String SN_PAUSE = "SN_PAUSE";//暂停
    public static String SN_CLEANTIME = "SN_CLEANTIME";//当前清洁时长
    public static String SN_CLEANAREA = "SN_CLEANAREA";//当前清洁面积
    /**
     * The value is "faultWarn", not an SN_ name, unlike the field name suggests.
     */
    public static String SN_FAULTWARN = "faultWarn";//故障代码
    public static String SN_BATTERY = "SN_BATTERY";//电量
    public static String SN_BRUSHTIME = "SN_BRUSHTIME";//主刷累计运行时长
    public static String SN_BRUSHRESET = "SN_BRUSHRESET";//重置主刷累计运行时长
    public static String SN_FILTERRESET = "SN_FILTERRESET";//重置滤网累计运行时间
    public static String SN_FILTER_MESH_HOURS = "SN_FILTER_MESH_HOURS";//滤网累计运行时长
    public static String SN_BATTERYRESET = "SN_BATTERYRESET";//电池重置
    public static String SN_CLEANINGSPEED = "SN_CLEANINGSPEED";//地刷电阻
    public static String SN_BATTERYSTATUS = "SN_BATTERYSTATUS";//电池体检

    public static String SN_WORKTIME = "SN_WORKTIME";//总运行时长
    public static String SN_STATUS = "SN_STATUS";//扫地机工作状态
    public static String SN_TIMER_ON = "SN_TIMER_ON";// 预约开
    public static String SN_TIMER_OFF = "SN_TIMER_OFF";// 预约关
    public static String O_MAP_SEQ = "O_MAP_SEQ";//地图号
    /**
     * The value is "onlineStatus", with no SN_ prefix.
     */
    public static String ONLINESTATUS = "onlineStatus";//在线状态
}
