/*
 * Exposes the NetEase NERtc engine through one process-wide SnRtc object, so callers hold an SnRtc
 * while every call lands on the engine returned by NERtcEx.getInstance(). SnRtc extends NERtcEx
 * only to keep the same method signatures. Each overridden method forwards its arguments unchanged
 * and returns the engine's result where there is one, with no validation, state or thread
 * switching of its own. All engine state, such as initialisation, channel membership, canvases,
 * observers, mixing and effects, lives in that delegate, and any call order it requires carries
 * over unchanged. checkPermission is the one static entry point and goes to NERtcImpl instead.
 */
package com.mivaro.smarthome.videochatsdk;

import android.content.Context;
import android.content.Intent;
import android.media.projection.MediaProjection;

import com.netease.lava.api.IVideoRender;
import com.netease.lava.nertc.impl.NERtcImpl;
import com.netease.lava.nertc.sdk.NERtcCallback;
import com.netease.lava.nertc.sdk.NERtcEx;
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

import java.util.List;

/**
 * tag: 网易云音视频封装类，对上层屏蔽类型，直接用网易云类型
 */

public class SnRtc extends NERtcEx {

    /**
     * Returns whatever list NERtcImpl.checkPermission builds for this context; because it is
     * static and never touches the singleton, it can be called before getInstance or init.
     */
    public static List<String> checkPermission(Context context) {
        return NERtcImpl.checkPermission(context);
    }

    /**
     * Returns the object held in SingletonHolder.instance, which is created when SingletonHolder
     * is first initialised; Java runs that class initialisation once, even when several threads
     * make the first call at the same time.
     */
    public static SnRtc getInstance() {
        return SnRtc.SingletonHolder.instance;
    }

    /**
     * Private so that getInstance, through SingletonHolder, is the way to obtain an SnRtc; the
     * class declares no fields because every overridden call goes to NERtcEx.getInstance().
     */
    private SnRtc() {

    }

    /**
     * Nested holder whose static initialiser builds the SnRtc; the class is initialised only when
     * first referenced, so no SnRtc exists until getInstance or a direct read of instance.
     */
    public static class SingletonHolder {
        public static SnRtc instance = new SnRtc();

        private SingletonHolder() {
        }
    }

    /**
     * For live stream tasks the callback is handed straight to the engine, so the outcome arrives
     * through that callback, while the int returned here is just the engine's synchronous return
     * value for the request.
     */
    @Override
    public int addLiveStreamTask(NERtcLiveStreamTaskInfo taskInfo, AddLiveTaskCallback addLiveTaskCallback) {
        // Every override below has this shape: fetch the engine with NERtcEx.getInstance() on each
        // call and forward. A NERtcEx method that is not overridden here would run on this SnRtc
        // object itself rather than on that engine, so a new engine method needs its own
        // forwarding override.
        return NERtcEx.getInstance().addLiveStreamTask(taskInfo, addLiveTaskCallback);
    }

    @Override
    public int adjustPlaybackSignalVolume(int volume) {
        return NERtcEx.getInstance().adjustPlaybackSignalVolume(volume);
    }

    @Override
    public int adjustRecordingSignalVolume(int volume) {
        return NERtcEx.getInstance().adjustRecordingSignalVolume(volume);
    }

    @Override
    public int enableAudioVolumeIndication(boolean enable, int interval) {
        return NERtcEx.getInstance().enableAudioVolumeIndication(enable, interval);
    }

    @Override
    public int enableDualStreamMode(boolean enable) {
        return NERtcEx.getInstance().enableDualStreamMode(enable);
    }

    @Override
    public int enableEarback(boolean enable, int volume) {
        return NERtcEx.getInstance().enableEarback(enable, volume);
    }

    @Override
    public int enableLocalAudio(boolean enable) {
        return NERtcEx.getInstance().enableLocalAudio(enable);
    }

    @Override
    public int enableLocalVideo(boolean enable) {
        return NERtcEx.getInstance().enableLocalVideo(enable);
    }

