/*
 * Groups a device id, an int count, an int type code and a row key, all set by the single
 * constructor and changeable through setters.
 */
package com.mivaro.biucamera.main.ui.lookEvent.bean;

public class EventListParam {

  private String deviceId;
  private int count;
  private int type;
  private String rowKey;

  public EventListParam(String deviceId, int count, int type, String rowKey) {
    this.deviceId = deviceId;
    this.count = count;
    this.type = type;
    this.rowKey = rowKey;
  }

  public int getCount() {
    return count;
  }

  public String getDeviceId() {
    return deviceId;
  }

  public String getRowKey() {
    return rowKey;
  }

  public int getType() {
    return type;
  }

  public void setCount(int count) {
    this.count = count;
  }

  public void setDeviceId(String deviceId) {
    this.deviceId = deviceId;
  }

  public void setRowKey(String rowKey) {
    this.rowKey = rowKey;
  }

  public void setType(int type) {
    this.type = type;
  }

  /**
   * Prints all four fields, with the strings quoted.
   */
  @Override
  public String toString() {
    return "EventListParam{" + "deviceId='" + deviceId + '\'' + ", count=" + count + ", type="
        + type
        + ", rowKey='" + rowKey + '\'' + '}';
  }

}
