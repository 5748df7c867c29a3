/*
 * Receives NERtc engine events as an NERtcCallbackEx, shows a toast for a few disconnect, error,
 * connection and device-failure codes, and then passes each event with its original arguments to
 * the SnNERtcCallbackEx given at construction. It also holds session preferences: auto start of
 * local audio and video, auto subscribe flags, remote stream type and scale type. Callers read
 * these through getters and change them through setters. initParameters applies a new
 * NERtcParameters to SnRtc and then applies the two auto-start flags, so setAutoStartAudio and
 * setAutoStartVideo only take effect if called before it. The held Activity is used only to show
 * toasts.
 */
package com.mivaro.smarthome.videochatsdk;

import android.app.Activity;
import android.graphics.Rect;
import android.widget.Toast;

import com.netease.lava.base.thread.ThreadUtils;
import com.netease.lava.nertc.sdk.NERtcCallbackEx;
import com.netease.lava.nertc.sdk.NERtcParameters;
import com.netease.lava.nertc.sdk.stats.NERtcAudioVolumeInfo;
import com.netease.lava.nertc.sdk.video.NERtcRemoteVideoStreamType;

public class BaseVideoChatManager implements NERtcCallbackEx {
    private static final String CALLBACK_EX_TAG = "CALLBACK_EX_TAG";
    // 自动启动麦克风、摄像头
    private boolean mAutoStartAudio = true;
    /**
     * Read by initParameters together with mAutoStartAudio; both default to true, so local video
     * and audio start unless a setter turns them off first.
     */
    private boolean mAutoStartVideo = true;
    // 自动订阅视频
    private boolean mAutoSubscribeVideo = true;
    // 自动订阅音频
    private boolean mAutoSubscribeAudio = true;
    // 订阅视频流类型
    private NERtcRemoteVideoStreamType mSubVideoStreamType =
            NERtcRemoteVideoStreamType.kNERtcRemoteVideoStreamTypeHigh;
    // 视频缩放类型
    private int mVideoScaleType = 2;
    /**
     * May be null; every forwarding method checks it, so with no listener the events are dropped
     * after any toast has been shown.
     */
    private SnNERtcCallbackEx mSnNERtcCallBack;
    /**
     * Only showToast reads this; when it is null, toasts are skipped but forwarding still happens.
     */
    private Activity mActivity;

    /**
     * Neither argument is checked here; nulls are tolerated later by the guards in the callbacks
     * and in showToast.
     */
    public BaseVideoChatManager(Activity activity, SnNERtcCallbackEx callback) {
        mActivity = activity;
        mSnNERtcCallBack = callback;
    }

    public NERtcRemoteVideoStreamType getSubVideoStreamType() {
        return mSubVideoStreamType;
    }

    public int getVideoScaleType() {
        return mVideoScaleType;
    }

    public void initParameters() {
        NERtcParameters parameters = new NERtcParameters();
        // A freshly built NERtcParameters with no keys set is applied, so no custom parameter
        // values reach the engine from this method.
        SnRtc.getInstance().setParameters(parameters);
        //设置默认参数后，再调用开启音视频
        SnRtc.getInstance().enableLocalVideo(mAutoStartVideo);
        // Uses the flag values current at this moment; changing a flag afterwards does not enable
        // or disable the device again unless initParameters runs again.
        SnRtc.getInstance().enableLocalAudio(mAutoStartAudio);
    }

    public boolean isAutoStartAudio() {
        return mAutoStartAudio;
    }

    public boolean isAutoStartVideo() {
        return mAutoStartVideo;
    }

    public boolean isAutoSubscribeAudio() {
        return mAutoSubscribeAudio;
    }

    public boolean isAutoSubscribeVideo() {
        return mAutoSubscribeVideo;
    }

    @Override
    public void onAudioDeviceChanged(int device) {
        if (mSnNERtcCallBack != null) {
            mSnNERtcCallBack.onAudioDeviceChanged(device);
        }
    }

    @Override
    public void onAudioDeviceStateChange(int type, int state) {
        // States 1 and 2 show nothing, and states 3 to 5 show a message chosen by type. For
        // example, type 2 with state 4 shows the playback-device message, while type 7 with state
        // 4 shows nothing. Every state, including unknown ones, is still forwarded below.
        switch (state) {
            case 1:
            case 2:
                break;
            case 3:
            case 4:
            case 5:
                // type 1: 录音设备, 2: 播放设备
                if (type == 1) {
                    showToast("麦克风发生异常错误，SDK无法恢复！");
                } else if (type == 2) {
                    showToast("音频播放设备发生异常错误，SDK无法恢复！");
                }
                break;
            default:
                break;

        }
        // Forwarding runs after the switch whatever the state, so the listener also sees the
        // states that produced a toast.
        if (mSnNERtcCallBack != null) {
            mSnNERtcCallBack.onAudioDeviceStateChange(type, state);
        }
    }

    @Override
    public void onAudioEffectFinished(int effect) {
        if (mSnNERtcCallBack != null) {
            mSnNERtcCallBack.onAudioEffectFinished(effect);
        }
    }