    /**
     * Mixing position and duration come back as long values straight from the engine; no unit
     * conversion happens here, so callers work in the engine's units.
     */
    @Override
    public long getAudioMixingCurrentPosition() {
        return NERtcEx.getInstance().getAudioMixingCurrentPosition();
    }

    @Override
    public long getAudioMixingDuration() {
        return NERtcEx.getInstance().getAudioMixingDuration();
    }

    @Override
    public int getAudioMixingPlaybackVolume() {
        return NERtcEx.getInstance().getAudioMixingPlaybackVolume();
    }

    @Override
    public int getAudioMixingSendVolume() {
        return NERtcEx.getInstance().getAudioMixingSendVolume();
    }

    @Override
    public int getCameraCurrentZoom() {
        return NERtcEx.getInstance().getCameraCurrentZoom();
    }

    @Override
    public int getCameraMaxZoom() {
        return NERtcEx.getInstance().getCameraMaxZoom();
    }

    @Override
    public int getConnectionState() {
        return NERtcEx.getInstance().getConnectionState();
    }

    @Override
    public int getEffectPlaybackVolume(int soundId) {
        return NERtcEx.getInstance().getEffectPlaybackVolume(soundId);
    }

    @Override
    public int getEffectSendVolume(int soundId) {
        return NERtcEx.getInstance().getEffectSendVolume(soundId);
    }

    /**
     * The only forward that declares Exception: anything the engine throws while initialising
     * reaches the caller unchanged, so a failed init shows up as an exception rather than as a
     * return code.
     */
    @Override
    public void init(Context context, String appkey, NERtcCallback rtcCallback, NERtcOption option) throws Exception {
        NERtcEx.getInstance().init(context, appkey, rtcCallback, option);
    }

    @Override
    public boolean isCameraExposurePositionSupported() {
        return NERtcEx.getInstance().isCameraExposurePositionSupported();
    }

    @Override
    public boolean isCameraFocusSupported() {
        return NERtcEx.getInstance().isCameraFocusSupported();
    }

    @Override
    public boolean isCameraTorchSupported() {
        return NERtcEx.getInstance().isCameraTorchSupported();
    }

    @Override
    public boolean isCameraZoomSupported() {
        return NERtcEx.getInstance().isCameraZoomSupported();
    }

    @Override
    public boolean isPlayoutDeviceMute() {
        return NERtcEx.getInstance().isPlayoutDeviceMute();
    }

    @Override
    public boolean isRecordDeviceMute() {
        return NERtcEx.getInstance().isRecordDeviceMute();
    }

    @Override
    public boolean isSpeakerphoneOn() {
        return NERtcEx.getInstance().isSpeakerphoneOn();
    }

    /**
     * Join and leave go straight to the engine; SnRtc keeps no record of the current channel,
     * token or uid, so any membership check has to ask the engine, for example through
     * getConnectionState.
     */
    @Override
    public int joinChannel(String token, String channelName, long uid) {
        return NERtcEx.getInstance().joinChannel(token, channelName, uid);
    }

    @Override
    public int leaveChannel() {
        return NERtcEx.getInstance().leaveChannel();
    }

    @Override
    public int muteLocalAudioStream(boolean enable) {
        return NERtcEx.getInstance().muteLocalAudioStream(enable);
    }

    @Override
    public int muteLocalVideoStream(boolean enable) {
        return NERtcEx.getInstance().muteLocalVideoStream(enable);
    }

    @Override
    public int pauseAllEffects() {
        return NERtcEx.getInstance().pauseAllEffects();
    }

    @Override
    public int pauseAudioMixing() {
        return NERtcEx.getInstance().pauseAudioMixing();
    }

    @Override
    public int pauseEffect(int soundId) {
        return NERtcEx.getInstance().pauseEffect(soundId);
    }

    @Override
    public int playEffect(int soundId, NERtcCreateAudioEffectOption option) {
        return NERtcEx.getInstance().playEffect(soundId, option);
    }

