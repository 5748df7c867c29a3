/*
 * Receives the simplified card state 1, 2 or 3 from BiuCameraCardStateTask.
 */
package com.mivaro.biucamera.main.ui.lookEvent.task;

public interface BiuCameraCardStateResultCallback {
    void use(int state);
}
