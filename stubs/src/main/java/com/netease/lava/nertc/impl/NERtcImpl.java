/*
 * A single engine object holds all call state in plain, unsynchronised fields. It answers only two
 * things: init stores the callback that joinChannel needs, and release clears everything, so init
 * must run again. Join and leave events are posted to a main-looper Handler, so they arrive after
 * the method returns, even when it is called from the main thread.
 */
package com.netease.lava.nertc.impl;

import android.Manifest;
import android.content.pm.PackageManager;
import android.os.Handler;
import android.os.Looper;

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
import com.netease.lava.nertc.sdk.NERtcEx;

import java.util.ArrayList;
import java.util.List;

/**
 * Stands in for the NetEase NERtc SDK's engine (NERtcImpl). There is no media engine here: it
 * keeps the call state (initialised, in a channel, speaker and mute switches), answers join and
 * leave through the callback on the main thread, and accepts every other setting without effect.
 */
public class NERtcImpl extends NERtcEx {
    static final int ERR_UNINITIALIZED = 30005;
    static final int ERR_INVALID_PARAM = 30003;
    static final int ERR_NOT_IN_CHANNEL = 30016;
    /**
     * Only these two states are ever reported, unlike the SDK, which also passes through
     * connecting, reconnecting and failed states.
     */
    static final int CONNECTION_STATE_DISCONNECTED = 1;
    static final int CONNECTION_STATE_CONNECTED = 3;

    private static final NERtcImpl INSTANCE = new NERtcImpl();
    private final Handler main = new Handler(Looper.getMainLooper());
    private NERtcCallback callback;
    private boolean joined;
    private boolean speakerphoneOn;
    private boolean playoutMute;
    private boolean recordMute;

    public static NERtcImpl getInstance() {
        return INSTANCE;
    }

    /** The permissions a call needs that the app does not hold. */
    public static List<String> checkPermission(Context context) {
        List<String> missing = new ArrayList<>();
        for (String permission : new String[]{Manifest.permission.RECORD_AUDIO, Manifest.permission.CAMERA}) {
            if (context.checkSelfPermission(permission) != PackageManager.PERMISSION_GRANTED) {
                missing.add(permission);
            }
        }
        return missing;
    }

    @Override
    public int addLiveStreamTask(NERtcLiveStreamTaskInfo taskInfo, AddLiveTaskCallback addLiveTaskCallback) {
        return 0;
    }

    @Override
    public int adjustPlaybackSignalVolume(int volume) {
        return 0;
    }

    @Override
    public int adjustRecordingSignalVolume(int volume) {
        return 0;
    }

    @Override
    public int enableAudioVolumeIndication(boolean enable, int interval) {
        return 0;
    }

    @Override
    public int enableDualStreamMode(boolean enable) {
        return 0;
    }

    @Override
    public int enableEarback(boolean enable, int volume) {
        return 0;
    }

    @Override
    public int enableLocalAudio(boolean enable) {
        return 0;
    }

    @Override
    public int enableLocalVideo(boolean enable) {
        return 0;
    }

    @Override
    public long getAudioMixingCurrentPosition() {
        return 0L;
    }

    @Override
    public long getAudioMixingDuration() {
        return 0L;
    }

    @Override
    public int getAudioMixingPlaybackVolume() {
        return 0;
    }

    @Override
    public int getAudioMixingSendVolume() {
        return 0;
    }

    @Override
    public int getCameraCurrentZoom() {
        return 0;
    }

    @Override
    public int getCameraMaxZoom() {
        return 0;
    }

    @Override
    public int getConnectionState() {
        return joined ? CONNECTION_STATE_CONNECTED : CONNECTION_STATE_DISCONNECTED;
    }

    @Override
    public int getEffectPlaybackVolume(int soundId) {
        return 0;
    }

    @Override
    public int getEffectSendVolume(int soundId) {
        return 0;
    }

    @Override
    public void init(Context context, String appkey, NERtcCallback rtcCallback, NERtcOption option) throws Exception  {
        if (context == null || appkey == null || appkey.isEmpty()) {
            throw new IllegalArgumentException("context and appkey are required");
        }
        this.callback = rtcCallback;
    }

    @Override
    public boolean isCameraExposurePositionSupported() {
        return false;
    }

    @Override
    public boolean isCameraFocusSupported() {
        return false;
    }

    @Override
    public boolean isCameraTorchSupported() {
        return false;
    }

