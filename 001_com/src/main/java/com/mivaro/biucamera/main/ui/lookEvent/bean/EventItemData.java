/*
 * Holds one cloud event for EventListAdapter, which reads its text, thumbnail and video fields and
 * exposes two UI flags. EventQueryListBean returns a list of these as its response data.
 */
package com.mivaro.biucamera.main.ui.lookEvent.bean;

public class EventItemData {

  private String eventId;
  private String eventType;
  private String createTime;
  /**
   * Shown as the row label and playback title; when null or empty, the adapter uses the label
   * derived from fileType instead.
   */
  private String message;
  /**
   * Compared as a string, and only "2" has a label in the adapter.
   */
  private String fileType;
  /**
   * Passed with eventId, rowKey and videoTime to cloud playback when the row is clicked outside
   * editor mode.
   */
  private String fileUrl;
  private String videoTime;
  private String videoImage;
  private String rowKey;
  /**
   * The adapter flips this on click while isEditor is true and reads it back on each bind to set
   * the select icon.
   */
  private boolean isSelect;
  /**
   * When true, the adapter shows the select icon and a click toggles isSelect instead of opening
   * playback.
   */
  private boolean isEditor;


  public String getCreateTime() {
    return createTime;
  }

  public String getEventId() {
    return eventId;
  }

  public String getEventType() {
    return eventType;
  }

  public String getFileType() {
    return fileType;
  }

  public String getFileUrl() {
    return fileUrl;
  }

  public String getMessage() {
    return message;
  }

  public String getRowKey() {
    return rowKey;
  }

  public String getVideoImage() {
    return videoImage;
  }

  public String getVideoTime() {
    return videoTime;
  }

  public boolean isEditor() {
    return isEditor;
  }

  public boolean isSelect() {
    return isSelect;
  }


  public void setCreateTime(String createTime) {
    this.createTime = createTime;
  }

  public void setEditor(boolean editor) {
    isEditor = editor;
  }

  public void setEventId(String eventId) {
    this.eventId = eventId;
  }

  public void setEventType(String eventType) {
    this.eventType = eventType;
  }

  public void setFileType(String fileType) {
    this.fileType = fileType;
  }

  public void setFileUrl(String fileUrl) {
    this.fileUrl = fileUrl;
  }

  public void setMessage(String message) {
    this.message = message;
  }

  public void setRowKey(String rowKey) {
    this.rowKey = rowKey;
  }

  public void setSelect(boolean select) {
    isSelect = select;
  }

  public void setVideoImage(String videoImage) {
    this.videoImage = videoImage;
  }

  public void setVideoTime(String videoTime) {
    this.videoTime = videoTime;
  }

  /**
   * Lists every field except videoTime.
   */
  @Override
  public String toString() {
    return "EventItemData{" + "eventId='" + eventId + '\'' + ", eventType='" + eventType + '\''
        + ", createTime='"
        + createTime + '\'' + ", message='" + message + '\'' + ", fileType='" + fileType + '\''
        + ", fileUrl='"
        + fileUrl + '\'' + ", videoImage='" + videoImage + '\'' + ", rowKey='" + rowKey + '\''
        + ", isSelect=" + isSelect
        + ", isEditor=" + isEditor + '}';
  }
}
