/*
 * Plain entity for one MY_DRAMA row, with no base class; MyDramaDao reads and writes each field
 * through these accessors. The counts are text to match the TEXT columns, so numbers must be
 * parsed by the caller.
 */
package com.mivaro.pptv.db.dao;

/**
 * Entity mapped to table "MY_DRAMA": a followed drama, its episode counts and the episodes watched.
 */
public class MyDramaInfo {
    /**
     * Boxed Long so it can be null before insert; MyDramaDao then sets it to the assigned row id.
     */
    private Long id;
    private String dramaId;
    private String picUrl;
    private String title;
    /**
     * totalNum, watchNum and updateNum are text, for example "30", "12", "20"; Integer.parseInt is
     * needed before comparing them and throws on null.
     */
    private String totalNum;
    private String watchNum;
    private String updateNum;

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

    public String getTotalNum() {
        return totalNum;
    }

    public void setTotalNum(String totalNum) {
        this.totalNum = totalNum;
    }

    public String getWatchNum() {
        return watchNum;
    }

    public void setWatchNum(String watchNum) {
        this.watchNum = watchNum;
    }

    public String getUpdateNum() {
        return updateNum;
    }

    public void setUpdateNum(String updateNum) {
        this.updateNum = updateNum;
    }
}