    @Override
    public void onAudioMixingStateChanged(int reason) {
        if (mSnNERtcCallBack != null) {
            mSnNERtcCallBack.onAudioMixingStateChanged(reason);
        }
    }

    @Override
    public void onAudioMixingTimestampUpdate(long timestampMs) {
        if (mSnNERtcCallBack != null) {
            mSnNERtcCallBack.onAudioMixingTimestampUpdate(timestampMs);
        }
    }

    @Override
    public void onClientRoleChange(int oldRole, int newRole) {
        if (mSnNERtcCallBack != null) {
            mSnNERtcCallBack.onClientRoleChange(oldRole, newRole);
        }
    }

    @Override
    public void onConnectionStateChanged(int state, int reason) {
        if (mSnNERtcCallBack != null) {
            mSnNERtcCallBack.onConnectionStateChanged(state, reason);
        }
    }

    @Override
    public void onConnectionTypeChanged(int newConnectionType) {
        // Every connection type change shows a toast with the raw number, for example
        // "onConnectionTypeChanged: 2", before it is forwarded.
        showToast("onConnectionTypeChanged: " + newConnectionType);
        if (mSnNERtcCallBack != null) {
            mSnNERtcCallBack.onConnectionTypeChanged(newConnectionType);
        }
    }

    @Override
    public void onDisconnect(int reason) {
        // Reason 0 is silent, 30206 shows a fixed message, and any other value shows the raw code.
        // For example, reason 1 shows "onDisconnect: 1". The listener is called in all three
        // cases.
        switch (reason) {
            case 0:
                break;
            case 30206:
                showToast("您已被管理员移出房间!");
                break;
            default:
                showToast("onDisconnect: " + reason);
                break;
        }
        if (mSnNERtcCallBack != null) {
            mSnNERtcCallBack.onDisconnect(reason);
        }
    }

    @Override
    public void onError(int errorCode) {
        // Only codes 50000 and 50001 get a permission-style toast; all other error codes reach the
        // listener without any message.
        switch (errorCode) {
            case 50000:
                showToast("麦克风打开失败，请检查权限");
                break;
            case 50001:
                showToast("相机打开失败，请检查权限");
                break;
            default:
                break;
        }
        if (mSnNERtcCallBack != null) {
            mSnNERtcCallBack.onError(errorCode);
        }
    }

    @Override
    public void onFirstAudioDataReceived(long uid) {
        if (mSnNERtcCallBack != null) {
            mSnNERtcCallBack.onFirstAudioDataReceived(uid);
        }
    }

    @Override
    public void onFirstAudioFrameDecoded(long uid) {
        if (mSnNERtcCallBack != null) {
            mSnNERtcCallBack.onFirstAudioFrameDecoded(uid);
        }
    }

    @Override
    public void onFirstVideoDataReceived(long uid) {
        if (mSnNERtcCallBack != null) {
            mSnNERtcCallBack.onFirstVideoDataReceived(uid);
        }
    }

    @Override
    public void onFirstVideoFrameDecoded(long uid, int width, int height) {
        if (mSnNERtcCallBack != null) {
            mSnNERtcCallBack.onFirstVideoFrameDecoded(uid, width, height);
        }
    }

    @Override
    public void onJoinChannel(int result, long channelId, long elapsed) {
        if (mSnNERtcCallBack != null) {
            mSnNERtcCallBack.onJoinChannel(result, channelId, elapsed);
        }
    }

    @Override
    public void onLeaveChannel(int result) {
        if (mSnNERtcCallBack != null) {
            mSnNERtcCallBack.onLeaveChannel(result);
        }
    }

    @Override
    public void onLiveStreamState(String taskId, String pushUrl, int errorCode) {
        if (mSnNERtcCallBack != null) {
            mSnNERtcCallBack.onLiveStreamState(taskId, pushUrl, errorCode);
        }
    }

    @Override
    public void onLocalAudioVolumeIndication(int volume) {
        if (mSnNERtcCallBack != null) {
            mSnNERtcCallBack.onLocalAudioVolumeIndication(volume);
        }
    }

    @Override
    public void onReJoinChannel(int result, long channelId) {
        // The toast appears for every rejoin result, whether it succeeded or failed, and shows the
        // result code as it is.
        showToast("onReJoinChannel result: " + result);
        if (mSnNERtcCallBack != null) {
            mSnNERtcCallBack.onReJoinChannel(result, channelId);
        }
    }

    @Override
    public void onReconnectingStart() {
        if (mSnNERtcCallBack != null) {
            mSnNERtcCallBack.onReconnectingStart();
        }
    }

    @Override
    public void onRemoteAudioVolumeIndication(NERtcAudioVolumeInfo[] volumeArray, int totalVolume) {
        if (mSnNERtcCallBack != null) {
            mSnNERtcCallBack.onRemoteAudioVolumeIndication(volumeArray, totalVolume);
        }
    }