    @Override
    public void postOnGLThread(Runnable runnable) {
        NERtcEx.getInstance().postOnGLThread(runnable);
    }

    /**
     * Frame pushes report their result as a boolean rather than an int code; the frame object is
     * passed on as is, with no copy made here.
     */
    @Override
    public boolean pushExternalAudioFrame(NERtcAudioExternalFrame neRtcAudioExternalFrame) {
        return NERtcEx.getInstance().pushExternalAudioFrame(neRtcAudioExternalFrame);
    }

    @Override
    public boolean pushExternalVideoFrame(NERtcVideoFrame neRtcVideoFrame) {
        return NERtcEx.getInstance().pushExternalVideoFrame(neRtcVideoFrame);
    }

    /**
     * Releases the engine behind NERtcEx.getInstance(), not the SnRtc singleton, which stays
     * reachable through getInstance afterwards; whether later calls still work depends entirely on
     * the engine.
     */
    @Override
    public void release() {
        NERtcEx.getInstance().release();
    }

    @Override
    public int removeLiveStreamTask(String taskId, DeleteLiveTaskCallback deleteLiveTaskCallback) {
        return NERtcEx.getInstance().removeLiveStreamTask(taskId, deleteLiveTaskCallback);
    }

    @Override
    public int resumeAllEffects() {
        return NERtcEx.getInstance().resumeAllEffects();
    }

    @Override
    public int resumeAudioMixing() {
        return NERtcEx.getInstance().resumeAudioMixing();
    }

    @Override
    public int resumeEffect(int soundId) {
        return NERtcEx.getInstance().resumeEffect(soundId);
    }

    @Override
    public int setAudioFocusMode(int focusMode) {
        return NERtcEx.getInstance().setAudioFocusMode(focusMode);
    }

    /**
     * Observers are registered on the engine only; SnRtc keeps no reference to them, so replacing
     * or clearing one has to go through these same setter calls.
     */
    @Override
    public int setAudioFrameObserver(NERtcAudioFrameObserver neRtcAudioFrameObserver) {
        return NERtcEx.getInstance().setAudioFrameObserver(neRtcAudioFrameObserver);
    }

    @Override
    public int setAudioMixingPlaybackVolume(int volume) {
        return NERtcEx.getInstance().setAudioMixingPlaybackVolume(volume);
    }

    @Override
    public int setAudioMixingPosition(long position) {
        return NERtcEx.getInstance().setAudioMixingPosition(position);
    }

    @Override
    public int setAudioMixingSendVolume(int volume) {
        return NERtcEx.getInstance().setAudioMixingSendVolume(volume);
    }

    @Override
    public int setAudioProcessObserver(NERtcAudioProcessObserver neRtcAudioProcessObserver) {
        return NERtcEx.getInstance().setAudioProcessObserver(neRtcAudioProcessObserver);
    }

    @Override
    public int setAudioProfile(int profile, int scenario) {
        return NERtcEx.getInstance().setAudioProfile(profile, scenario);
    }

    @Override
    public int setCameraExposurePosition(float x, float y) {
        return NERtcEx.getInstance().setCameraExposurePosition(x, y);
    }

    @Override
    public int setCameraFocusPosition(float x, float y) {
        return NERtcEx.getInstance().setCameraFocusPosition(x, y);
    }

    @Override
    public int setCameraTorchOn(boolean on) {
        return NERtcEx.getInstance().setCameraTorchOn(on);
    }

    /**
     * One of the void setters: the zoom factor is forwarded with no comparison against
     * getCameraMaxZoom, and nothing comes back to tell the caller whether it was applied.
     */
    @Override
    public void setCameraZoomFactor(int factor) {
        NERtcEx.getInstance().setCameraZoomFactor(factor);
    }

    @Override
    public int setChannelProfile(int profile) {
        return NERtcEx.getInstance().setChannelProfile(profile);
    }

    @Override
    public int setClientRole(int role) {
        return NERtcEx.getInstance().setClientRole(role);
    }

