/*
 * Carries a refresh flag, an int type and an optional date-time string.
 */
package com.mivaro.biucamera.main.ui.lookEvent.bean;

public class EventCardPageRefresh {

  private boolean isRefresh;
  private int type;
  private String dateTime;

  /**
   * Leaves dateTime null; use the three-argument constructor or setDateTime to set it.
   */
  public EventCardPageRefresh(boolean isRefresh, int type) {
    this.isRefresh = isRefresh;
    this.type = type;
  }

  public String getDateTime() {
    return dateTime;
  }

  public int getType() {
    return type;
  }

  public boolean isRefresh() {
    return isRefresh;
  }

  public void setDateTime(String dateTime) {
    this.dateTime = dateTime;
  }

  public void setRefresh(boolean refresh) {
    isRefresh = refresh;
  }

  public void setType(int type) {
    this.type = type;
  }

  public EventCardPageRefresh(boolean isRefresh, int type, String dateTime) {
    this.isRefresh = isRefresh;
    this.type = type;
    this.dateTime = dateTime;
  }
}
