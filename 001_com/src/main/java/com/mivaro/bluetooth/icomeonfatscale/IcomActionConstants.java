/*
 * String constants for the fat scale code: five short text keys, then nine request paths, eight of
 * them under the commonBluetooth prefix and grouped by kind of operation, plus one share path. No
 * path has a leading slash, so any base address joined to them must supply the separator.
 */
package com.mivaro.bluetooth.icomeonfatscale;

public class IcomActionConstants {

	/**
	 * mac地址
	 */
	public static final String MAC_ID = "mac_id";
	/**
	 * url路径
	 */
	public static final String URL_PATH = "url_path";
	/**
	 * 机型id
	 */
	public static final String MODEL_ID = "model_id";

	/**
	 * 登陆用户信息,userinfo
	 */
	public static final String USERINFO = "userinfo";
	/**
	 * 用户标识
	 */
	public static final String SERIALNUM = "serialNum";

	/**
	 * 体脂称操作接口（根据路径分类）
	 */
	// 设备相关操作(控制类、上报类)
	public static final String REPORT_STATUS = "commonBluetooth/reportStatus";
	// 设备相关操作(删除类)
	public static final String DEL_STATUS_RECORD = "commonBluetooth/delStatusRecord";
	/**
	 * The path text says Fitness where the constant names only say TARGET, and paths are matched
	 * exactly as written.
	 */
	public static final String DEL_USER_TARGET = "commonBluetooth/delUserFitnessTarget";
	// 设备相关操作(查询类)
	public static final String QUERY_STATUS_HISTORY = "commonBluetooth/queryStatusHistory";
	public static final String QUERY_USER_DATA = "commonBluetooth/queryUserLatestData";
	public static final String QUERY_USER_TARGET = "commonBluetooth/queryUserFitnessTargetList";
	public static final String QUERY_WEEK_SUMMARY = "commonBluetooth/queryWeekSummary";
	// 设备相关操作(设置类)
	public static final String SAVE_USER_TARGET = "commonBluetooth/saveUserFitnessTarget";

	/** 通用的分享接口显示 **/
	public static final String SHARE_CONTENT = "share/shareContent";
}
