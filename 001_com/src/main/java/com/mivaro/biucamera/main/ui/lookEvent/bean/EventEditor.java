/*
 * Wraps one boolean isEditor flag, set in the constructor and changeable through setEditor.
 */
package com.mivaro.biucamera.main.ui.lookEvent.bean;

public class EventEditor {

  private boolean isEditor;

  public EventEditor(boolean isEditor) {
    this.isEditor = isEditor;
  }

  public boolean isEditor() {
    return isEditor;
  }

  public void setEditor(boolean editor) {
    isEditor = editor;
  }
}
