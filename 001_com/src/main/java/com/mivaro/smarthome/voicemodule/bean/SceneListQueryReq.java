/*
 * Request body for a scene-list query that identifies the family and the user by string ids; plain
 * fields and accessors with no validation.
 */
package com.mivaro.smarthome.voicemodule.bean;

public class SceneListQueryReq {
   private String familyId;
    private String userId;

    public String getFamilyId() {
        return familyId;
    }

    public String getUserId() {
        return userId;
    }

    public void setFamilyId(String familyId) {
        this.familyId = familyId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }
}
