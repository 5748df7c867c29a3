package com.mivaro.musicplayer.model;

import java.util.List;

/**
 * App-side copy of a QingTing channel (专辑), filled by ModelChangeUtils.
 */
public class SuningChannel {

    private String mDescription;
    private Integer mId;
    private Integer mIsFinished;
    private SuningChannelProgram mLatestProgram;
    private List<SuningPodcaster> mPodcasters;
    private int mProgramCount;
    private List<SuningPurchaseItem> mPurchaseItem;
    private Integer mStar;
    private SuningThumbs mThumbs;
    private String mTitle;
    private String mUpdateTime;

    public String getDescription() {
        return mDescription;
    }

    public void setDescription(String description) {
        this.mDescription = description;
    }

    public Integer getId() {
        return mId;
    }

    public void setId(Integer id) {
        this.mId = id;
    }

    public Integer getIsFinished() {
        return mIsFinished;
    }

    public void setIsFinished(Integer isFinished) {
        this.mIsFinished = isFinished;
    }

    public SuningChannelProgram getLatestProgram() {
        return mLatestProgram;
    }

    public void setLatestProgram(SuningChannelProgram latestProgram) {
        this.mLatestProgram = latestProgram;
    }

    public List<SuningPodcaster> getPodcasters() {
        return mPodcasters;
    }

    public void setPodcasters(List<SuningPodcaster> podcasters) {
        this.mPodcasters = podcasters;
    }

    public int getProgramCount() {
        return mProgramCount;
    }

    public void setProgramCount(int programCount) {
        this.mProgramCount = programCount;
    }

    public List<SuningPurchaseItem> getPurchaseItem() {
        return mPurchaseItem;
    }

    public void setPurchaseItem(List<SuningPurchaseItem> purchaseItem) {
        this.mPurchaseItem = purchaseItem;
    }

    public Integer getStar() {
        return mStar;
    }

    public void setStar(Integer star) {
        this.mStar = star;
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
