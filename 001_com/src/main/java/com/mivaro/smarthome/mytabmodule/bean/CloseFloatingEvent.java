package com.mivaro.smarthome.mytabmodule.bean;

/**
 * Posted when the user switches the floating voice button off (true) or on (false) in the settings.
 */
public class CloseFloatingEvent {
    public boolean isCloseFloating;

    public CloseFloatingEvent(boolean isCloseFloating) {
        this.isCloseFloating = isCloseFloating;
    }
}
