package com.mivaro.musicplayer.model;

/**
 * App-side copy of a QingTing podcaster (主播), filled by ModelChangeUtils.
 */
public class SuningPodcaster {

    private String mAvatar;
    private String mBirthday;
    private String mDescription;
    private int mFanNum;
    private String mGender;
    private String mLocation;
    private String mNickname;
    private String mPodcasterId;
    private String mSignature;

    public String getAvatar() {
        return mAvatar;
    }

    public void setAvatar(String avatar) {
        this.mAvatar = avatar;
    }

    public String getBirthday() {
        return mBirthday;
    }

    public void setBirthday(String birthday) {
        this.mBirthday = birthday;
    }

    public String getDescription() {
        return mDescription;
    }

    public void setDescription(String description) {
        this.mDescription = description;
    }

    public int getFanNum() {
        return mFanNum;
    }

    public void setFanNum(int fanNum) {
        this.mFanNum = fanNum;
    }

    public String getGender() {
        return mGender;
    }

    public void setGender(String gender) {
        this.mGender = gender;
    }

    public String getLocation() {
        return mLocation;
    }

    public void setLocation(String location) {
        this.mLocation = location;
    }

    public String getNickname() {
        return mNickname;
    }

    public void setNickname(String nickname) {
        this.mNickname = nickname;
    }

    public String getPodcasterId() {
        return mPodcasterId;
    }

    public void setPodcasterId(String podcasterId) {
        this.mPodcasterId = podcasterId;
    }

    public String getSignature() {
        return mSignature;
    }

    public void setSignature(String signature) {
        this.mSignature = signature;
    }
}
