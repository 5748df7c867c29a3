/*
 * Holds string constants for the remote-control plugin: an Intent extra key, names and name
 * prefixes for virtual device state, and device category codes.
 */
package com.mivaro.smarthome.dynamicload.plugin;

/**
 * [功能描述]远控插件参数 <p>
 */
public class RemoteConstant {
	/**
	 * DownloadManger puts this as a boolean Intent extra set to true on every launch of
	 * ProxyPanelActivity; the H5 WebView launch does not carry it.
	 */
	public  static final String	REMOTE_VIRTUAL = "virtual";
	/**
	 * These three values end in an underscore, so they are prefixes rather than complete names.
	 */
	public static final String VIRTUAL_SLEEP = "Virtual_SLEEP_";
	public static final String VIRTUAL_STATUS = "Virtual_Status_";
	public static final String VIRTUAL_POWER = "Virtual_Power_";

	public static final String VIRTUAL_FILE_NAME = "Virtual_File";
	public static final String VIRTUAL_HEALTH_POT_STATUS = "Virtual_health_pot_status"; // 养生壶虚拟
	public static final String VIRTUAL_LIGHT_STATUS = "Virtual_light_status"; // 灯虚拟
	public static final String VIRTUAL_LAMPBLACK_STATUS = "Virtual_lampblack_status"; // 抽油烟机灯

	/**
	 * Each category code is a 16-character digit string made of four 4-digit groups.
	 */
	public static final String WHIRLPOOL_NUMBER = "0001000500010000";  //惠而浦云洗衣机品类
	public static final String TCL_AC_NUMBER = "0001000200020000";   // tcl的空调品类
	public static final String CK_REFRIGERATOR_NUMBER = "0009000300010000";  //储氧冰箱品类
	public static final String SANYOWASHER_NUMBER = "0004000400010000";   //海尔三洋洗衣机，波轮，风火轮
	public static final String CHANGDIOVEN_NUMBER = "0011000100010000";   // 长帝微波炉品类
	public static final String AO_SMITH_NUMBER = "0007000600010000";   // 电热水器品类
	public static final String BREAD_MAKER_NUMBER = "0014003100010000";

}
