/*
 * Wraps one boolean flag, isBuy, set at construction and changeable through setBuy.
 */
package com.mivaro.biucamera.main.ui.lookEvent.bean;

public class CloudBuy {

  private boolean isBuy;

  public CloudBuy(boolean isBuy) {
    this.isBuy = isBuy;
  }

  public boolean isBuy() {
    return isBuy;
  }

  public void setBuy(boolean buy) {
    isBuy = buy;
  }
}
