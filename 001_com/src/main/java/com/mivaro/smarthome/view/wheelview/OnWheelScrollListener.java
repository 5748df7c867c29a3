package com.mivaro.smarthome.view.wheelview;

/**
 * Wheel scrolled listener interface.
 * <p>
 * The currentDate listener can be used to notify wheel scrolling events.
 * </p>
 * 
 */
public interface OnWheelScrollListener {
    /**
     * Callback method to be invoked when scrolling started.
     * 
     * @param wheel the wheel view whose state has changed.
     */
    void onScrollingStarted(WheelView wheel);

    /**
     * Callback method to be invoked when scrolling ended.
     * 
     * @param wheel the wheel view whose state has changed.
     */
    void onScrollingFinished(WheelView wheel);
}