    @Override
    public int setEarbackVolume(int volume) {
        return NERtcEx.getInstance().setEarbackVolume(volume);
    }

    @Override
    public int setEffectPlaybackVolume(int soundId, int volume) {
        return NERtcEx.getInstance().setEffectPlaybackVolume(soundId, volume);
    }

    @Override
    public int setEffectSendVolume(int soundId, int volume) {
        return NERtcEx.getInstance().setEffectSendVolume(soundId, volume);
    }

    /**
     * sampleRate and channels pass through untouched; frames later sent with
     * pushExternalAudioFrame are interpreted by the engine, not checked against these values here.
     */
    @Override
    public int setExternalAudioSource(boolean enable, int sampleRate, int channels) {
        return NERtcEx.getInstance().setExternalAudioSource(enable, sampleRate, channels);
    }

    @Override
    public void setExternalVideoSource(boolean enable) {
        NERtcEx.getInstance().setExternalVideoSource(enable);
    }

    @Override
    public int setLocalVideoConfig(NERtcVideoConfig neRtcVideoConfig) {
        return NERtcEx.getInstance().setLocalVideoConfig(neRtcVideoConfig);
    }

    @Override
    public int setMixedAudioFrameParameters(NERtcAudioFrameRequestFormat neRtcAudioFrameRequestFormat) {
        return NERtcEx.getInstance().setMixedAudioFrameParameters(neRtcAudioFrameRequestFormat);
    }

    /**
     * Declares IllegalArgumentException; nothing catches it here, so it reaches the caller exactly
     * as the engine raises it.
     */
    @Override
    public void setParameters(NERtcParameters neRtcParameters) throws IllegalArgumentException {
        NERtcEx.getInstance().setParameters(neRtcParameters);
    }

    @Override
    public int setPlaybackAudioFrameParameters(NERtcAudioFrameRequestFormat neRtcAudioFrameRequestFormat) {
        return NERtcEx.getInstance().setPlaybackAudioFrameParameters(neRtcAudioFrameRequestFormat);
    }

    @Override
    public int setPlayoutDeviceMute(boolean mute) {
        return NERtcEx.getInstance().setPlayoutDeviceMute(mute);
    }

    @Override
    public int setRecordDeviceMute(boolean mute) {
        return NERtcEx.getInstance().setRecordDeviceMute(mute);
    }

    @Override
    public int setRecordingAudioFrameParameters(NERtcAudioFrameRequestFormat neRtcAudioFrameRequestFormat) {
        return NERtcEx.getInstance().setRecordingAudioFrameParameters(neRtcAudioFrameRequestFormat);
    }

    @Override
    public int setSpeakerphoneOn(boolean enable) {
        return NERtcEx.getInstance().setSpeakerphoneOn(enable);
    }

    @Override
    public void setStatsObserver(NERtcStatsObserver neRtcStatsObserver) {
        NERtcEx.getInstance().setStatsObserver(neRtcStatsObserver);
    }

    /**
     * The enable flag travels together with the callback to the engine; SnRtc keeps no reference
     * to the callback.
     */
    @Override
    public void setVideoCallback(NERtcVideoCallback neRtcVideoCallback, boolean enable) {
        NERtcEx.getInstance().setVideoCallback(neRtcVideoCallback, enable);
    }

    /**
     * Canvas setup hands the IVideoRender to the engine; the remote variants also pass the uid so
     * the engine can tie the render to that user.
     */
    @Override
    public int setupLocalSubStreamVideoCanvas(IVideoRender IVideoRender) {
        return NERtcEx.getInstance().setupLocalSubStreamVideoCanvas(IVideoRender);
    }

    @Override
    public int setupLocalVideoCanvas(IVideoRender IVideoRender) {
        return NERtcEx.getInstance().setupLocalVideoCanvas(IVideoRender);
    }

