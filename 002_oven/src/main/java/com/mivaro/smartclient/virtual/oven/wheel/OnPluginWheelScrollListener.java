package com.mivaro.smartclient.virtual.oven.wheel;

/**
 * Scrolling listener interface
 */
public interface OnPluginWheelScrollListener {
    /**
     * Callback method to be invoked when scrolling started.
     * @param wheel the wheel view whose state has changed.
     */
    void onScrollingStarted(PluginWheelView wheel);
    
    /**
     * Callback method to be invoked when scrolling ended.
     * @param wheel the wheel view whose state has changed.
     */
    void onScrollingFinished(PluginWheelView wheel);
}
