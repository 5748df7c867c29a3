package com.mivaro.smarthome.videochatsdk;

/**
 * NERtc SDK 回调接口
 */
public interface SnNERtcCallBack {

    /**
     * 加入房间的回调, 表示是否成功加入
     *
     * @param result      错误码: 0表示加入成功
     * @param channelId   房间ID
     * @param elapsed     加入房间耗时
     */
    void onJoinChannel(int result, long channelId, long elapsed);

    /**
     * 离开房间的回调
     *
     * @param result       错误码
     */
    void onLeaveChannel(int result);

    /**
     * 离线通知
     *
     * @param reason 离线原因
     */
    void onDisconnect(int reason);

    /**
     * 用户加入
     *
     * @param uid    用户ID
     */
    void onUserJoined(long uid);

    /**
     * 别人离开房间回调
     *
     * @param uid 用户id
     * @param reason 离开原因
     */
    void onUserLeave(long uid, int reason);

    /**
     * 主播角色切换
     *
     * @param oldRole 原身份
     * @param newRole 新身份
     */
    void onClientRoleChange(int oldRole, int newRole);

    /**
     * 用户开启视频
     *
     * @param uid 用户id
     * @param maxProfile 最大分辨率
     */
    void onUserVideoStart(long uid, int maxProfile);

    /**
     * 视频结束
     *
     * @param uid 用户id
     */
    void onUserVideoStop(long uid);

    /**
     * 远端用户开启音频
     *
     * @param uid 用户id
     */
    void onUserAudioStart(long uid);

    /**
     * 远端用户停止音频
     *
     * @param uid 用户id
     */
    void onUserAudioStop(long uid);
}
