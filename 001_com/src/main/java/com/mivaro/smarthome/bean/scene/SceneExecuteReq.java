package com.mivaro.smarthome.bean.scene;

/** The request to run a scene now. */
public class SceneExecuteReq {

    private Long sceneId;

    public Long getSceneId() {
        return sceneId;
    }

    public void setSceneId(Long sceneId) {
        this.sceneId = sceneId;
    }
}
