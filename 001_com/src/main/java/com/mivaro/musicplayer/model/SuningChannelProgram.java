package com.mivaro.musicplayer.model;

/**
 * App-side copy of a QingTing program (节目), filled by ModelChangeUtils.
 */
public class SuningChannelProgram {

    private String mDescription;
    private int mDuration;
    private int mId;
    private boolean mIsFree;
    private SuningThumbs mThumbs;
    private String mTitle;
    private String mUpdateTime;

    public String getDescription() {
        return mDescription;
    }

    public void setDescription(String description) {
        this.mDescription = description;
    }

    public int getDuration() {
        return mDuration;
    }

    public void setDuration(int duration) {
        this.mDuration = duration;
    }

    public int getId() {
        return mId;
    }

    public void setId(int id) {
        this.mId = id;
    }

    public boolean isFree() {
        return mIsFree;
    }

    public void setIsFree(boolean isFree) {
        this.mIsFree = isFree;
    }

    public SuningThumbs getThumbs() {
        return mThumbs;
    }

    public void setThumbs(SuningThumbs thumbs) {
        this.mThumbs = thumbs;
    }

    public String getTitle() {
        return mTitle;
    }

    public void setTitle(String title) {
        this.mTitle = title;
    }

    public String getUpdateTime() {
        return mUpdateTime;
    }

    public void setUpdateTime(String updateTime) {
        this.mUpdateTime = updateTime;
    }
}
