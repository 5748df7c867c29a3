/*
 * Models a smart scene (id, name, icons, type, timer text, task list and its home-page flags) and
 * carries it between Android components as a Parcelable. It also converts to and from a SceneInfo
 * row: the SceneInfo constructor fills the row id, account and a few scene fields, and
 * getSceneInfo writes them back with the task count. The copy constructor writes the source into a
 * Parcel, reads it back through the Parcel constructor, then restores id and accountInfoId, which
 * writeToParcel does not carry.
 */
package com.mivaro.smarthome.bean;

import android.os.Parcel;
import android.os.Parcelable;

import com.mivaro.smarthome.sqlite.dao.SceneInfo;

import java.util.ArrayList;

/**
 * 智能场景实体
 */
public class SceneBean implements Parcelable {
    /**
     * Boxed, so it may be null; writeValue and readValue keep that null across a parcel.
     */
    private Long sceneId;
    private String sceneName;
    private String sceneIconUrl;
    private String smallIconUrl;
    private int sceneType;
    private String timerExpression;
    /**
     * Starts empty, but the setter or a parcel that held a null list can leave it null;
     * getOperationCount treats null as zero tasks.
     */
    private ArrayList<SceneAddedDevBean> sceneContentList = new ArrayList<SceneAddedDevBean>();
    private String familyId;    //家庭ID
    private String homePageFlag; //是否首页展示 1:是 0:否
    private int homePageOrder;    //首页展示顺序
    private String type;        //首页闪动标识 O:闪动 X:否
    private String specialType; //家庭成员通用的三个场景标识（我出门、我回家、独自在家） 0:否，1:是
    private String isTop; //是否是置顶的场景 1:是、0：否
    /** The scene's row id and account in the local SCENE_INFO table (the older scene handlers); not parcelled. */
    private Long id;
    private Long accountInfoId;


    public SceneBean() {
    }

    /** The scene of a stored SCENE_INFO row, as the older scene handlers read it back. */
    public SceneBean(SceneInfo info) {
        id = info.getId();
        accountInfoId = info.getAccountInfoId();
        sceneId = info.getSceneId();
        sceneName = info.getSceneName();
        sceneIconUrl = info.getSceneIcon();
        timerExpression = info.getSceneTimer();
        // A null type maps to 0; any other text must parse as an int, e.g. "3" gives 3, while ""
        // or "a" throws NumberFormatException.
        sceneType = info.getSceneType() == null ? 0 : Integer.parseInt(info.getSceneType());
    }

    /** This scene as a SCENE_INFO row, for the older scene handlers to store. */
    public SceneInfo getSceneInfo() {
        // Fields a row does not take from this bean are passed as null; the type goes back as
        // text, e.g. 2 becomes "2", and the task count string is parsed back to an Integer, e.g. 4
        // tasks give "4" then 4.
        return new SceneInfo(id, accountInfoId, sceneId, sceneName, sceneIconUrl, null, timerExpression,
                String.valueOf(sceneType), null, Integer.valueOf(getOperationCount()), null, null);
    }

    public Long getId() {
        return id;
    }

    /** A copy of another scene, its task list included, so an edit screen can compare the two. */
    public SceneBean(SceneBean other) {
        // Delegating to the Parcel constructor reuses its field order, and createTypedArrayList
        // builds new SceneAddedDevBean objects, so edits to the copy's tasks do not reach the
        // original list.
        this(parcelOf(other));
        // Set after the parcel read because writeToParcel leaves these two out.
        id = other.id;
        accountInfoId = other.accountInfoId;
    }

    private static Parcel parcelOf(SceneBean bean) {
        Parcel parcel = Parcel.obtain();
        bean.writeToParcel(parcel, 0);
        // Rewinds to the start; without it the reader would begin after the written data and the
        // fields would not come back.
        parcel.setDataPosition(0);
        return parcel;
    }

    /** The number of the scene's tasks, as text (older screens compare it with their cached task list). */
    public String getOperationCount() {
        // E.g. three tasks give "3"; a null list gives "0" instead of failing.
        return sceneContentList == null ? "0" : String.valueOf(sceneContentList.size());
    }

    public String getFamilyId() {
        return familyId;
    }

    public String getHomePageFlag() {
        return homePageFlag;
    }

    public int getHomePageOrder() {
        return homePageOrder;
    }

    public String getIsTop() {
        return isTop;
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

    public String getSpecialType() {
        return specialType;
    }

    public String getTimerExpression() {
        return timerExpression;
    }

    public String getType() {
        return type;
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

    public void setIsTop(String isTop) {
        this.isTop = isTop;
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

    public void setSpecialType(String specialType) {
        this.specialType = specialType;
    }

    public void setTimerExpression(String timerExpression) {
        this.timerExpression = timerExpression;
    }

    public void setType(String type) {
        this.type = type;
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
                ", isTop='" + isTop + '\'' +
                '}';
    }

    public static final Creator<SceneBean> CREATOR = new Creator<SceneBean>() {
        @Override
        public SceneBean createFromParcel(Parcel in) {
            return new SceneBean(in);
        }

        @Override
        public SceneBean[] newArray(int size) {
            return new SceneBean[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // writeValue tags the Long's type before its value, so a null sceneId is written too; the
        // constructor must read it with readValue and cast back.
        dest.writeValue(sceneId);
        dest.writeString(sceneName);
        dest.writeString(sceneIconUrl);
        dest.writeString(smallIconUrl);
        dest.writeInt(sceneType);
        dest.writeString(timerExpression);
        // A null list is written as a -1 count and read back as null, not as an empty list.
        dest.writeTypedList(sceneContentList);
        dest.writeString(familyId);
        dest.writeString(homePageFlag);
        dest.writeInt(homePageOrder);
        dest.writeString(type);
        dest.writeString(specialType);
        dest.writeString(isTop);
    }

    /**
     * Reads thirteen values in the order writeToParcel wrote them; id and accountInfoId stay null
     * here.
     */
    public SceneBean(Parcel in) {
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
        type = in.readString();
        specialType = in.readString();
        isTop = in.readString();
    }
}
