/*
 * Holds a response with string code, message and time fields and a list of EventItemData.
 */
package com.mivaro.biucamera.main.ui.lookEvent.bean;

import java.util.List;

public class EventQueryListBean {

  private String responseCode;
  private String responseMsg;
  private String responseTime;
  /**
   * Each element can be wrapped in an EventListMultipleEntity of type TYPE_CLOUD_CONTENT for
   * EventListAdapter.
   */
  private List<EventItemData> responseData;

  public String getResponseCode() {
    return responseCode;
  }


  public List<EventItemData> getResponseData() {
    return responseData;
  }

  public String getResponseMsg() {
    return responseMsg;
  }

  public String getResponseTime() {
    return responseTime;
  }

  public void setResponseCode(String responseCode) {
    this.responseCode = responseCode;
  }

  public void setResponseData(List<EventItemData> responseData) {
    this.responseData = responseData;
  }

  public void setResponseMsg(String responseMsg) {
    this.responseMsg = responseMsg;
  }

  public void setResponseTime(String responseTime) {
    this.responseTime = responseTime;
  }
}
