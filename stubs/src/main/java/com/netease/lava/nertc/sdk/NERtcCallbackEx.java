/*
 * The stub engine raises none of these events: NERtcImpl calls only onJoinChannel and
 * onLeaveChannel. The SDK, by contrast, reports errors, volumes, reconnections and device changes
 * here.
 */
package com.netease.lava.nertc.sdk;

import android.graphics.Rect;

import com.netease.lava.nertc.sdk.stats.NERtcAudioVolumeInfo;

/** Stands in for the NetEase NERtc SDK's NERtcCallbackEx: the engine's further events. */
public interface NERtcCallbackEx extends NERtcCallback {
    void onAudioDeviceChanged(int device);

    void onAudioDeviceStateChange(int type, int state);

    void onAudioEffectFinished(int effect);

    void onAudioMixingStateChanged(int reason);

    void onAudioMixingTimestampUpdate(long timestampMs);

    void onConnectionStateChanged(int state, int reason);

    void onConnectionTypeChanged(int newConnectionType);

    void onError(int errorCode);

    void onFirstAudioDataReceived(long uid);

    void onFirstAudioFrameDecoded(long uid);

    void onFirstVideoDataReceived(long uid);

    void onFirstVideoFrameDecoded(long uid, int width, int height);

    void onLiveStreamState(String taskId, String pushUrl, int errorCode);

    void onLocalAudioVolumeIndication(int volume);

    void onReJoinChannel(int result, long channelId);

    void onReconnectingStart();

    void onRemoteAudioVolumeIndication(NERtcAudioVolumeInfo[] volumeArray, int totalVolume);

    void onUserAudioMute(long userId, boolean mute);

    void onUserSubStreamVideoStart(long uid, int maxProfile);

    void onUserSubStreamVideoStop(long uid);

    void onUserVideoMute(long userId, boolean mute);

    void onUserVideoProfileUpdate(long userId, int maxProfile);

    void onVideoDeviceStageChange(int device);

    void onWarning(int warnCode);

    void onCameraExposureChanged(Rect rect);

    void onCameraFocusChanged(Rect rect);
}
