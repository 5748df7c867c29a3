package com.mivaro.smarthome.mytabmodule.bean;

/** Posted by the settings screen when the user hides or shows the home screen's floating button. */
public class CloseFloatingEvent {

    public boolean isCloseFloating;

    public CloseFloatingEvent(boolean isCloseFloating) {
        this.isCloseFloating = isCloseFloating;
    }
}
