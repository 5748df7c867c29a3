/*
 * Describes a scene: id, name, two icon URLs, an integer type, a timer expression, a list of
 * SceneAddedDevBean entries, and the family id, home-page flag and home-page order fields declared
 * at the end of the class. All ten fields go through the Parcel in one fixed order, and the nested
 * list is written and read through SceneAddedDevBean's own Parcel code. Instances are also carried
 * inside HttpQuerySceneBean's list.
 */
package com.mivaro.smarthome.voicemodule.bean;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;

/**
 * 场景bean
 */
public class SceneBean implements Parcelable {
    /**
     * Boxed Long, so a scene without an id can hold null; writeValue and readValue below keep that
     * null through a Parcel.
     */
    private Long sceneId;
    private String sceneName;
    private String sceneIconUrl;
    private String smallIconUrl;
    private int sceneType;
    private String timerExpression;
    /**
     * Starts empty for beans built with the no-arg constructor, but the Parcel constructor
     * replaces it and can leave it null if a null list was written.
     */
    private ArrayList<SceneAddedDevBean> sceneContentList = new ArrayList<SceneAddedDevBean>();

    public SceneBean() {
    }

    /**
     * Returns a field declared at the end of the class; its position does not affect
     * initialisation or parcelling.
     */
    public String getFamilyId() {
        return familyId;
    }

    public String getHomePageFlag() {
        return homePageFlag;
    }

    public int getHomePageOrder() {
        return homePageOrder;
    }

    public ArrayList<SceneAddedDevBean> getSceneContentList() {
        return sceneContentList;
    }

    public String getSceneIconUrl() {
        return sceneIconUrl;
    }

    public Long getSceneId() {
        return sceneId;
    }

    public String getSceneName() {
        return sceneName;
    }

    public int getSceneType() {
        return sceneType;
    }

    public String getSmallIconUrl() {
        return smallIconUrl;
    }

    public String getTimerExpression() {
        return timerExpression;
    }

    public void setFamilyId(String familyId) {
        this.familyId = familyId;
    }

    public void setHomePageFlag(String homePageFlag) {
        this.homePageFlag = homePageFlag;
    }

    public void setHomePageOrder(int homePageOrder) {
        this.homePageOrder = homePageOrder;
    }

    public void setSceneContentList(ArrayList<SceneAddedDevBean> sceneContentList) {
        this.sceneContentList = sceneContentList;
    }

    public void setSceneIconUrl(String sceneIconUrl) {
        this.sceneIconUrl = sceneIconUrl;
    }

    public void setSceneId(Long sceneId) {
        this.sceneId = sceneId;
    }

    public void setSceneName(String sceneName) {
        this.sceneName = sceneName;
    }

    public void setSceneType(int sceneType) {
        this.sceneType = sceneType;
    }

    public void setSmallIconUrl(String smallIconUrl) {
        this.smallIconUrl = smallIconUrl;
    }

    public void setTimerExpression(String timerExpression) {
        this.timerExpression = timerExpression;
    }

    @Override
    public String toString() {
        return "SceneBean{" +
                "sceneId=" + sceneId +
                ", sceneName='" + sceneName + '\'' +
                ", sceneIconUrl='" + sceneIconUrl + '\'' +
                ", smallIconUrl='" + smallIconUrl + '\'' +
                ", sceneType=" + sceneType +
                ", timerExpression='" + timerExpression + '\'' +
                ", sceneContentList=" + sceneContentList +
                ", familyId='" + familyId + '\'' +
                ", homePageFlag='" + homePageFlag + '\'' +
                ", homePageOrder='" + homePageOrder + '\'' +
                '}';
    }


    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // writeValue writes a type tag before the value, so a null sceneId survives; writeLong
        // would need unboxing and would throw on null.
        dest.writeValue(sceneId);
        dest.writeString(sceneName);
        dest.writeString(sceneIconUrl);
        dest.writeString(smallIconUrl);
        dest.writeInt(sceneType);
        dest.writeString(timerExpression);
        // Each entry is written by SceneAddedDevBean.writeToParcel, so that class's field order is
        // nested inside this one.
        dest.writeTypedList(sceneContentList);
        dest.writeString(familyId);
        dest.writeString(homePageFlag);
        // homePageOrder goes last as a primitive int, 0 when never set, and the Parcel constructor
        // reads it last as well.
        dest.writeInt(homePageOrder);
    }

    /**
     * Reads in exactly the write order: sceneId, the three strings, sceneType, timerExpression,
     * the content list, then familyId, homePageFlag and homePageOrder. Inserting a field in only
     * one of the two methods shifts every later read.
     */
    public SceneBean(Parcel in) {
        // readValue returns a Long or null; Long's class loader is enough because the value is a
        // platform type.
        sceneId = (Long) in.readValue(Long.class.getClassLoader());
        sceneName = in.readString();
        sceneIconUrl = in.readString();
        smallIconUrl = in.readString();
        sceneType = in.readInt();
        timerExpression = in.readString();
        sceneContentList = in.createTypedArrayList(SceneAddedDevBean.CREATOR);
        familyId = in.readString();
        homePageFlag = in.readString();
        homePageOrder = in.readInt();
    }

    public static final Parcelable.Creator<SceneBean> CREATOR = new Parcelable.Creator<SceneBean>() {


        @Override
        public SceneBean createFromParcel(Parcel source) {
            return new SceneBean(source);
        }

        @Override
        public SceneBean[] newArray(int size) {
            return new SceneBean[size];
        }
    };

    /**
     * Declared after CREATOR, but as instance fields they are still set up before any constructor
     * body runs and are part of the Parcel layout.
     */
    private String familyId;
    private String homePageFlag;
    private int homePageOrder;


}
