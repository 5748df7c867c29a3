/*
 * Holds an isExpiring flag and a time string. The no-arg constructor leaves the flag false and
 * timeStr null until the setters run.
 */
package com.mivaro.biucamera.main.ui.lookEvent.bean;

public class CloudExpiringBean {

  private boolean isExpiring;
  private String timeStr;


  public CloudExpiringBean() {

  }

  public CloudExpiringBean(boolean isExpiring, String timeStr) {
    this.isExpiring = isExpiring;
    this.timeStr = timeStr;
  }

  public String getTimeStr() {
    return timeStr;
  }

  public boolean isExpiring() {
    return isExpiring;
  }

  public void setExpiring(boolean expiring) {
    isExpiring = expiring;
  }

  public void setTimeStr(String timeStr) {

    this.timeStr = timeStr;
  }
}
