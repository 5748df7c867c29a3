/*
 * Request body for adding a scene. It holds a name, large and small icon URLs, a timer expression,
 * a family id and a list of SceneAddedDevBean entries. Every field starts null, and the setters
 * store what they are given without checking it.
 */
package com.mivaro.smarthome.bean.scene;

import com.mivaro.smarthome.bean.SceneAddedDevBean;

import java.util.List;

public class SceneAddReq {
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
     * The list is stored by reference, so changes the caller makes after setSceneContentList show
     * up in this request.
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
