package com.mivaro.smarthome.view.wheelwidget;

/**
 * Wheel scrolled listener interface.
 * <p>
 * The currentDate listener can be used to notify wheel scrolling events.
 * </p>
 * 
 */
public interface OnNewWheelScrollListener {
    /**
     * Callback method to be invoked when scrolling started.
     * 
     * @param wheel
     *            the wheel view whose state has changed.
     */
    void onScrollingStarted(NewWheelView wheel);

    /**
     * Callback method to be invoked when scrolling ended.
     * 
     * @param wheel
     *            the wheel view whose state has changed.
     */
    void onScrollingFinished(NewWheelView wheel);
}
