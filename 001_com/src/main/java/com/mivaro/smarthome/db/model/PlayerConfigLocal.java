/*
 * Holds the locally saved player configuration as a mutable bean: which audio, user, program,
 * channel and source were playing, the stream URL, progress and duration in milliseconds, list
 * position, play mode, and whether playback came from history. It is built empty and filled by
 * setters, or filled in one call by the full constructor.
 */
package com.mivaro.smarthome.db.model;

/**
 * Entity mapped to table PLAYER_CONFIG_LOCAL.
 */
public class PlayerConfigLocal {

    private Long _id;
    private String audioId;
    private String myUserId;
    private String programId;
    private String channelId;
    private String tId;
    private String sourceCode;
    private String url;
    /**
     * Held as int milliseconds, so the largest value is Integer.MAX_VALUE, 2,147,483,647 ms or
     * about 24.8 days; durationMs has the same limit.
     */
    private int curProgressMs;
    private int durationMs;
    private int position;
    private int mode;
    /**
     * Defaults to false; because its accessors are getIsFromHistory and setIsFromHistory,
     * name-based property mapping sees the property as isFromHistory.
     */
    private boolean isFromHistory;

    public PlayerConfigLocal() {
    }

    /**
     * The last int arguments are taken as mode and then position, the reverse of the field
     * declaration order; both are int, so swapped arguments still compile and store each value in
     * the other field.
     */
    public PlayerConfigLocal(Long _id, String audioId, String myUserId, String programId, String channelId, String tId,
                             String sourceCode, String url, int curProgressMs, int durationMs, int mode,int position, boolean isFromHistory) {
        this._id = _id;
        this.audioId = audioId;
        this.myUserId = myUserId;
        this.programId = programId;
        this.channelId = channelId;
        this.tId = tId;
        this.sourceCode = sourceCode;
        this.url = url;
        this.curProgressMs = curProgressMs;
        this.durationMs = durationMs;
        this.mode = mode;
        this.position = position;
        this.isFromHistory = isFromHistory;
    }

    public Long get_id() {
        return _id;
    }

    public void set_id(Long _id) {
        this._id = _id;
    }

    public String getAudioId() {
        return audioId;
    }

    public void setAudioId(String audioId) {
        this.audioId = audioId;
    }

    public String getMyUserId() {
        return myUserId;
    }

    public void setMyUserId(String myUserId) {
        this.myUserId = myUserId;
    }

    public String getProgramId() {
        return programId;
    }

    public void setProgramId(String programId) {
        this.programId = programId;
    }

    public String getChannelId() {
        return channelId;
    }

    public void setChannelId(String channelId) {
        this.channelId = channelId;
    }

    /**
     * The accessors use the TId form for the tId field, so name-based mapping sees the property as
     * TId.
     */
    public String getTId() {
        return tId;
    }

    public void setTId(String tId) {
        this.tId = tId;
    }

    public String getSourceCode() {
        return sourceCode;
    }

    public void setSourceCode(String sourceCode) {
        this.sourceCode = sourceCode;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public int getCurProgressMs() {
        return curProgressMs;
    }

    public void setCurProgressMs(int curProgressMs) {
        this.curProgressMs = curProgressMs;
    }


    public int getDurationMs() {
        return durationMs;
    }

    public void setDurationMs(int durationMs) {
        this.durationMs = durationMs;
    }

    public int getMode() {
        return mode;
    }

    public void setMode(int mode) {
        this.mode = mode;
    }

    public int getPosition() {
        return position;
    }

    public void setPosition(int position) {
        this.position = position;
    }

    public boolean getIsFromHistory() {
        return isFromHistory;
    }

    public void setIsFromHistory(boolean isFromHistory) {
        this.isFromHistory = isFromHistory;
    }


}
