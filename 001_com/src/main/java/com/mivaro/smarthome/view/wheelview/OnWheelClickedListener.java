package com.mivaro.smarthome.view.wheelview;

/**
 * Wheel clicked listener interface.
 * <p>The onItemClicked listener can be used to notify about clicking event on WheelView's item.</p>
 * 
 */
public interface OnWheelClickedListener {

    /**
     * Callback method to be invoked when current item clicked(ACTION_UP Motion event)
     * 
     * @param wheel
     *            the wheel view
     * @param itemIndex
     *            the index of clicked item
     */
    void onItemClicked(WheelView wheel, int itemIndex);
}
