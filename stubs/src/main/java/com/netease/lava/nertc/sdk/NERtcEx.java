/*
 * This class has no state or behaviour of its own. Every engine method is abstract, and the only
 * concrete method forwards to the stub engine, so all observable behaviour comes from NERtcImpl.
 */
package com.netease.lava.nertc.sdk;

import android.content.Context;
import android.content.Intent;
import android.media.projection.MediaProjection;
import com.netease.lava.api.IVideoRender;
import com.netease.lava.nertc.sdk.NERtcCallback;
import com.netease.lava.nertc.sdk.NERtcOption;
import com.netease.lava.nertc.sdk.NERtcParameters;
import com.netease.lava.nertc.sdk.audio.NERtcAudioExternalFrame;
import com.netease.lava.nertc.sdk.audio.NERtcAudioFrameObserver;
import com.netease.lava.nertc.sdk.audio.NERtcAudioFrameRequestFormat;
import com.netease.lava.nertc.sdk.audio.NERtcAudioProcessObserver;
import com.netease.lava.nertc.sdk.audio.NERtcCreateAudioEffectOption;
import com.netease.lava.nertc.sdk.audio.NERtcCreateAudioMixingOption;
import com.netease.lava.nertc.sdk.live.AddLiveTaskCallback;
import com.netease.lava.nertc.sdk.live.DeleteLiveTaskCallback;
import com.netease.lava.nertc.sdk.live.NERtcLiveStreamTaskInfo;
import com.netease.lava.nertc.sdk.live.UpdateLiveTaskCallback;
import com.netease.lava.nertc.sdk.stats.NERtcStatsObserver;
import com.netease.lava.nertc.sdk.video.NERtcRemoteVideoStreamType;
import com.netease.lava.nertc.sdk.video.NERtcScreenConfig;
import com.netease.lava.nertc.sdk.video.NERtcVideoCallback;
import com.netease.lava.nertc.sdk.video.NERtcVideoConfig;
import com.netease.lava.nertc.sdk.video.NERtcVideoFrame;

/** Stands in for the NetEase NERtc SDK's NERtcEx: the engine API; getInstance() gives the local engine (NERtcImpl). */
public abstract class NERtcEx {
    /**
     * This always returns the same NERtcImpl, created when that class loads. Its release only
     * resets the fields, so a later init reuses the same object.
     */
    public static NERtcEx getInstance() {
        return com.netease.lava.nertc.impl.NERtcImpl.getInstance();
    }

    public abstract int addLiveStreamTask(NERtcLiveStreamTaskInfo taskInfo, AddLiveTaskCallback addLiveTaskCallback);

    public abstract int adjustPlaybackSignalVolume(int volume);

    public abstract int adjustRecordingSignalVolume(int volume);

    public abstract int enableAudioVolumeIndication(boolean enable, int interval);

    public abstract int enableDualStreamMode(boolean enable);

    public abstract int enableEarback(boolean enable, int volume);

    public abstract int enableLocalAudio(boolean enable);

    public abstract int enableLocalVideo(boolean enable);

    public abstract long getAudioMixingCurrentPosition();

    public abstract long getAudioMixingDuration();

    public abstract int getAudioMixingPlaybackVolume();

    public abstract int getAudioMixingSendVolume();

    public abstract int getCameraCurrentZoom();

    public abstract int getCameraMaxZoom();

    public abstract int getConnectionState();

    public abstract int getEffectPlaybackVolume(int soundId);

    public abstract int getEffectSendVolume(int soundId);

    /**
     * The stub's init keeps only the callback and ignores option. A null context, or a null or
     * empty appkey, throws IllegalArgumentException.
     */
    public abstract void init(Context context, String appkey, NERtcCallback rtcCallback, NERtcOption option) throws Exception ;

    public abstract boolean isCameraExposurePositionSupported();

    public abstract boolean isCameraFocusSupported();

    public abstract boolean isCameraTorchSupported();

    public abstract boolean isCameraZoomSupported();

    public abstract boolean isPlayoutDeviceMute();

    public abstract boolean isRecordDeviceMute();

    public abstract boolean isSpeakerphoneOn();

    public abstract int joinChannel(String token, String channelName, long uid);

    public abstract int leaveChannel();

    public abstract int muteLocalAudioStream(boolean enable);

    public abstract int muteLocalVideoStream(boolean enable);

    public abstract int pauseAllEffects();

    public abstract int pauseAudioMixing();

    public abstract int pauseEffect(int soundId);

    public abstract int playEffect(int soundId, NERtcCreateAudioEffectOption option);

