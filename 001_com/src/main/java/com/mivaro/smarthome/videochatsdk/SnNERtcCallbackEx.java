package com.mivaro.smarthome.videochatsdk;

import android.graphics.Rect;

import com.netease.lava.nertc.sdk.stats.NERtcAudioVolumeInfo;

/**
 * 实时音视频SDK 回调接口扩展
 */
public interface SnNERtcCallbackEx extends SnNERtcCallBack {

    /**
     * 音频默认播放设备切换回调
     *
     * @param selectedDevice 当前激活的设备类型
     */
    void onAudioDeviceChanged(int selectedDevice);

    /**
     * 音频设备状态变化回调
     *
     * @param deviceType  设备录音/播放设备类型
     * @param deviceState 设备状态
     */
    void onAudioDeviceStateChange(int deviceType, int deviceState);

    /**
     * 音效播放完成回调
     *
     * @param effectId 音效 ID
     */
    void onAudioEffectFinished(int effectId);

    /**
     * 本地伴音文件状态改变的回调
     *
     * @param reason 状态改变原因
     */
    void onAudioMixingStateChanged(int reason);

    /**
     * 本地伴音文件时间戳的回调
     *
     * @param timestampMs 时间戳，单位 ms
     */
    void onAudioMixingTimestampUpdate(long timestampMs);

    /**
     * 相机曝光位置改变回调
     *
     * @param rect 相机曝光位置
     */
    void onCameraExposureChanged(Rect rect);

    /**
     * 相机对焦位置改变回调
     *
     * @param rect 相机自动对焦位置
     */
    void onCameraFocusChanged(Rect rect);

    /**
     * 房间连接状态改变回调
     *
     * @param state 状态
     * @param reason 原因
     */
    void onConnectionStateChanged(int state, int reason);

    /**
     * 网络连接类型发生改变时发出通知
     *
     * @param newConnectionType 新的网络连接类型
     */
    void onConnectionTypeChanged(int newConnectionType);

    /**
     * 发生错误回调
     *
     * @param error 错误码
     */
    void onError(int error);

    /**
     * 首次接收到音频数据
     *
     * @param uid
     *            用户id
     */
    void onFirstAudioDataReceived(long uid);

    /**
     * 第一帧音频数据解码成功
     *
     * @param uid 用户id
     */
    void onFirstAudioFrameDecoded(long uid);

    /**
     * 首次接收到视频数据
     *
     * @param uid 用户ID
     */
    void onFirstVideoDataReceived(long uid);

    /**
     * 首次视频数据解码成功
     *
     * @param uid    用户id
     * @param width  宽
     * @param height 高
     */
    void onFirstVideoFrameDecoded(long uid, int width, int height);

    /**
     * 直播推流状态回调
     *
     * @param taskId       直播任务id
     * @param pushUrl      推流地址
     * @param resultCode   返回状态码
     */
    void onLiveStreamState(String taskId, String pushUrl, int resultCode);

    /**
     * 报告本地用户的音量
     *
     * @param volume 语音音量
     */
    void onLocalAudioVolumeIndication(int volume);

    /**
     * 重新加入房间的回调
     *
     * @param result 返回码
     * @param channelId 房间id
     */
    void onReJoinChannel(int result, long channelId);

    /**
     * 正在重连服务器的事件
     */
    void onReconnectingStart();

    /**
     * 报告远端用户的音量信息
     *
     * @param volumeArray 远端用户音量数组
     * @param totalVolume 混音后的总音量
     */
    void onRemoteAudioVolumeIndication(NERtcAudioVolumeInfo[] volumeArray, int totalVolume);

    /**
     * 远端用户音频静音的回调
     *
     * @param uid 用户id
     * @param mute 是否静音
     */
    void onUserAudioMute(long uid, boolean mute);

    /**
     * 子流开启回调
     * @param uid 用户id
     * @param maxProfile 最大分辨率
     */
    void onUserSubStreamVideoStart(long uid, int maxProfile);

    /**
     * 子流结束回调
     * @param uid 用户id
     */
    void onUserSubStreamVideoStop(long uid);

    /**
     * 远端用户视频静音的回调
     *
     * @param uid 用户id
     * @param mute 是否静音
     */
    void onUserVideoMute(long uid, boolean mute);

    /**
     * 用户视频分辨率变化回调
     * @param uid 用户id
     * @param maxProfile 最大分辨率
     */
    void onUserVideoProfileUpdate(long uid, int maxProfile);

    /**
     * 视频设备状态回调
     * @param deviceEvent 设备状态
     */
    void onVideoDeviceStageChange(int deviceEvent);

    /**
     *
     * 警告的回调
     *
     * @param warningCode 警告码
     */
    void onWarning(int warningCode);
}
