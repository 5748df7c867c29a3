/*
 * String codes for jump actions, link types and message display positions, all kept as strings
 * rather than numbers.
 */
package com.mivaro.smarthome.shpushbusinessmodule.config;

/**
 * desc   : 通用跳转Action
 */
public class ActionConstants {


    /**
     * Action codes run from 2001 to 2008 for in-app screens, with 3001 for the video screenshot
     * screen.
     */
    public static final String ACTION_PANEL = "2001";// 跳设备控制面板界面
    public static final String ACTION_HOME = "2002";// 智能家居首页
    public static final String ACTION_SUBJECT = "2003";  // 跳原生专题页
    public static final String ACTION_FEED_BACK = "2004";  // 跳意见反馈界面
    public static final String ACTION_MESSAGE_LIST = "2005";  // 跳原生消息列表页
    public static final String ACTION_CAMERA_PALYBACK = "2006";// 跳摄像头回看
    public static final String ACTION_BANGKE = "2007";// 跳坐席登录
    public static final String ACTION_CLOUD_SERVICE = "2008";// 跳去用户开通界面
    public static final String ACTION_VIDEO = "3001";// 跳视频截图界面

    // 链接类型
    public static final String NO_LINK = "0";// 无链接
    /**
     * Link types take the values 0 for none, 1 for in-app and 2 for external.
     */
    public static final String NATIVE_LINK = "1";// 应用内链接
    public static final String OUTER_LINK = "2";// 外链接

    // 消息显示位置
    public static final String HOME_DISPLAY = "1"; //消息中心
    public static final String GLOBAL_DISPLAY = "1"; //全局消息
}
