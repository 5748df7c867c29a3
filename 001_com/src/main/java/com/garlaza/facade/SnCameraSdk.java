/*
 * Declares the control surface an app uses to drive one camera. initSDK hands over the device ID,
 * credentials, connection mode, play layout and an SnCameraSdkListener, and uninitSDK undoes it;
 * initPlaybackSDK and uninitPlaybackSDK bracket playback of a recorded TVideoFile in an ImageView.
 * Live viewing, playback, PTZ movement, snapshots, local recording, audio and talk are driven by
 * direct calls that return an int. Device settings come in pairs: a getter that reports through a
 * feature-specific callback, and a setter offered both bare and with a ResultCallBack that
 * receives onSuccess or onFail. The codes for connection mode, environment and presets are defined
 * in SnCameraSdkConfig.
 */
package com.garlaza.facade;

import android.content.Context;
import android.widget.ImageView;

import com.Player.Source.Date_Time;
import com.Player.Source.TDateTime;
import com.Player.Source.TVideoFile;
import com.garlaza.order.ResultCallBack;
import com.garlaza.order.cameraparam.CameraParamCallBack;
import com.garlaza.order.human.HumanDetectionCallBack;
import com.garlaza.order.light.IndicatorLightCallBack;
import com.garlaza.order.mask.OneKeyMaskCallBack;
import com.garlaza.order.motion.MotionDetectCallBack;
import com.garlaza.order.preset.AutoTourConfigCallBack;
import com.garlaza.order.preset.PresetPtzTourCallBack;
import com.garlaza.order.record.RecordCalendarCallBack;
import com.garlaza.order.record.RecordEventCallBack;
import com.garlaza.order.storage.StorageInfoCallBack;
import com.garlaza.order.storage.StroageFileCallBack;
import com.garlaza.order.track.DetectTrackCallBack;
import com.garlaza.play.GetStreamCallBack;
import com.garlaza.play.PlayLayout;
import com.garlaza.play.SnapCallBack;
import com.garlaza.play.StartRecordVideoCallBack;
import com.garlaza.play.StopRecordVideoCallBack;
import com.garlaza.playback.PlaybackListener;

public interface SnCameraSdk {
    /**
     * 初始化SDK
     *
     * @param context       上下文
     * @param did           设备ID
     * @param user          用户名
     * @param psd           用户密码
     * @param connectMode   连接模式（AP模式/P2P模式/离线模式）
     * @param maxConnectNum 最大能够登录的连接数
     * @param env           接入环境（测试环境/预生产环境/线上环境）
     * @param playlayout    播放布局
     * @param listener      状态监听
     */
    int initSDK(Context context, String did, String user, String psd, int connectMode,
                int maxConnectNum, int env, PlayLayout playlayout, SnCameraSdkListener listener);

    /**
     * Shorter initSDK that leaves out maxConnectNum and env; the implementation decides what
     * stands in for them.
     */
    int initSDK(Context context, String did, String user, String psd, int connectMode,
                PlayLayout playlayout, SnCameraSdkListener listener);

    /**
     * Playback entry point separate from initSDK: it renders one recorded TVideoFile into a plain
     * ImageView instead of a PlayLayout and reports through a PlaybackListener.
     */
    int initPlaybackSDK(final Context mContext, final ImageView imageView, TVideoFile video, PlaybackListener listener);

    /**
     * Unlike the no-argument startPlayback, this bounds the played span by a start and an end
     * TDateTime.
     */
    int startPlayback2(TDateTime startTime, TDateTime endTime);

    /**
     * Counterpart of initPlaybackSDK that releases the playback session.
     */
    int uninitPlaybackSDK();

    /**
     * 开启日志(true为打开日志,false为关闭日志)
     *
     * @param isOpen
     */
    int openLog(boolean isOpen);

    /**
     * 反初始化
     */
    int uninitSDK();

    /**
     * 开始播放
     */
    int startPlay();

    /**
     * 重新开始播放
     */
    int restartPlay();

    /**
     * 手动关闭Camera连接
     */
    int stopPlay();

    /**
     * 播放视频
     */
    int startPlayback();

    /**
     * 播放视频快进
     */
    int forwardPlayback(int speedId);

    /**
     * 播放视频后退
     */
    int backwardPlayback(int speedId);

    /**
     * 暂停播放
     */
    int pausePlay();

    /**
     * 暂停播放
     */
    int pausePlayback();

    /**
     * 停止播放
     */
    int stopPlayback();

    /**
     * 获取当前播放状态
     */
    int getPlaybackState();

    /**
     * Chooses the stream type by number and delivers the outcome through GetStreamCallBack.
     */
    int setStreamType(int streamType, GetStreamCallBack getStreamCallBack);