    @Override
    public int setupRemoteSubStreamVideoCanvas(IVideoRender IVideoRender, long uid) {
        return NERtcEx.getInstance().setupRemoteSubStreamVideoCanvas(IVideoRender, uid);
    }

    @Override
    public int setupRemoteVideoCanvas(IVideoRender IVideoRender, long uid) {
        return NERtcEx.getInstance().setupRemoteVideoCanvas(IVideoRender, uid);
    }

    /**
     * Dump start and stop are independent forwards; SnRtc does not track whether a dump is
     * running, so pairing them is up to the caller.
     */
    @Override
    public int startAudioDump() {
        return NERtcEx.getInstance().startAudioDump();
    }

    @Override
    public int startAudioMixing(NERtcCreateAudioMixingOption neRtcCreateAudioMixingOption) {
        return NERtcEx.getInstance().startAudioMixing(neRtcCreateAudioMixingOption);
    }

    /**
     * The screen config, Intent and MediaProjection.Callback are forwarded unchanged; SnRtc does
     * not obtain the Intent itself, so the caller must supply it.
     */
    @Override
    public int startScreenCapture(NERtcScreenConfig neRtcScreenConfig, Intent intent, MediaProjection.Callback callback) {
        return NERtcEx.getInstance().startScreenCapture(neRtcScreenConfig, intent, callback);
    }

    @Override
    public int startVideoPreview() {
        return NERtcEx.getInstance().startVideoPreview();
    }

    /**
     * Effects are addressed by the soundId the caller gave to playEffect; stop, pause, resume and
     * the volume calls pass that id to the engine without checking that it was ever played.
     */
    @Override
    public int stopAllEffects() {
        return NERtcEx.getInstance().stopAllEffects();
    }

    @Override
    public int stopAudioDump() {
        return NERtcEx.getInstance().stopAudioDump();
    }

    @Override
    public int stopAudioMixing() {
        return NERtcEx.getInstance().stopAudioMixing();
    }

    @Override
    public int stopEffect(int soundId) {
        return NERtcEx.getInstance().stopEffect(soundId);
    }

    @Override
    public void stopScreenCapture() {
        NERtcEx.getInstance().stopScreenCapture();
    }

    @Override
    public int stopVideoPreview() {
        return NERtcEx.getInstance().stopVideoPreview();
    }

    @Override
    public int subscribeAllRemoteAudioStreams(boolean subscribe) {
        return NERtcEx.getInstance().subscribeAllRemoteAudioStreams(subscribe);
    }

    @Override
    public int subscribeRemoteAudioStream(long uid, boolean subscribe) {
        return NERtcEx.getInstance().subscribeRemoteAudioStream(uid, subscribe);
    }

    @Override
    public int subscribeRemoteSubStreamVideo(long uid, boolean subscribe) {
        return NERtcEx.getInstance().subscribeRemoteSubStreamVideo(uid, subscribe);
    }

    /**
     * Unlike the audio and sub-stream subscribe calls, this one takes a NERtcRemoteVideoStreamType
     * as well as the uid and flag, and all three are forwarded unchanged.
     */
    @Override
    public int subscribeRemoteVideoStream(long uid, NERtcRemoteVideoStreamType neRtcRemoteVideoStreamType, boolean subscribe) {
        return NERtcEx.getInstance().subscribeRemoteVideoStream(uid, neRtcRemoteVideoStreamType, subscribe);
    }

    @Override
    public int switchCamera() {
        return NERtcEx.getInstance().switchCamera();
    }

    @Override
    public int updateLiveStreamTask(NERtcLiveStreamTaskInfo neRtcLiveStreamTaskInfo, UpdateLiveTaskCallback updateLiveTaskCallback) {
        return NERtcEx.getInstance().updateLiveStreamTask(neRtcLiveStreamTaskInfo, updateLiveTaskCallback);
    }

    /**
     * Like every other override, this ignores any state in the SnRtc object and acts only on the
     * engine instance.
     */
    @Override
    public void uploadSdkInfo() {
        NERtcEx.getInstance().uploadSdkInfo();
    }
}
