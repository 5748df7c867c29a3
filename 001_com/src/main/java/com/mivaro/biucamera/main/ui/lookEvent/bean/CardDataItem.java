/*
 * Pairs a TVideoFile with a creation time string; EventListAdapter reads the file's nFileType and
 * FileName and shows createTime.
 */
package com.mivaro.biucamera.main.ui.lookEvent.bean;

import com.Player.Source.TVideoFile;

public class CardDataItem {

  private TVideoFile tVideoFile;
  private String createTime;

  public CardDataItem(TVideoFile tVideoFile, String createTime) {
    this.tVideoFile = tVideoFile;
    this.createTime = createTime;
  }

  public String getCreateTime() {
    return createTime;
  }

  public TVideoFile gettVideoFile() {
    return tVideoFile;
  }

  public void setCreateTime(String createTime) {
    this.createTime = createTime;
  }

  public void settVideoFile(TVideoFile tVideoFile) {
    this.tVideoFile = tVideoFile;
  }
}
