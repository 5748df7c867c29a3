/*
 * Holds one device status push message and supports Java serialization even though its status is a
 * JSONObject. writeObject writes the default fields with status cleared, then appends status as
 * JSON text; readObject reads the default fields, then the trailing object, and parses it back.
 * @Expose marks the fields Gson keeps when it is built to require that annotation.
 */
package com.mivaro.smarthome.bean;

import com.google.gson.annotations.Expose;

import java.io.IOException;
import java.io.InvalidObjectException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.OptionalDataException;
import java.io.Serializable;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 状态更新消息体
 */
public class StatusBody implements Serializable {

    /**
     * 消息ID
     */
    @Expose
    private String msgId;
    /**
     * 消息Type
     */
    @Expose
    private String type;
    /**
     * 智能设备ID
     */
    @Expose
    private String mcId;
    /**
     * 推送时间戳
     */
    @Expose
    private String pushTime;
    /**
     * 是否需要离线推送
     */
    @Expose
    private boolean needOfflinePush;
    /**
     * 状态描述
     */
    private String content;
    /**
     * 离线推送提示消息
     */
    private String msgNotice;
    /**
     * 设备状态
     */
    @Expose
    private JSONObject status;
    /**
     * 扩展内容
     */
    private Object customDict;

    /**
     * 消息action
     */
    private String action;

    /**
     * actionType
     */
    private String actionType;

    /**
     * Changing this value makes streams written with the old value fail to read with
     * InvalidClassException.
     */
    private static final long serialVersionUID = 2277277613751474560L;


    public String getAction() {
        return action;
    }

    public void setAction(String action) {
        this.action = action;
    }

    public Object getCustomDict() {
        return customDict;
    }

    /**
     * Default serialization writes this field as is, so it must hold null or a Serializable value
     * for writeObject to succeed.
     */
    public void setCustomDict(Object customDict) {
        this.customDict = customDict;
    }

    public String getMsgId() {
        return msgId;
    }

    public void setMsgId(String msgId) {
        this.msgId = msgId;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getMsgNotice() {
        return msgNotice;
    }

    public void setMsgNotice(String msgNotice) {
        this.msgNotice = msgNotice;
    }

    public boolean isNeedOfflinePush() {
        return needOfflinePush;
    }

    public void setNeedOfflinePush(boolean needOfflinePush) {
        this.needOfflinePush = needOfflinePush;
    }

    public String getMcId() {
        return mcId;
    }

    public void setMcId(String mcId) {
        this.mcId = mcId;
    }

    public String getPushTime() {
        return pushTime;
    }

    public void setPushTime(String pushTime) {
        this.pushTime = pushTime;
    }

    public JSONObject getStatus() {
        return status;
    }

    public void setStatus(JSONObject status) {
        this.status = status;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getActionType() {
        return actionType;
    }

    public void setActionType(String actionType) {
        this.actionType = actionType;
    }

    @Override
    public String toString() {
        return "StatusBody{" +
                "msgId='" + msgId + '\'' +
                ", type='" + type + '\'' +
                ", mcId='" + mcId + '\'' +
                ", pushTime='" + pushTime + '\'' +
                ", needOfflinePush=" + needOfflinePush +
                ", content='" + content + '\'' +
                ", msgNotice='" + msgNotice + '\'' +
                ", status=" + status +
                ", customDict=" + customDict +
                '}';
    }

    public static long getSerialVersionUID() {
        return serialVersionUID;
    }

    private void writeObject(ObjectOutputStream out) throws IOException {
        // JSONObject is not Serializable, so the field is nulled for defaultWriteObject and put
        // back in finally, even when writing throws.
        JSONObject current = status;
        status = null;
        try {
            out.defaultWriteObject();
        } finally {
            status = current;
        }
        // Written after the default fields, e.g. a status holding on=1 is stored as the text
        // {"on":1}; a null status writes null.
        out.writeObject(current != null ? current.toString() : null);
    }

    private void readObject(ObjectInputStream in) throws IOException, ClassNotFoundException {
        // Must come first to match the write order: default fields, then the status text.
        in.defaultReadObject();
        Object json;
        try {
            json = in.readObject();
        } catch (OptionalDataException e) {
            json = null;
        }
        // Null or any non-String object leaves status null.
        if (json instanceof String) {
            try {
                status = new JSONObject((String) json);
            } catch (JSONException e) {
                // Bad JSON aborts the read as InvalidObjectException carrying the parser's
                // message.
                throw new InvalidObjectException(e.getMessage());
            }
        }
    }
}
