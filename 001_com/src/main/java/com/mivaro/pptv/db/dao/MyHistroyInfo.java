/*
 * Plain data holder for one play history row: a Long id, the drama's id, picture URL and title,
 * total and watched time as strings, and several play fields, each with a getter and setter.
 */
package com.mivaro.pptv.db.dao;

public class MyHistroyInfo {

    /**
     * Long rather than long so it can be null before the row is stored; PptvDbSingleton orders
     * history by this field, highest first.
     */
    private Long id;
    /**
     * Lookup key: PptvDbSingleton finds, tests and deletes history rows by this value and expects
     * at most one row per value.
     */
    private String dramaId;
    private String picUrl;
    private String title;
    /**
     * Written together with watchTime by updateMyHistroyInfo; both stay text, and the shown code
     * does no arithmetic on them.
     */
    private String totalTime;
    private String watchTime;
    private String playVdType;
    private String playParentId;
    private String playSeq;
    private String playTitle;

    public MyHistroyInfo() {
    }

    public MyHistroyInfo(Long id) {
        this.id = id;
    }

    /**
     * Argument order follows the field declarations; passing all ten values fills every field.
     */
    public MyHistroyInfo(Long id, String dramaId, String picUrl, String title, String totalTime, String watchTime, String playVdType, String playParentId, String playSeq, String playTitle) {
        this.id = id;
        this.dramaId = dramaId;
        this.picUrl = picUrl;
        this.title = title;
        this.totalTime = totalTime;
        this.watchTime = watchTime;
        this.playVdType = playVdType;
        this.playParentId = playParentId;
        this.playSeq = playSeq;
        this.playTitle = playTitle;
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getDramaId() {
        return dramaId;
    }

    public void setDramaId(String dramaId) {
        this.dramaId = dramaId;
    }

    public String getPicUrl() {
        return picUrl;
    }

    public void setPicUrl(String picUrl) {
        this.picUrl = picUrl;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getTotalTime() {
        return totalTime;
    }

    public void setTotalTime(String totalTime) {
        this.totalTime = totalTime;
    }

    public String getWatchTime() {
        return watchTime;
    }

    public void setWatchTime(String watchTime) {
        this.watchTime = watchTime;
    }

    public String getPlayVdType() {
        return playVdType;
    }

    public void setPlayVdType(String playVdType) {
        this.playVdType = playVdType;
    }

    public String getPlayParentId() {
        return playParentId;
    }

    public void setPlayParentId(String playParentId) {
        this.playParentId = playParentId;
    }

    public String getPlaySeq() {
        return playSeq;
    }

    public void setPlaySeq(String playSeq) {
        this.playSeq = playSeq;
    }

    public String getPlayTitle() {
        return playTitle;
    }

    public void setPlayTitle(String playTitle) {
        this.playTitle = playTitle;
    }

}
