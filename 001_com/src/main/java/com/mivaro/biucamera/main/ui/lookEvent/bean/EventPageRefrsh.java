/*
 * Wraps one int video type code; the constructor and setter take it as type and store it in
 * videoType.
 */
package com.mivaro.biucamera.main.ui.lookEvent.bean;

public class EventPageRefrsh {

  private int videoType;

  public EventPageRefrsh(int type) {
    videoType = type;
  }

  public int getVideoType() {
    return videoType;
  }

  public void setVideoType(int type) {
    this.videoType = type;
  }
}
