/*
 * Holds a single int state code, isState, set in the constructor and changeable through its
 * setter.
 */
package com.mivaro.biucamera.main.ui.lookEvent.bean;

public class CardStateBean {

  private int isState;

  public CardStateBean(int isState) {
    this.isState = isState;
  }

  public int getIsState() {
    return isState;
  }

  public void setIsState(int isState) {
    this.isState = isState;
  }
}
