/*
 * Request body for updating a scene. It has the same name, icon URL, timer expression, family id
 * and content list fields as SceneAddReq, plus a boxed Long sceneId. Fields start null and setters
 * assign without checks.
 */
package com.mivaro.smarthome.bean.scene;

import com.mivaro.smarthome.bean.SceneAddedDevBean;

import java.util.List;

public class SceneUpdateReq {
    // 场景id
    private Long sceneId;

    // 场景名称
    private String sceneName;

    // 场景图标url大图
    private String sceneIconUrl;

    // 场景图标url缩略图
    private String smallIconUrl;

    // 定时时间表达式
    private String timerExpression;

    // 家庭id
    private String familyId;

    /**
     * Stored by reference, like the other list fields here, so later changes by the caller show up
     * in this request.
     */
    private List<SceneAddedDevBean> sceneContentList;

    public String getFamilyId() {
        return this.familyId;
    }

    public List<SceneAddedDevBean> getSceneContentList() {
        return this.sceneContentList;
    }

    public String getSceneIconUrl() {
        return this.sceneIconUrl;
    }

    /**
     * Returns a boxed Long that stays null until setSceneId is called, so unboxing an unset id
     * throws NullPointerException.
     */
    public Long getSceneId() {
        return this.sceneId;
    }

    public String getSceneName() {
        return this.sceneName;
    }

    public String getSmallIconUrl() {
        return this.smallIconUrl;
    }

    public String getTimerExpression() {
        return this.timerExpression;
    }

    public void setFamilyId(String familyId) {
        this.familyId = familyId;
    }

    public void setSceneContentList(List<SceneAddedDevBean> sceneContentList) {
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

    public void setSmallIconUrl(String smallIconUrl) {
        this.smallIconUrl = smallIconUrl;
    }

    public void setTimerExpression(String timerExpression) {
        this.timerExpression = timerExpression;
    }
}
