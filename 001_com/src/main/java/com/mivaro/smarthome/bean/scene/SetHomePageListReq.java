/*
 * Request holder pairing a family id with a list of Long scene ids. It does no validation, so null
 * or empty values pass through exactly as set.
 */
package com.mivaro.smarthome.bean.scene;

import java.util.List;

public class SetHomePageListReq {
    private List<Long> sceneIdList;
    private String familyId;

    public List<Long> getSceneIdList() {
        return sceneIdList;
    }

    public void setSceneIdList(List<Long> sceneIdList) {
        this.sceneIdList = sceneIdList;
    }

    public String getFamilyId() {
        return familyId;
    }

    public void setFamilyId(String familyId) {
        this.familyId = familyId;
    }
}