    @Override
    public boolean isCameraZoomSupported() {
        return false;
    }

    @Override
    public boolean isPlayoutDeviceMute() {
        return playoutMute;
    }

    @Override
    public boolean isRecordDeviceMute() {
        return recordMute;
    }

    @Override
    public boolean isSpeakerphoneOn() {
        return speakerphoneOn;
    }

    @Override
    public int joinChannel(String token, String channelName, long uid) {
        // The callback is set only by init and cleared by release, so it also serves as the
        // initialised flag.
        if (callback == null) {
            return ERR_UNINITIALIZED;
        }
        if (channelName == null || channelName.isEmpty()) {
            return ERR_INVALID_PARAM;
        }
        joined = true;
        // The SDK gets the channel id from its server, but here it is the name's hash with the
        // sign bit cleared. For example, "a" (hash 97) gives 97, and a given name always maps to
        // the same id. Token and uid are ignored, elapsed is 0, and no remote user ever joins.
        final long channelId = channelName.hashCode() & 0x7fffffffL;
        final NERtcCallback cb = callback;
        main.post(new Runnable() {
            @Override
            public void run() {
                cb.onJoinChannel(0, channelId, 0);
            }
        });
        return 0;
    }

    @Override
    public int leaveChannel() {
        // A second leave, or a leave after release, returns this error with no callback.
        if (!joined) {
            return ERR_NOT_IN_CHANNEL;
        }
        joined = false;
        final NERtcCallback cb = callback;
        if (cb != null) {
            main.post(new Runnable() {
                @Override
                public void run() {
                    cb.onLeaveChannel(0);
                }
            });
        }
        return 0;
    }

    @Override
    public int muteLocalAudioStream(boolean enable) {
        return 0;
    }

    @Override
    public int muteLocalVideoStream(boolean enable) {
        return 0;
    }

    @Override
    public int pauseAllEffects() {
        return 0;
    }

    @Override
    public int pauseAudioMixing() {
        return 0;
    }

    @Override
    public int pauseEffect(int soundId) {
        return 0;
    }

    @Override
    public int playEffect(int soundId, NERtcCreateAudioEffectOption option) {
        return 0;
    }

    @Override
    public void postOnGLThread(Runnable runnable) {
        // The SDK runs this on its render thread, but with no renderer here it runs on the main
        // thread.
        main.post(runnable);
    }

    @Override
    public boolean pushExternalAudioFrame(NERtcAudioExternalFrame neRtcAudioExternalFrame) {
        // No frame is ever accepted, unlike the SDK, which returns true when it takes one.
        return false;
    }

    @Override
    public boolean pushExternalVideoFrame(NERtcVideoFrame neRtcVideoFrame) {
        return false;
    }

    @Override
    public void release() {
        joined = false;
        callback = null;
        speakerphoneOn = false;
        playoutMute = false;
        recordMute = false;
    }

    @Override
    public int removeLiveStreamTask(String taskId, DeleteLiveTaskCallback deleteLiveTaskCallback) {
        return 0;
    }

    @Override
    public int resumeAllEffects() {
        return 0;
    }

    @Override
    public int resumeAudioMixing() {
        return 0;
    }

    @Override
    public int resumeEffect(int soundId) {
        return 0;
    }

    @Override
    public int setAudioFocusMode(int focusMode) {
        return 0;
    }

    @Override
    public int setAudioFrameObserver(NERtcAudioFrameObserver neRtcAudioFrameObserver) {
        return 0;
    }

    @Override
    public int setAudioMixingPlaybackVolume(int volume) {
        return 0;
    }

    @Override
    public int setAudioMixingPosition(long position) {
        return 0;
    }

    @Override
    public int setAudioMixingSendVolume(int volume) {
        return 0;
    }

    @Override
    public int setAudioProcessObserver(NERtcAudioProcessObserver neRtcAudioProcessObserver) {
        return 0;
    }

    @Override
    public int setAudioProfile(int profile, int scenario) {
        return 0;
    }

    @Override
    public int setCameraExposurePosition(float x, float y) {
        return 0;
    }

    @Override
    public int setCameraFocusPosition(float x, float y) {
        return 0;
    }

    @Override
    public int setCameraTorchOn(boolean on) {
        return 0;
    }

    @Override
    public void setCameraZoomFactor(int factor) {
        // nothing to do without a media engine
    }

    @Override
    public int setChannelProfile(int profile) {
        return 0;
    }