    public abstract void postOnGLThread(Runnable runnable);

    public abstract boolean pushExternalAudioFrame(NERtcAudioExternalFrame neRtcAudioExternalFrame);

    public abstract boolean pushExternalVideoFrame(NERtcVideoFrame neRtcVideoFrame);

    /**
     * In the stub this only clears the kept state, and getInstance still returns the same engine
     * afterwards.
     */
    public abstract void release();

    public abstract int removeLiveStreamTask(String taskId, DeleteLiveTaskCallback deleteLiveTaskCallback);

    public abstract int resumeAllEffects();

    public abstract int resumeAudioMixing();

    public abstract int resumeEffect(int soundId);

    public abstract int setAudioFocusMode(int focusMode);

    public abstract int setAudioFrameObserver(NERtcAudioFrameObserver neRtcAudioFrameObserver);

    public abstract int setAudioMixingPlaybackVolume(int volume);

    public abstract int setAudioMixingPosition(long position);

    public abstract int setAudioMixingSendVolume(int volume);

    public abstract int setAudioProcessObserver(NERtcAudioProcessObserver neRtcAudioProcessObserver);

    public abstract int setAudioProfile(int profile, int scenario);

    public abstract int setCameraExposurePosition(float x, float y);

    public abstract int setCameraFocusPosition(float x, float y);

    public abstract int setCameraTorchOn(boolean on);

    public abstract void setCameraZoomFactor(int factor);

    public abstract int setChannelProfile(int profile);

    public abstract int setClientRole(int role);

    public abstract int setEarbackVolume(int volume);

    public abstract int setEffectPlaybackVolume(int soundId, int volume);

    public abstract int setEffectSendVolume(int soundId, int volume);

    public abstract int setExternalAudioSource(boolean enable, int sampleRate, int channels);

    public abstract void setExternalVideoSource(boolean enable);

    public abstract int setLocalVideoConfig(NERtcVideoConfig neRtcVideoConfig);

    public abstract int setMixedAudioFrameParameters(NERtcAudioFrameRequestFormat neRtcAudioFrameRequestFormat);

    public abstract void setParameters(NERtcParameters neRtcParameters) throws IllegalArgumentException ;

    public abstract int setPlaybackAudioFrameParameters(NERtcAudioFrameRequestFormat neRtcAudioFrameRequestFormat);

    public abstract int setPlayoutDeviceMute(boolean mute);

    public abstract int setRecordDeviceMute(boolean mute);

    public abstract int setRecordingAudioFrameParameters(NERtcAudioFrameRequestFormat neRtcAudioFrameRequestFormat);

    public abstract int setSpeakerphoneOn(boolean enable);

    public abstract void setStatsObserver(NERtcStatsObserver neRtcStatsObserver);

    public abstract void setVideoCallback(NERtcVideoCallback neRtcVideoCallback, boolean enable);

    public abstract int setupLocalSubStreamVideoCanvas(IVideoRender IVideoRender);

    public abstract int setupLocalVideoCanvas(IVideoRender IVideoRender);

    public abstract int setupRemoteSubStreamVideoCanvas(IVideoRender IVideoRender, long uid);

    public abstract int setupRemoteVideoCanvas(IVideoRender IVideoRender, long uid);

    public abstract int startAudioDump();

    public abstract int startAudioMixing(NERtcCreateAudioMixingOption neRtcCreateAudioMixingOption);

    public abstract int startScreenCapture(NERtcScreenConfig neRtcScreenConfig, Intent intent, MediaProjection.Callback callback);

    public abstract int startVideoPreview();

    public abstract int stopAllEffects();

    public abstract int stopAudioDump();

    public abstract int stopAudioMixing();

    public abstract int stopEffect(int soundId);

    public abstract void stopScreenCapture();

    public abstract int stopVideoPreview();

    public abstract int subscribeAllRemoteAudioStreams(boolean subscribe);

    public abstract int subscribeRemoteAudioStream(long uid, boolean subscribe);

    public abstract int subscribeRemoteSubStreamVideo(long uid, boolean subscribe);

    public abstract int subscribeRemoteVideoStream(long uid, NERtcRemoteVideoStreamType neRtcRemoteVideoStreamType, boolean subscribe);

    public abstract int switchCamera();

    public abstract int updateLiveStreamTask(NERtcLiveStreamTaskInfo neRtcLiveStreamTaskInfo, UpdateLiveTaskCallback updateLiveTaskCallback);

    public abstract void uploadSdkInfo();
}
