package com.mivaro.smartclient.virtual.oven.wheelwidget;

/**
 * Scrolling listener interface
 */
public interface OnPluginNewWheelScrollListener {
    /**
     * Callback method to be invoked when scrolling started.
     * @param wheel the wheel view whose state has changed.
     */
    void onScrollingStarted(PluginNewWheelView wheel);
    
    /**
     * Callback method to be invoked when scrolling ended.
     * @param wheel the wheel view whose state has changed.
     */
    void onScrollingFinished(PluginNewWheelView wheel);
}
