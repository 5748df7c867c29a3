/*
 * Keeps per-user state for a multi-party video call: an int id, the account, a numeric uid,
 * whether video is subscribed and with which NERtc stream type, the NERtcVideoView it renders
 * into, a root View and an avatar string. It has only plain getters and setters; toString shows
 * just id, userAccount and uid, leaving out views and subscription state.
 */
package com.mivaro.communicatemodule.bean;

import android.view.View;

import com.netease.lava.nertc.sdk.video.NERtcRemoteVideoStreamType;
import com.netease.lava.nertc.sdk.video.NERtcVideoView;

public class MultiChatUser {

    private int id;  // 标志会话id
    private String userAccount;
    /**
     * Stored as a long and reads 0 until setUid is called.
     */
    private long uid;
    private boolean isVideoSubscribed;  // 视频预览
    /**
     * Null until a stream type is set; it is read together with isVideoSubscribed, which starts
     * false.
     */
    private NERtcRemoteVideoStreamType subscribeStreamType = null;  // 视频类型
    private NERtcVideoView renderView;  // 渲染View
    private View rootView;
    private String facePic;     // 头像

    public String getFacePic() {
        return facePic;
    }

    public int getId() {
        return id;
    }

    public NERtcVideoView getRenderView() {
        return renderView;
    }

    public View getRootView() {
        return rootView;
    }

    public NERtcRemoteVideoStreamType getSubscribeStreamType() {
        return subscribeStreamType;
    }

    public long getUid() {
        return uid;
    }

    public String getUserAccount() {
        return userAccount;
    }

    public boolean isVideoSubscribed() {
        return isVideoSubscribed;
    }

    public void setFacePic(String facePic) {
        this.facePic = facePic;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setRenderView(NERtcVideoView renderView) {
        this.renderView = renderView;
    }

    public void setRootView(View rootView) {
        this.rootView = rootView;
    }

    public void setSubscribeStreamType(NERtcRemoteVideoStreamType subscribeStreamType) {
        this.subscribeStreamType = subscribeStreamType;
    }

    public void setUid(long uid) {
        this.uid = uid;
    }

    public void setUserAccount(String userAccount) {
        this.userAccount = userAccount;
    }

    public void setVideoSubscribed(boolean videoSubscribed) {
        isVideoSubscribed = videoSubscribed;
    }

    @Override
    public String toString() {
        return "MultiChatUser{" +
                "id=" + id +
                ", userAccount='" + userAccount + '\'' +
                ", uid=" + uid +
                '}';
    }
}
