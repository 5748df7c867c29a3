/*
 * Describes one signalling message between users: who sent it and from which device, its action
 * and sub-type, the channel it refers to, text content, the sender's profile data, a time string,
 * and three lists naming invited participants, receiving users and callers. Each field has a plain
 * getter and setter. The setters keep the caller's list reference instead of copying it, so later
 * changes to that list show through, and toString prints every field.
 */
package com.mivaro.communicatemodule.bean;

import java.util.List;

public class CustomDict {
    private String user_accid;  // 拨打者
    private String user_account;    // 用户id
    private String device_id;  // 设备id 用于唯一标识设备
    private String action;      // 消息类型
    private String actionType;  // 消息子类型
    private String channel_id;  // 通道id
    private String channel_name;    // 通道名称
    private String content;     // 消息内容
    private String user_nick;   // 用户昵称
    private String face_pic;    // 用户头像
    private String user_phone;  // 用户手机号
    /**
     * Kept as a string rather than a number, so no parsing or format is applied here.
     */
    private String time;        // 发送时间
    /**
     * The name starts with a capital P, unlike the other fields; its accessors are getParticipants
     * and setParticipants.
     */
    private List<Participant> Participants; // 被邀请人
    private List<String> receive_users;  // 接收邀请人用户id  被邀请人
    private List<String> call_users;  // 拨打者

    public String getAction() {
        return action;
    }

    public String getActionType() {
        return actionType;
    }

    public List<String> getCall_users() {
        return call_users;
    }

    public String getChannel_id() {
        return channel_id;
    }

    public String getChannel_name() {
        return channel_name;
    }

    public String getContent() {
        return content;
    }

    public String getDevice_id() {
        return device_id;
    }

    public String getFace_pic() {
        return face_pic;
    }

    public List<Participant> getParticipants() {
        return Participants;
    }

    public List<String> getReceive_users() {
        return receive_users;
    }

    public String getTime() {
        return time;
    }

    public String getUser_accid() {
        return user_accid;
    }

    public String getUser_account() {
        return user_account;
    }

    public String getUser_nick() {
        return user_nick;
    }

    public String getUser_phone() {
        return user_phone;
    }

    public void setAction(String action) {
        this.action = action;
    }

    public void setActionType(String actionType) {
        this.actionType = actionType;
    }

    /**
     * Stores the given reference as is; null is accepted and comes back unchanged from
     * getCall_users.
     */
    public void setCall_users(List<String> call_users) {
        this.call_users = call_users;
    }

    public void setChannel_id(String channel_id) {
        this.channel_id = channel_id;
    }

    public void setChannel_name(String channel_name) {
        this.channel_name = channel_name;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public void setDevice_id(String device_id) {
        this.device_id = device_id;
    }

    public void setFace_pic(String face_pic) {
        this.face_pic = face_pic;
    }

    public void setParticipants(List<Participant> participants) {
        Participants = participants;
    }

    public void setReceive_users(List<String> receive_users) {
        this.receive_users = receive_users;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public void setUser_accid(String user_accid) {
        this.user_accid = user_accid;
    }

    public void setUser_account(String user_account) {
        this.user_account = user_account;
    }

    public void setUser_nick(String user_nick) {
        this.user_nick = user_nick;
    }

    public void setUser_phone(String user_phone) {
        this.user_phone = user_phone;
    }

    /**
     * Lists are appended through their own toString, so each Participant prints only mac, nick,
     * snid and userAccount. A null field prints as null, for example action='null' with quotes, or
     * Participants=null without them.
     */
    @Override
    public String toString() {
        return "CustomDict{" +
                "user_accid='" + user_accid + '\'' +
                ", user_account='" + user_account + '\'' +
                ", device_id='" + device_id + '\'' +
                ", action='" + action + '\'' +
                ", actionType='" + actionType + '\'' +
                ", channel_id='" + channel_id + '\'' +
                ", channel_name='" + channel_name + '\'' +
                ", content='" + content + '\'' +
                ", user_nick='" + user_nick + '\'' +
                ", face_pic='" + face_pic + '\'' +
                ", user_phone='" + user_phone + '\'' +
                ", time='" + time + '\'' +
                ", Participants=" + Participants +
                ", receive_users=" + receive_users +
                ", call_users=" + call_users +
                '}';
    }
}
