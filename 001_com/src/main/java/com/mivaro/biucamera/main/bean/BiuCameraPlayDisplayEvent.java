/*
 * Event object that carries one public isDisplay flag, set when it is built.
 */
package com.mivaro.biucamera.main.bean;

public class BiuCameraPlayDisplayEvent {

    public boolean isDisplay;

    public BiuCameraPlayDisplayEvent(boolean isDisplay) {
        this.isDisplay = isDisplay;
    }
}
