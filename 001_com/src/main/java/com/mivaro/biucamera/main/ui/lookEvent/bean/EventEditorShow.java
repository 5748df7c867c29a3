/*
 * Pairs an editor flag with a video type code, both set in the constructor and changeable through
 * setters.
 */
package com.mivaro.biucamera.main.ui.lookEvent.bean;

public class EventEditorShow {

  private boolean isEditor;
  private int videoType;

  public EventEditorShow(boolean isEditor, int videoType) {
    this.isEditor = isEditor;
    this.videoType = videoType;
  }

  public int getVideoType() {
    return videoType;
  }

  public boolean isEditor() {
    return isEditor;
  }

  public void setEditor(boolean editor) {
    isEditor = editor;
  }

  public void setVideoType(int videoType) {
    this.videoType = videoType;
  }
}
