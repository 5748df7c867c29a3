package com.mivaro.smarthome.usermodule.view.wheelwidget;

/**
 * Callbacks fired with the NewWheelView whose scrolling starts and finishes.
 */
public interface OnNewWheelScrollListener {
    
    void onScrollingStarted(NewWheelView wheel);
    
    void onScrollingFinished(NewWheelView wheel);
}
