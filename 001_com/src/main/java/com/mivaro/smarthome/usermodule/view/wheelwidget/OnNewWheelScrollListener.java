/*
 * Callbacks that receive the wheel view whose scrolling has just started or has just finished.
 */
package com.mivaro.smarthome.usermodule.view.wheelwidget;

import com.mivaro.smarthome.view.wheelwidget.NewWheelView;

public interface OnNewWheelScrollListener {
    
    void onScrollingStarted(NewWheelView wheel);
    
    void onScrollingFinished(NewWheelView wheel);
}
