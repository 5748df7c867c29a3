/*
 * Pairs a Day value with a time string and an int type code.
 */
package com.mivaro.biucamera.main.ui.lookEvent.bean;

public class EventSelectDayBean {

  private Day day;
  private String timeStr;
  private int type;

  /**
   * Stores the cid argument as day and leaves type at 0.
   */
  public EventSelectDayBean(Day cid, String timeStr) {
    this.day = cid;
    this.timeStr = timeStr;
  }

  public Day getDay() {
    return day;
  }

  public String getTimeStr() {
    return timeStr;
  }

  public int getType() {
    return type;
  }

  public void setDay(Day day) {
    this.day = day;
  }

  public void setTimeStr(String timeStr) {
    this.timeStr = timeStr;
  }

  public void setType(int type) {
    this.type = type;
  }

  /**
   * Sets all three fields, again storing cid as day.
   */
  public EventSelectDayBean(Day cid, String timeStr, int type) {
    this.day = cid;
    this.timeStr = timeStr;
    this.type = type;
  }
}
