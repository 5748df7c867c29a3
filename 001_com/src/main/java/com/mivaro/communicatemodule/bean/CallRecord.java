/*
 * Holds one call log entry: the room, caller and callee accounts, duration, video and answer
 * status as strings, display data and a numeric creation time. Every member is a plain getter or
 * setter except getFriendNick, which supplies a display name with a fallback.
 */
package com.mivaro.communicatemodule.bean;

import android.text.TextUtils;

public class CallRecord {
    private String roomId;  // 房间号
    private String callUser; // 呼叫方
    private String userAccount; // 接听方
    private String duration; // 通话时长
    private String vStatus;// 视频状态
    private String isCall;// 接听状态
    private String nick; // 昵称
    private String friendNick;// 备注名，为空时取昵称
    private String facepic; // 头像
    private String friendRemark;// 备注
    /**
     * Unlike the other fields this is a long, so an unset value reads as 0 rather than null.
     */
    private long createTime; // 创建时间

    public String getCallUser() {
        return callUser;
    }

    public long getCreateTime() {
        return createTime;
    }

    public String getDuration() {
        return duration;
    }

    public String getFacepic() {
        return facepic;
    }

    /**
     * TextUtils.isEmpty is true for both null and "", so either case returns nick; for example
     * friendNick "" with nick "abc" gives "abc". A null nick still yields null, so callers must
     * handle that.
     */
    public String getFriendNick() {
        return TextUtils.isEmpty(friendNick) ? getNick() : friendNick;
    }

    public String getFriendRemark() {
        return friendRemark;
    }

    public String getIsCall() {
        return isCall;
    }

    public String getNick() {
        return nick;
    }

    public String getRoomId() {
        return roomId;
    }

    public String getUserAccount() {
        return userAccount;
    }

    public String getvStatus() {
        return vStatus;
    }

    public void setCallUser(String callUser) {
        this.callUser = callUser;
    }

    public void setCreateTime(long createTime) {
        this.createTime = createTime;
    }

    public void setDuration(String duration) {
        this.duration = duration;
    }

    public void setFacepic(String facepic) {
        this.facepic = facepic;
    }

    public void setFriendNick(String friendNick) {
        this.friendNick = friendNick;
    }

    public void setFriendRemark(String friendRemark) {
        this.friendRemark = friendRemark;
    }

    public void setIsCall(String isCall) {
        this.isCall = isCall;
    }

    public void setNick(String nick) {
        this.nick = nick;
    }

    public void setRoomId(String roomId) {
        this.roomId = roomId;
    }

    public void setUserAccount(String userAccount) {
        this.userAccount = userAccount;
    }

    public void setvStatus(String vStatus) {
        this.vStatus = vStatus;
    }
}
