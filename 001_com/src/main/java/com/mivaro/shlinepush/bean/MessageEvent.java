/*
 * A mutable event object that pairs a MsgAction with the id of the message it concerns. It also
 * carries a chat type, a channel id and a flag asking for the robot-transfer dialog. The
 * two-argument constructor sets only action and msgId, so chatType and channelId stay null until
 * their setters run. toString prints every field except channelId.
 */
package com.mivaro.shlinepush.bean;

public class MessageEvent {
    private MsgAction action;
    private String msgId;
    private String chatType;
    /**
     * Starts false under both constructors, so an event asks for the dialog only after
     * setNeedShowRobotTransferDialog(true) is called.
     */
    private boolean needShowRobotTransferDialog = false;
    private String channelId;

    public MessageEvent() {
    }

    public MessageEvent(MsgAction action, String msgId) {
        this.action = action;
        this.msgId = msgId;
    }

    public MsgAction getAction() {
        return action;
    }

    public void setAction(MsgAction action) {
        this.action = action;
    }

    public String getMsgId() {
        return msgId;
    }

    public void setMsgId(String msgId) {
        this.msgId = msgId;
    }


    public String getChatType() {
        return chatType;
    }

    public void setChatType(String chatType) {
        this.chatType = chatType;
    }

    public boolean isNeedShowRobotTransferDialog() {
        return this.needShowRobotTransferDialog;
    }

    public void setNeedShowRobotTransferDialog(boolean needShowRobotTransferDialog) {
        this.needShowRobotTransferDialog = needShowRobotTransferDialog;
    }

    public String getChannelId() {
        return channelId;
    }

    public void setChannelId(String channelId) {
        this.channelId = channelId;
    }

    @Override
    public String toString() {
        return "MessageEvent{" +
                "action=" + action +
                ", msgId='" + msgId + '\'' +
                ", chatType='" + chatType + '\'' +
                ", needShowRobotTransferDialog=" + needShowRobotTransferDialog +
                '}';
    }
}
