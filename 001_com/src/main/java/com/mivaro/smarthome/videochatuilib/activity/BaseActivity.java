/*
 * Chat screens extend this activity to receive the call events of SnNERtcCallbackEx. onCreate
 * builds a BaseVideoChatManager bound to the screen, and a subclass hands that manager to
 * SnRtc.init, as BaseChatVideoActivity.initSDK does. Subclasses override only the events they
 * react to; BaseChatVideoActivity, for one, overrides onJoinChannel and onLeaveChannel.
 */
package com.mivaro.smarthome.videochatuilib.activity;

import android.graphics.Rect;
import android.os.Bundle;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.mivaro.smarthome.videochatsdk.BaseVideoChatManager;
import com.mivaro.smarthome.videochatsdk.SnNERtcCallbackEx;
import com.netease.lava.nertc.sdk.stats.NERtcAudioVolumeInfo;

/**
 * Base of the chat screens. The SDK is initialised with the manager that getmBaseActivityManager
 * returns, and the manager hands every call event back to this screen; each event does nothing here
 * unless a screen overrides it.
 */
public class BaseActivity extends AppCompatActivity implements SnNERtcCallbackEx {

    /**
     * Null until onCreate runs; subclasses reach it only through getmBaseActivityManager, so they
     * must call super.onCreate before initialising the SDK.
     */
    private BaseVideoChatManager mBaseActivityManager;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Built after super.onCreate, once per screen instance, so a recreated screen gets a new
        // manager.
        mBaseActivityManager = new BaseVideoChatManager(this, this);
    }

    public BaseVideoChatManager getmBaseActivityManager() {
        return mBaseActivityManager;
    }

    public void showToast(String msg) {
        // Uses the activity as context and the short length, whereas ToastCompat builds its toasts
        // on the application context.
        Toast.makeText(this, msg, Toast.LENGTH_SHORT).show();
    }

    /**
     * BaseChatVideoActivity reads result 0 as a successful join and keeps channelId as text.
     */
    @Override
    public void onJoinChannel(int result, long channelId, long elapsed) {
    }

    /**
     * BaseChatVideoActivity calls this through super and then closes its screen.
     */
    @Override
    public void onLeaveChannel(int result) {
    }

    @Override
    public void onDisconnect(int reason) {
    }

    @Override
    public void onUserJoined(long uid) {
    }

    @Override
    public void onUserLeave(long uid, int reason) {
    }

    @Override
    public void onClientRoleChange(int oldRole, int newRole) {
    }

    @Override
    public void onUserVideoStart(long uid, int maxProfile) {
    }

    @Override
    public void onUserVideoStop(long uid) {
    }

    @Override
    public void onUserAudioStart(long uid) {
    }

    @Override
    public void onUserAudioStop(long uid) {
    }

    @Override
    public void onAudioDeviceChanged(int selectedDevice) {
    }

    @Override
    public void onAudioDeviceStateChange(int deviceType, int deviceState) {
    }

    @Override
    public void onAudioEffectFinished(int effectId) {
    }

    @Override
    public void onAudioMixingStateChanged(int reason) {
    }

    @Override
    public void onAudioMixingTimestampUpdate(long timestampMs) {
    }

    @Override
    public void onCameraExposureChanged(Rect rect) {
    }

    @Override
    public void onCameraFocusChanged(Rect rect) {
    }

    @Override
    public void onConnectionStateChanged(int state, int reason) {
    }

    @Override
    public void onConnectionTypeChanged(int newConnectionType) {
    }

    /**
     * Empty here, so a screen that needs to react to SDK errors or warnings must override onError
     * and onWarning.
     */
    @Override
    public void onError(int error) {
    }

    @Override
    public void onFirstAudioDataReceived(long uid) {
    }

    @Override
    public void onFirstAudioFrameDecoded(long uid) {
    }

    @Override
    public void onFirstVideoDataReceived(long uid) {
    }

    /**
     * Width and height are those of the first video frame decoded for uid.
     */
    @Override
    public void onFirstVideoFrameDecoded(long uid, int width, int height) {
    }

    @Override
    public void onLiveStreamState(String taskId, String pushUrl, int resultCode) {
    }

    @Override
    public void onLocalAudioVolumeIndication(int volume) {
    }

    @Override
    public void onReJoinChannel(int result, long channelId) {
    }

    @Override
    public void onReconnectingStart() {
    }

    @Override
    public void onRemoteAudioVolumeIndication(NERtcAudioVolumeInfo[] volumeArray, int totalVolume) {
    }

    @Override
    public void onUserAudioMute(long uid, boolean mute) {
    }

    @Override
    public void onUserSubStreamVideoStart(long uid, int maxProfile) {
    }

    @Override
    public void onUserSubStreamVideoStop(long uid) {
    }

    @Override
    public void onUserVideoMute(long uid, boolean mute) {
    }

    @Override
    public void onUserVideoProfileUpdate(long uid, int maxProfile) {
    }

    @Override
    public void onVideoDeviceStageChange(int deviceEvent) {
    }

    @Override
    public void onWarning(int warningCode) {
    }
}
