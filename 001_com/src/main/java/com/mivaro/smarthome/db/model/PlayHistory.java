/*
 * Holds one play-history row as a mutable bean: a database key plus audio, program, channel and
 * source identifiers, display data and playback progress. It can be built empty and filled by
 * setters, or built in one call by the full constructor, which sets every field. Most values are
 * kept as strings, including duration, progress and percent, so any numeric use needs parsing by
 * the caller.
 */
package com.mivaro.smarthome.db.model;

/**
 * Entity mapped to table PLAY_HISTORY.
 */
public class PlayHistory {

    /**
     * Boxed Long, so it can hold null, unlike the int and long fields, which default to 0 when
     * unset.
     */
    private Long _id;
    private int mAudioId;
    private int position;
    /**
     * Stays 0 unless a constructor argument or setSaveTime supplies a value.
     */
    private long saveTime;
    private String programId;
    private String tid;
    private String channelId;
    private String sourceCode;
    private String frPay;
    private String title;
    private String updateTime;
    private String duration;
    private String imgPath;
    private String filePath;
    private String programTitle;
    /**
     * Kept as text, not as a number; no range or format is checked when it is set, and the same
     * holds for playPercent.
     */
    private String playProgress;
    private String playPercent;

    public PlayHistory() {
    }

    /**
     * The argument order differs from the field declaration order: frPay and title come before
     * channelId and sourceCode, and filePath comes before imgPath. Because neighbouring arguments
     * are all String, a swapped call still compiles and silently stores values in the wrong
     * fields.
     */
    public PlayHistory(Long _id, int mAudioId, int position, long saveTime, String programId, String tid, String frPay, String title, String channelId, String sourceCode, String updateTime, String duration, String filePath, String imgPath, String programTitle, String playProgress, String playPercent) {
        this._id = _id;
        this.mAudioId = mAudioId;
        this.position = position;
        this.saveTime = saveTime;
        this.programId = programId;
        this.tid = tid;
        this.frPay = frPay;
        this.title = title;
        this.channelId = channelId;
        this.sourceCode = sourceCode;
        this.updateTime = updateTime;
        this.duration = duration;
        this.filePath = filePath;
        this.imgPath = imgPath;
        this.programTitle = programTitle;
        this.playProgress = playProgress;
        this.playPercent = playPercent;

    }

    public Long get_id() {
        return _id;
    }

    public void set_id(Long _id) {
        this._id = _id;
    }

    /**
     * The accessors use the MAudio form for the mAudioId field, so JavaBeans introspection sees
     * the property as MAudioId.
     */
    public int getMAudioId() {
        return mAudioId;
    }

    public void setMAudioId(int mAudioId) {
        this.mAudioId = mAudioId;
    }

    public int getPosition() {
        return position;
    }

    public void setPosition(int position) {
        this.position = position;
    }

    public long getSaveTime() {
        return saveTime;
    }

    public void setSaveTime(long saveTime) {
        this.saveTime = saveTime;
    }

    public String getProgramId() {
        return programId;
    }

    public void setProgramId(String programId) {
        this.programId = programId;
    }

    public String getTid() {
        return tid;
    }

    public void setTid(String tid) {
        this.tid = tid;
    }

    public String getChannelId() {
        return channelId;
    }

    public void setChannelId(String channelId) {
        this.channelId = channelId;
    }

    public String getSourceCode() {
        return sourceCode;
    }

    public void setSourceCode(String sourceCode) {
        this.sourceCode = sourceCode;
    }

    public String getFrPay() {
        return frPay;
    }

    public void setFrPay(String frPay) {
        this.frPay = frPay;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getUpdateTime() {
        return updateTime;
    }

    public void setUpdateTime(String updateTime) {
        this.updateTime = updateTime;
    }

    public String getDuration() {
        return duration;
    }

    public void setDuration(String duration) {
        this.duration = duration;
    }

    public String getFilePath() {
        return filePath;
    }

    public void setFilePath(String filePath) {
        this.filePath = filePath;
    }

    public String getImgPath() {
        return imgPath;
    }

    public void setImgPath(String imgPath) {
        this.imgPath = imgPath;
    }

    public String getProgramTitle() {
        return programTitle;
    }

    public void setProgramTitle(String programTitle) {
        this.programTitle = programTitle;
    }

    public String getPlayProgress() {
        return playProgress;
    }

    public void setPlayProgress(String playProgress) {
        this.playProgress = playProgress;
    }

    public String getPlayPercent() {
        return playPercent;
    }

    public void setPlayPercent(String playPercent) {
        this.playPercent = playPercent;
    }
}
