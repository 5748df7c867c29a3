/*
 * Groups a device id with an array of event ids and an array of row keys.
 */
package com.mivaro.biucamera.main.ui.lookEvent.bean;

public class EventItemClearParam {

  private String deviceId;
  private String[] eventIdList;
  private String[] rowKeyList;


  public EventItemClearParam(String deviceId, String[] eventIdList, String[] rowKeyList) {
    this.deviceId = deviceId;
    this.eventIdList = eventIdList;
    this.rowKeyList = rowKeyList;
  }

  public String getDeviceId() {
    return deviceId;
  }

  public String[] getEventIdList() {
    return eventIdList;
  }

  public String[] getRowKeyList() {
    return rowKeyList;
  }

  public void setDeviceId(String deviceId) {
    this.deviceId = deviceId;
  }

  public void setEventIdList(String[] eventIdList) {
    this.eventIdList = eventIdList;
  }

  public void setRowKeyList(String[] rowKeyList) {
    this.rowKeyList = rowKeyList;
  }

  /**
   * Sets only deviceId and leaves both arrays null until their setters run.
   */
  public EventItemClearParam(String deviceId) {
    this.deviceId = deviceId;
  }
}
