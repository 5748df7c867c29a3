/*
 * Holds the family id, user id and query flag for a scene list request; the flag is "2" unless
 * setQueryFlag replaces it, while both ids stay null until set.
 */
package com.mivaro.smarthome.bean;

/**
 * 查询场景首页列表请求
 */
public class SceneListQueryReq {

  private String familyId;
  private String userId;
  private String queryFlag = "2";//场景查询标识：0，查不闪电；1，查闪电；2，查全部。

  public String getFamilyId() {
    return familyId;
  }

  public String getQueryFlag() {
    return queryFlag;
  }

  public String getUserId() {
    return userId;
  }

  public void setFamilyId(String familyId) {
    this.familyId = familyId;
  }

  public void setQueryFlag(String queryFlag) {
    this.queryFlag = queryFlag;
  }

  public void setUserId(String userId) {
    this.userId = userId;
  }
}
