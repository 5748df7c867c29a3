package com.yxpush.lib.bean;

/** Stands in for the Yunxin push SDK's YxMessage: a push message's id and the action it asks for. */
public class YxMessage {
    private final String msgId;
    private final String action;
    private final String actionType;
    private final String actionParam;

    public YxMessage(String msgId, String action, String actionType, String actionParam) {
        this.msgId = msgId;
        this.action = action;
        this.actionType = actionType;
        this.actionParam = actionParam;
    }

    public String getMsgId() {
        return msgId;
    }

    public String getAction() {
        return action;
    }

    public String getActionType() {
        return actionType;
    }

    public String getActionParam() {
        return actionParam;
    }

    @Override
    public String toString() {
        return "YxMessage{msgId=" + msgId + ", action=" + action + ", actionType=" + actionType + ", actionParam=" + actionParam + "}";
    }
}
