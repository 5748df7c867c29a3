/*
 * Plain holder for one reading: a time string, a blood oxygen value and a pulse value, all set by
 * the constructor and changeable through setters.
 */
package com.mivaro.bluetooth.contecoximeter.bean;

public class OximeterDataBean {
  private String recordTime;
  private int bloodOxygen;
  private int pulse;

  public OximeterDataBean(String recordTime, int bloodOxygen, int pulse) {
    this.recordTime = recordTime;
    this.bloodOxygen = bloodOxygen;
    this.pulse = pulse;
  }

  public String getRecordTime() {
    return recordTime;
  }

  public void setRecordTime(String recordTime) {
    this.recordTime = recordTime;
  }

  public int getBloodOxygen() {
    return bloodOxygen;
  }

  public void setBloodOxygen(int bloodOxygen) {
    this.bloodOxygen = bloodOxygen;
  }

  public int getPulse() {
    return pulse;
  }

  public void setPulse(int pulse) {
    this.pulse = pulse;
  }
}