    /**
     * No-argument form; the implementation decides which stream type it selects.
     */
    int setStreamType();

    int getStreamType();

    /**
     * 控制抬头和低头
     */
    int setPTZ(byte ptzControl);

    /**
     * ptz方向调节
     *
     * @param action
     */
    int startPTZ(byte action);

    /**
     * 停止ptz调节
     */
    int stopPTZ();

    /**
     * 视频截图
     *
     * @param path
     */
    int snap(String path);

    /**
     * Adds a file-name prefix to snap(path, callback) and reports the result to the SnapCallBack.
     */
    int snap(String path, String prefix, SnapCallBack callback);

    /**
     * Same as the prefixed snap, but takes the image from playback rather than from the live view.
     */
    int snapPlayback(String path, String prefix, SnapCallBack callback);

    /**
     * 视频截图
     *
     * @param path
     * @param callback
     */
    int snap(String path, SnapCallBack callback);

    /**
     * Playback counterpart of snap(path, callback).
     */
    int snapPlayback(String path, SnapCallBack callback);

    /**
     * 开始录像
     *
     * @param path
     * @param fileName
     * @param startCallBack
     */
    int startRecordVideo(String path, String fileName, StartRecordVideoCallBack startCallBack);

    /**
     * 停止录像
     *
     * @param stopCallBack
     */
    int stopRecordVideo(StopRecordVideoCallBack stopCallBack);

    /**
     * 判断设备是否在录像
     */
    int getRecordVideo();

    /**
     * 开启/关闭声音
     */
    int setAudio();

    /**
     * 开启/关闭声音
     *
     * @param playerID
     */
    int setAudio(int playerID);

    /**
     * 获取当前声音状态
     */
    int getAudio();

    /**
     * 开启对讲
     *
     * @param state
     */
    int setTalk(int state);

    /**
     * No-argument talk switch, beside setTalk(int), which takes an explicit state.
     */
    int setTalk();

    /**
     * Reads the current talk state, as getAudio does for sound.
     */
    int getTalk();

    /**
     * 开启/关闭一键遮蔽
     */
    int setOneKeyMaskVideo(int maskType);

    /**
     * Same mask switch, with the outcome reported to ResultCallBack.
     */
    int setOneKeyMaskVideo(int maskType, ResultCallBack resultCallBack);

    /**
     * Reads the mask setting asynchronously; the value arrives in OneKeyMaskCallBack.
     */
    int getOneKeyMaskVideo(OneKeyMaskCallBack oneKeyMaskCallBack);

    /**
     * 开始/停止巡航 （巡航所在独立模块）
     *
     * @param isStart
     */
    int setManualTour(int isStart);

    /**
     * Manual tour start or stop that reports its outcome to ResultCallBack; the same bare and
     * with-callback pairing repeats for the setters below.
     */
    int setManualTour(int isStart, ResultCallBack resultCallBack);

    /**
     * 设置/清除自动巡航模块（巡航所在独立模块）
     *
     * @param isStart
     */
    int setAutoTour(int isStart);

    /**
     * Callback form of setAutoTour.
     */
    int setAutoTour(int isStart, ResultCallBack resultCallBack);

    /**
     * 添加/删除自动巡航点（巡航所在独立模块）
     *
     * @param gId
     * @param index
     */

    int addAutoTourTime(int gId, int index);

    /**
     * gId and index select the tour point to add, and this form reports the outcome to
     * ResultCallBack.
     */
    int addAutoTourTime(int gId, int index, ResultCallBack resultCallBack);

    /**
     * Removal counterpart of addAutoTourTime, addressed by the same gId and index.
     */
    int deleteAutoTourTime(int gId, int index);

    /**
     * Callback form of deleteAutoTourTime.
     */
    int deleteAutoTourTime(int gId, int index, ResultCallBack resultCallBack);

    /**
     * 获取自动巡航配置模块（巡航所在独立模块）
     */

    int getAutoTourConfig(AutoTourConfigCallBack autoTourConfigCallBack);

    /**
     * 获取自动升序巡航配置模块（巡航所在独立模块）
     */
    int getAutoTourConfigAscendingOrder(AutoTourConfigCallBack autoTourConfigCallBack);

    /**
     * 获取预置点（巡航所在独立模块）
     */
    int getPresetPosition(PresetPtzTourCallBack presetPtzTourCallBack);

    /**
     * NPC_D_MON_PTZ_CMD_CLE_PRESET \ NPC_D_MON_PTZ_CMD_SET_PRESET ,进行预置点设置（巡航所在独立模块）
     *
     * @param prTye
     * @param number
     * @param label
     */
    int setPresetPosition(int prTye, int number, String label);

