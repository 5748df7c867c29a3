/*
 * Receives the reply message or failure text of an event deletion.
 */
package com.mivaro.biucamera.main.ui.lookEvent.task;

public interface BiuCamerEvenClearResultCallback {
    void eventClearSuccess(Object object);

    void eventClearEorre(Object object);
}
