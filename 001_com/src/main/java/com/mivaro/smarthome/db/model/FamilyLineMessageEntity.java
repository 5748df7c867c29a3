/*
 * Holds one family-line message, voice or text, as plain fields with getters and setters and no
 * logic. The boolean flags are primitives, so they start false and can never be null, while id is
 * a boxed Long that stays null until set. The all-arguments constructor takes mp3Path before
 * messageType, the reverse of the field order, so positional callers must follow the constructor
 * signature.
 */
package com.mivaro.smarthome.db.model;

/**
 * 类描述：家庭专线对话表
 */
public class FamilyLineMessageEntity {
    /**
     * Boxed so an entity can exist without an id; it stays null until the full constructor or
     * setId supplies one.
     */
    private Long id;
    private String messageId;//消息的MessageId
    private String loginId;
    private String macAddress;
    private String messageTime;//消息的发送时间
    private String path;//录音文件路径
    /**
     * Primitive, so an unset duration reads as 0.
     */
    private int second;//录音文件时长
    /**
     * These three flags default to false and are read and written through getIsX and setIsX pairs.
     */
    private boolean isPlayed;
    private boolean isPlaying;
    private boolean isSending;
    private String textMessage;//文本内容
    private boolean isSuccess;//是否成功
    private String messageType;//消息类型
    private String mp3Path;

    public Long getId() {
        return this.id;
    }


    public boolean getIsPlayed() {
        return this.isPlayed;
    }


    public boolean getIsPlaying() {
        return this.isPlaying;
    }


    public boolean getIsSending() {
        return this.isSending;
    }


    public boolean getIsSuccess() {
        return this.isSuccess;
    }


    public String getLoginId() {
        return this.loginId;
    }


    public String getMacAddress() {
        return this.macAddress;
    }


    public String getMessageId() {
        return this.messageId;
    }


    public String getMessageTime() {
        return this.messageTime;
    }


    public String getMessageType() {
        return this.messageType;
    }


    public String getMp3Path() {
        return this.mp3Path;
    }


    public String getPath() {
        return this.path;
    }


    public int getSecond() {
        return this.second;
    }


    public String getTextMessage() {
        return this.textMessage;
    }

    public void setId(Long id) {
        this.id = id;
    }


    public void setIsPlayed(boolean isPlayed) {
        this.isPlayed = isPlayed;
    }


    public void setIsPlaying(boolean isPlaying) {
        this.isPlaying = isPlaying;
    }


    public void setIsSending(boolean isSending) {
        this.isSending = isSending;
    }


    public void setIsSuccess(boolean isSuccess) {
        this.isSuccess = isSuccess;
    }


    public void setLoginId(String loginId) {
        this.loginId = loginId;
    }


    public void setMacAddress(String macAddress) {
        this.macAddress = macAddress;
    }


    public void setMessageId(String messageId) {
        this.messageId = messageId;
    }


    public void setMessageTime(String messageTime) {
        this.messageTime = messageTime;
    }


    public void setMessageType(String messageType) {
        this.messageType = messageType;
    }


    public void setMp3Path(String mp3Path) {
        this.mp3Path = mp3Path;
    }


    public void setPath(String path) {
        this.path = path;
    }


    public void setSecond(int second) {
        this.second = second;
    }


    public void setTextMessage(String textMessage) {
        this.textMessage = textMessage;
    }


    /**
     * Assigns every field directly without checks. mp3Path is the 13th parameter and messageType
     * the 14th, so swapping two String arguments here compiles but stores them in the wrong
     * fields.
     */
    public FamilyLineMessageEntity(Long id, String messageId,
                                   String loginId, String macAddress,
                                   String messageTime, String path, int second,
                                   boolean isPlayed, boolean isPlaying, boolean isSending,
                                   String textMessage, boolean isSuccess, String mp3Path,
                                   String messageType) {
        this.id = id;
        this.messageId = messageId;
        this.loginId = loginId;
        this.macAddress = macAddress;
        this.messageTime = messageTime;
        this.path = path;
        this.second = second;
        this.isPlayed = isPlayed;
        this.isPlaying = isPlaying;
        this.isSending = isSending;
        this.textMessage = textMessage;
        this.isSuccess = isSuccess;
        this.mp3Path = mp3Path;
        this.messageType = messageType;
    }


    /**
     * Leaves id and the strings null, the duration 0 and every flag false.
     */
    public FamilyLineMessageEntity() {
    }
}
