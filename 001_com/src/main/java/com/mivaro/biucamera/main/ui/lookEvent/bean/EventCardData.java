/*
 * Groups three lists of TVideoFile (all, warn and cruise) with an int record type.
 */
package com.mivaro.biucamera.main.ui.lookEvent.bean;

import com.Player.Source.TVideoFile;

import java.util.List;

public class EventCardData {

  private List<TVideoFile> allList;

  private List<TVideoFile> WarnList;

  private List<TVideoFile> cruiseList;

  /**
   * Only setRecordType sets this; both constructors leave it 0.
   */
  private int recordType;

  /**
   * Leaves all three lists null until their setters run.
   */
  public EventCardData() {
  }

  public List<TVideoFile> getAllList() {
    return allList;
  }

  public List<TVideoFile> getCruiseList() {
    return cruiseList;
  }

  public int getRecordType() {
    return recordType;
  }

  public List<TVideoFile> getWarnList() {
    return WarnList;
  }

  public void setAllList(List<TVideoFile> allList) {
    this.allList = allList;
  }

  public void setCruiseList(List<TVideoFile> cruiseList) {
    this.cruiseList = cruiseList;
  }

  public void setRecordType(int recordType) {
    this.recordType = recordType;
  }

  public void setWarnList(List<TVideoFile> warnList) {
    WarnList = warnList;
  }

  /**
   * Fills the three lists but not recordType.
   */
  public EventCardData(List<TVideoFile> allList,
      List<TVideoFile> warnList, List<TVideoFile> cruiseList) {
    this.allList = allList;
    WarnList = warnList;
    this.cruiseList = cruiseList;
  }

}