    /**
     * prTye takes NPC_D_MON_PTZ_CMD_SET_PRESET or NPC_D_MON_PTZ_CMD_CLE_PRESET from
     * SnCameraSdkConfig, number picks the preset slot and label names it; the outcome goes to
     * ResultCallBack.
     */
    int setPresetPosition(int prTye, int number, String label, ResultCallBack resultCallBack);

    /**
     * 清除预制点(巡航所在独立模块)
     *
     * @param prTye
     * @param number
     */
    int clearPresetPosition(int prTye, int number);

    /**
     * Callback form of clearPresetPosition, which still takes prTye just as setPresetPosition
     * does.
     */
    int clearPresetPosition(int prTye, int number, ResultCallBack resultCallBack);

    /**
     * Reads the motion-detection settings into MotionDetectCallBack.
     */
    int getMotionDetect(MotionDetectCallBack motionDetectCallBack);

    /**
     * 启动/关闭动检功能
     *
     * @param isOpen
     */
    int setMotionDetect(int isOpen);

    /**
     * Callback form of setMotionDetect.
     */
    int setMotionDetect(int isOpen, ResultCallBack resultCallBack);

    /**
     * 获取/开启关闭人形侦听报警功能，轮廓算法
     *
     * @param humanDetectionCallBack
     */
    int getHumanDetection(HumanDetectionCallBack humanDetectionCallBack);

    /**
     * isAlarm switches the human-detection alarm that getHumanDetection reports.
     */
    int setHumanDetection(int isAlarm);

    /**
     * Callback form of setHumanDetection.
     */
    int setHumanDetection(int isAlarm, ResultCallBack resultCallBack);

    /**
     * 获取/打开关闭人形跟随功能，轮廓算法
     *
     * @param detectTrackCallBack
     */
    int getDetectTrack(DetectTrackCallBack detectTrackCallBack);

    /**
     * followType selects the human-following mode that getDetectTrack reports.
     */
    int setDetectTrack(int followType);

    /**
     * Callback form of setDetectTrack.
     */
    int setDetectTrack(int followType, ResultCallBack resultCallBack);

    /**
     * 获取/设置指示灯状态(仅支持有指示灯型号)
     *
     * @param indicatorLightCallBack
     */
    int getIndicatorLightStatus(IndicatorLightCallBack indicatorLightCallBack);

    /**
     * open switches the indicator light that getIndicatorLightStatus reports; the getter's comment
     * limits this to models that have one.
     */
    int setIndicatorLightStatus(int open);

    /**
     * Callback form of setIndicatorLightStatus.
     */
    int setIndicatorLightStatus(int open, ResultCallBack resultCallBack);

    /**
     * 获取录像档案信息
     */
    int getRecordEventDateMask(String did, int year, int month, RecordCalendarCallBack recordCalendarCallBack);

    /**
     * 获取录像事件信息(内部参数)
     */
    int getRecordEvent(RecordEventCallBack recordEventCallBack);

    /**
     * 设置录像事件信息(内部参数)
     *
     * @param recordEvent
     */
    int setRecordEvent(String recordEvent);

    /**
     * Callback form of setRecordEvent; recordEvent is text, such as the RECORD_ strings in
     * SnCameraSdkConfig.
     */
    int setRecordEvent(String recordEvent, ResultCallBack resultCallBack);

    /**
     * 获取容量信息
     *
     * @param storageInfoCallBack
     */
    int getStorageCapacity(StorageInfoCallBack storageInfoCallBack);

    /**
     * 获取存储中的录像文件（内部参数）
     *
     * @param StorageLocation
     * @param StartTime
     * @param EndTime
     * @param stroageFileCallBack
     */
    int getStorageFile(int StorageLocation, Date_Time StartTime, Date_Time EndTime, StroageFileCallBack stroageFileCallBack);

    /**
     * 格式化 sd卡（内部参数）
     */
    int formatStorage();

    /**
     * Callback form of formatStorage.
     */
    int formatStorage(ResultCallBack resultCallBack);

    /**
     * 设置摄像头参数（翻转）
     *
     * @param channelID
     * @param capDirection
     */
    int setPictureOverturn(int channelID, int capDirection);

    /**
     * channelID selects the camera channel and capDirection the flip setting; the outcome goes to
     * ResultCallBack.
     */
    int setPictureOverturn(int channelID, int capDirection, ResultCallBack resultCallBack);

    /**
     * 获取摄像头参数（翻转）
     *
     * @param cameraParamCallBack
     */
    int getPictureOverturn(CameraParamCallBack cameraParamCallBack);

    /**
     * sdk版本号
     */
    String getSdkVersion();
}
