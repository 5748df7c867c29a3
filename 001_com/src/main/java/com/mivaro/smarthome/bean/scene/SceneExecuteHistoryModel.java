/*
 * Plain holder for one scene execution record: its id, the scene name, the time it ran as a
 * string, and the per-item details. It has no logic, and every field stays null until its setter
 * is called.
 */
package com.mivaro.smarthome.bean.scene;

import java.util.List;

public class SceneExecuteHistoryModel {

    private String recordId;
    private String sceneName;
    private String executeTime;
    /**
     * Can remain null if never set, so callers cannot assume an empty list.
     */
    private List<SceneExecuteHistoryDetail> recordDetail;

    public String getRecordId() {
        return recordId;
    }

    public void setRecordId(String recordId) {
        this.recordId = recordId;
    }

    public String getSceneName() {
        return sceneName;
    }

    public void setSceneName(String sceneName) {
        this.sceneName = sceneName;
    }

    public String getExecuteTime() {
        return executeTime;
    }

    public void setExecuteTime(String executeTime) {
        this.executeTime = executeTime;
    }

    public List<SceneExecuteHistoryDetail> getRecordDetail() {
        return recordDetail;
    }

    public void setRecordDetail(List<SceneExecuteHistoryDetail> recordDetail) {
        this.recordDetail = recordDetail;
    }
}