    @Override
    public int setClientRole(int role) {
        return 0;
    }

    @Override
    public int setEarbackVolume(int volume) {
        return 0;
    }

    @Override
    public int setEffectPlaybackVolume(int soundId, int volume) {
        return 0;
    }

    @Override
    public int setEffectSendVolume(int soundId, int volume) {
        return 0;
    }

    @Override
    public int setExternalAudioSource(boolean enable, int sampleRate, int channels) {
        return 0;
    }

    @Override
    public void setExternalVideoSource(boolean enable) {
        // nothing to do without a media engine
    }

    @Override
    public int setLocalVideoConfig(NERtcVideoConfig neRtcVideoConfig) {
        return 0;
    }

    @Override
    public int setMixedAudioFrameParameters(NERtcAudioFrameRequestFormat neRtcAudioFrameRequestFormat) {
        return 0;
    }

    @Override
    public void setParameters(NERtcParameters neRtcParameters) throws IllegalArgumentException  {
        // nothing to do without a media engine
    }

    @Override
    public int setPlaybackAudioFrameParameters(NERtcAudioFrameRequestFormat neRtcAudioFrameRequestFormat) {
        return 0;
    }

    @Override
    public int setPlayoutDeviceMute(boolean mute) {
        // Only the flag is kept, for isPlayoutDeviceMute, and no device is actually muted.
        playoutMute = mute;
        return 0;
    }

    @Override
    public int setRecordDeviceMute(boolean mute) {
        recordMute = mute;
        return 0;
    }

    @Override
    public int setRecordingAudioFrameParameters(NERtcAudioFrameRequestFormat neRtcAudioFrameRequestFormat) {
        return 0;
    }

    @Override
    public int setSpeakerphoneOn(boolean enable) {
        // This is only stored, and audio is not routed to the speaker.
        speakerphoneOn = enable;
        return 0;
    }

    @Override
    public void setStatsObserver(NERtcStatsObserver neRtcStatsObserver) {
        // nothing to do without a media engine
    }

    @Override
    public void setVideoCallback(NERtcVideoCallback neRtcVideoCallback, boolean enable) {
        // nothing to do without a media engine
    }

    @Override
    public int setupLocalSubStreamVideoCanvas(IVideoRender IVideoRender) {
        return 0;
    }

    @Override
    public int setupLocalVideoCanvas(IVideoRender IVideoRender) {
        return 0;
    }

    @Override
    public int setupRemoteSubStreamVideoCanvas(IVideoRender IVideoRender, long uid) {
        return 0;
    }

    @Override
    public int setupRemoteVideoCanvas(IVideoRender IVideoRender, long uid) {
        return 0;
    }

    @Override
    public int startAudioDump() {
        return 0;
    }

    @Override
    public int startAudioMixing(NERtcCreateAudioMixingOption neRtcCreateAudioMixingOption) {
        return 0;
    }

    @Override
    public int startScreenCapture(NERtcScreenConfig neRtcScreenConfig, Intent intent, MediaProjection.Callback callback) {
        return 0;
    }

    @Override
    public int startVideoPreview() {
        return 0;
    }

    @Override
    public int stopAllEffects() {
        return 0;
    }

    @Override
    public int stopAudioDump() {
        return 0;
    }

    @Override
    public int stopAudioMixing() {
        return 0;
    }

    @Override
    public int stopEffect(int soundId) {
        return 0;
    }

    @Override
    public void stopScreenCapture() {
        // nothing to do without a media engine
    }

    @Override
    public int stopVideoPreview() {
        return 0;
    }

    @Override
    public int subscribeAllRemoteAudioStreams(boolean subscribe) {
        return 0;
    }

    @Override
    public int subscribeRemoteAudioStream(long uid, boolean subscribe) {
        return 0;
    }

    @Override
    public int subscribeRemoteSubStreamVideo(long uid, boolean subscribe) {
        return 0;
    }

    @Override
    public int subscribeRemoteVideoStream(long uid, NERtcRemoteVideoStreamType neRtcRemoteVideoStreamType, boolean subscribe) {
        return 0;
    }

    @Override
    public int switchCamera() {
        return 0;
    }

    @Override
    public int updateLiveStreamTask(NERtcLiveStreamTaskInfo neRtcLiveStreamTaskInfo, UpdateLiveTaskCallback updateLiveTaskCallback) {
        return 0;
    }

    @Override
    public void uploadSdkInfo() {
        // nothing to do without a media engine
    }
}
