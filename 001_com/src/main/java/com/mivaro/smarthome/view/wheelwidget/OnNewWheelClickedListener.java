package com.mivaro.smarthome.view.wheelwidget;

/**
 * Wheel clicked listener interface.
 * <p>
 * The onItemClicked listener can be used to notify about clicking event on WheelView's item.
 * </p>
 * 
 */
public interface OnNewWheelClickedListener {

    /**
     * Callback method to be invoked when current item clicked(ACTION_UP Motion event)
     * 
     * @param wheel
     *            the wheel view
     * @param itemIndex
     *            the index of clicked item
     */
    void onItemClicked(NewWheelView wheel, int itemIndex);
}
