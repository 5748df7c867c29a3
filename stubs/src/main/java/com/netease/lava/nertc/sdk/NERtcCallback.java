package com.netease.lava.nertc.sdk;

/** Stands in for the NetEase NERtc SDK's NERtcCallback: the engine's main events (joined, left, users coming and going). */
public interface NERtcCallback {
    void onClientRoleChange(int oldRole, int newRole);

    void onDisconnect(int reason);

    void onJoinChannel(int result, long channelId, long elapsed);

    void onLeaveChannel(int result);

    void onUserAudioStart(long userId);

    void onUserAudioStop(long userId);

    void onUserJoined(long userId);

    void onUserLeave(long userId, int reason);

    void onUserVideoStart(long userId, int maxProfile);

    void onUserVideoStop(long userId);
}
