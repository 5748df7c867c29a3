/*
 * Groups int constants for live-view playback state, pan-tilt directions and speed, playback entry
 * mode, preset commands, request codes and share modes.
 */
package com.mivaro.wjacamera.util;

/**
 * Values repeat across groups: 1 is STATUS_START, UI_FROM_ALARM, REQUEST_IMAGR_EFFECT and
 * SHARE_MODE_WEIXIN, and 0 is both STATUS_INIT and PTZ_UP. A value therefore has meaning only
 * together with the group it was read for. WjaMusicListenDialog acts only on STATUS_PLAY and
 * STATUS_PAUSE.
 */
public class WjaRealPlayStatus {

    /**
     * 开始播放
     */
    public static final int STATUS_START = 1;

    /**
     * 关闭播放
     */
    public static final int STATUS_STOP = 2;

    /**
     * 播放/重新播放
     */
    public static final int STATUS_PLAY = 3;

    /**
     * 暂停
     */
    public static final int STATUS_PAUSE = 4;

    /**
     * 播放模式切换
     */
    public static final int STATUS_DECRYPT = 5;

    /**
     * 初始化
     */
    public static final int STATUS_INIT = 0;

    /**
     * 转动云台(上)
     */
    public static final int PTZ_UP = 0;
    /**
     * 转动云台(下)
     */
    public static final int PTZ_DOWN = 1;
    /**
     * 转动云台(左)
     */
    public static final int PTZ_LEFT = 2;
    /**
     * 转动云台(右)
     */
    public static final int PTZ_RIGHT = 3;
    /**
     * 转动云台(水平180度翻转)
     */
    public static final int PTZ_FLIP = 4;

    /**
     * 单击告警跳转
     */
    public static final int UI_FROM_ALARM = 1;

    /**
     * 默认播放方式
     */
    public static final int UI_NORMAL = 0;

    /**
     * 加密播放方式
     */
    public static final int UI_FROM_COVER = 2;

    /**
     * 方向默认速度
     */
    public static final int PTZ_SPEED_DEFAULT = 3;

    /**
     * 设置预置点
     */
    public static final int PRESET_SET = 7;
    /**
     * 清除预置点
     */
    public static final int PRESET_CLEAN = 8;
    /**
     * 跳转预置点
     */
    public static final int PRESET_GOTO = 9;

    /**
     * 画质选择请求码
     */
    public static final int REQUEST_IMAGR_EFFECT = 1;

    /**
     * 关闭加密请求码
     */
    public static final int REQUEST_CLOSE_ENCRYPT = 2;

    /**
     * 设置密码请求码
     */
    public static final int REQUEST_SET_PASSWORD = 3;

    /**
     * 微信分享
     */
    public static final int SHARE_MODE_WEIXIN = 1;

    /**
     * 移动分享
     */
    public static final int SHARE_MODE_MOVEMENT = 2;

    /**
     * 短信分享
     */
    public static final int SHARE_MODE_SMS = 3;
}
