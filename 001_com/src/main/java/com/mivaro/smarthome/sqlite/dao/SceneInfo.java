/*
 * Holds one row of the SCENE_INFO table as a mutable bean read and written by SceneInfoDao. All
 * fields are boxed, so each may be null, matching the nullable columns. Unlike PushInfo, the two
 * time fields are plain Long values and are stored without conversion. The id is null until
 * insert, when the DAO sets it to the new row id.
 */
package com.mivaro.smarthome.sqlite.dao;

/** Entity mapped to table "SCENE_INFO". */
public class SceneInfo {
    /**
     * Local primary key, separate from sceneId, which is stored as an ordinary column.
     */
    private Long id;
    /**
     * Stored as a plain INTEGER column; the table declares no foreign key constraint on it.
     */
    private Long accountInfoId;
    private Long sceneId;
    private String sceneName;
    private String sceneIcon;
    private String sceneIconId;
    private String sceneTimer;
    private String sceneType;
    private String content;
    private Integer operationCount;
    /**
     * Stored as is in an INTEGER column, with no unit conversion on save or load; createTime is
     * handled the same way.
     */
    private Long lastModifiedTime;
    private Long createTime;

    /**
     * The DAO uses this to create an empty entity before filling it from a cursor.
     */
    public SceneInfo() {
    }

    /**
     * Arguments follow the SCENE_INFO column order from _id to CREATE_TIME.
     */
    public SceneInfo(Long id, Long accountInfoId, Long sceneId, String sceneName, String sceneIcon, String sceneIconId, String sceneTimer, String sceneType, String content, Integer operationCount, Long lastModifiedTime, Long createTime) {
        this.id = id;
        this.accountInfoId = accountInfoId;
        this.sceneId = sceneId;
        this.sceneName = sceneName;
        this.sceneIcon = sceneIcon;
        this.sceneIconId = sceneIconId;
        this.sceneTimer = sceneTimer;
        this.sceneType = sceneType;
        this.content = content;
        this.operationCount = operationCount;
        this.lastModifiedTime = lastModifiedTime;
        this.createTime = createTime;
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public Long getAccountInfoId() {
        return accountInfoId;
    }

    public void setAccountInfoId(Long accountInfoId) {
        this.accountInfoId = accountInfoId;
    }

    public Long getSceneId() {
        return sceneId;
    }

    public void setSceneId(Long sceneId) {
        this.sceneId = sceneId;
    }

    public String getSceneName() {
        return sceneName;
    }

    public void setSceneName(String sceneName) {
        this.sceneName = sceneName;
    }

    public String getSceneIcon() {
        return sceneIcon;
    }

    public void setSceneIcon(String sceneIcon) {
        this.sceneIcon = sceneIcon;
    }

    public String getSceneIconId() {
        return sceneIconId;
    }

    public void setSceneIconId(String sceneIconId) {
        this.sceneIconId = sceneIconId;
    }

    public String getSceneTimer() {
        return sceneTimer;
    }

    public void setSceneTimer(String sceneTimer) {
        this.sceneTimer = sceneTimer;
    }

    public String getSceneType() {
        return sceneType;
    }

    public void setSceneType(String sceneType) {
        this.sceneType = sceneType;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    /**
     * Returns null when the column was NULL, so unboxing the result to int throws
     * NullPointerException.
     */
    public Integer getOperationCount() {
        return operationCount;
    }

    public void setOperationCount(Integer operationCount) {
        this.operationCount = operationCount;
    }

    public Long getLastModifiedTime() {
        return lastModifiedTime;
    }

    public void setLastModifiedTime(Long lastModifiedTime) {
        this.lastModifiedTime = lastModifiedTime;
    }

    public Long getCreateTime() {
        return createTime;
    }

    public void setCreateTime(Long createTime) {
        this.createTime = createTime;
    }

}
