/*
 * Response data holding a remindFlag boolean, which defaults to false, and a list of
 * QueryTopModelListData entries. The list is never created here, so getModelInfoList returns null
 * until it is set.
 */
package com.mivaro.smarthome.bean;

import java.util.List;

public class RecommendModelListRespDataBean {
   private boolean remindFlag ;
   private List<QueryTopModelListData> modelInfoList;

  public boolean isRemindFlag() {
      return remindFlag;
  }

  public void setRemindFlag(boolean remindFlag) {
      this.remindFlag = remindFlag;
  }

  public List<QueryTopModelListData> getModelInfoList() {
      return modelInfoList;
  }

  public void setModelInfoList(List<QueryTopModelListData> modelInfoList) {
      this.modelInfoList = modelInfoList;
  }
}