    @Override
    public void onUserAudioMute(long userId, boolean mute) {
        if (mSnNERtcCallBack != null) {
            mSnNERtcCallBack.onUserAudioMute(userId, mute);
        }
    }

    @Override
    public void onUserAudioStart(long userId) {
        if (mSnNERtcCallBack != null) {
            mSnNERtcCallBack.onUserAudioStart(userId);
        }
    }

    @Override
    public void onUserAudioStop(long userId) {
        if (mSnNERtcCallBack != null) {
            mSnNERtcCallBack.onUserAudioStop(userId);
        }
    }

    @Override
    public void onUserJoined(long userId) {
        if (mSnNERtcCallBack != null) {
            mSnNERtcCallBack.onUserJoined(userId);
        }
    }

    @Override
    public void onUserLeave(long userId, int reason) {
        if (mSnNERtcCallBack != null) {
            mSnNERtcCallBack.onUserLeave(userId, reason);
        }
    }

    @Override
    public void onUserSubStreamVideoStart(long uid, int maxProfile) {
        if (mSnNERtcCallBack != null) {
            mSnNERtcCallBack.onUserSubStreamVideoStart(uid, maxProfile);
        }
    }

    @Override
    public void onUserSubStreamVideoStop(long uid) {
        if (mSnNERtcCallBack != null) {
            mSnNERtcCallBack.onUserSubStreamVideoStop(uid);
        }
    }

    @Override
    public void onUserVideoMute(long userId, boolean mute) {
        if (mSnNERtcCallBack != null) {
            mSnNERtcCallBack.onUserVideoMute(userId, mute);
        }
    }

    @Override
    public void onUserVideoProfileUpdate(long userId, int maxProfile) {
        if (mSnNERtcCallBack != null) {
            mSnNERtcCallBack.onUserVideoProfileUpdate(userId, maxProfile);
        }
    }

    @Override
    public void onUserVideoStart(long userId, int maxProfile) {
        if (mSnNERtcCallBack != null) {
            mSnNERtcCallBack.onUserVideoStart(userId, maxProfile);
        }
    }

    @Override
    public void onUserVideoStop(long userId) {
        if (mSnNERtcCallBack != null) {
            mSnNERtcCallBack.onUserVideoStop(userId);
        }
    }

    @Override
    public void onVideoDeviceStageChange(int device) {
        // Although the parameter is named device, the switch treats it as a state value: 3, 4 and
        // 5 show the camera failure message, and every other value is only forwarded.
        switch (device) {
            case 3:
            case 4:
            case 5:
                showToast("相机发生异常错误，SDK无法恢复！");
                break;
            default:
                break;
        }
        if (mSnNERtcCallBack != null) {
            mSnNERtcCallBack.onVideoDeviceStageChange(device);
        }
    }

    @Override
    public void onWarning(int warnCode) {
        if (mSnNERtcCallBack != null) {
            mSnNERtcCallBack.onWarning(warnCode);
        }
    }

    @Override
    public void onCameraExposureChanged(Rect rect) {
        if (mSnNERtcCallBack != null) {
            mSnNERtcCallBack.onCameraExposureChanged(rect);
        }
    }

    @Override
    public void onCameraFocusChanged(Rect rect) {
        if (mSnNERtcCallBack != null) {
            mSnNERtcCallBack.onCameraFocusChanged(rect);
        }
    }

    /**
     * The setters only store values and do not call the engine. The start flags matter only
     * through initParameters, while the subscribe flags, stream type and scale type are read back
     * in this class only through their getters.
     */
    public void setAutoStartAudio(boolean startAudio) {
        this.mAutoStartAudio = startAudio;
    }

    public void setAutoStartVideo(boolean autoStartVideo) {
        this.mAutoStartVideo = autoStartVideo;
    }

    public void setAutoSubscribeAudio(boolean autoSubscribeAudio) {
        this.mAutoSubscribeAudio = autoSubscribeAudio;
    }

    public void setAutoSubscribeVideo(boolean autoSubscribe) {
        this.mAutoSubscribeVideo = autoSubscribe;
    }

    /**
     * No null check is made, so a null stream type would be returned as it is by
     * getSubVideoStreamType; the default is kNERtcRemoteVideoStreamTypeHigh.
     */
    public void setSubVideoStreamType(NERtcRemoteVideoStreamType subVideoStreamType) {
        this.mSubVideoStreamType = subVideoStreamType;
    }

    /**
     * Stored as a raw int with no range check; the default is 2.
     */
    public void setVideoScaleType(int type) {
        this.mVideoScaleType = type;
    }

    /**
     * Wraps the work in ThreadUtils.runOnUiThread so callbacks that arrive on engine threads can
     * show a toast without touching views off the UI thread. msg is final so that the Runnable can
     * capture it.
     */
    public void showToast(final String msg) {
        ThreadUtils.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // The Activity is checked when the Runnable runs, not when showToast is called, so
                // a null mActivity at run time skips the toast.
                if (mActivity != null) {
                    ToastCompat.makeText(mActivity, msg, Toast.LENGTH_SHORT).show();
                }
            }
        });
    }
}
