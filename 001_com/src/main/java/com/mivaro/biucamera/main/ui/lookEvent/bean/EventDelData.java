/*
 * Wraps one boolean del flag, set in the constructor and changeable through its setter.
 */
package com.mivaro.biucamera.main.ui.lookEvent.bean;

public class EventDelData {

  private boolean del;

  public EventDelData(boolean del) {
    this.del = del;
  }

  public boolean isDel() {
    return del;
  }

  public void setDel(boolean del) {
    this.del = del;
  }
}
