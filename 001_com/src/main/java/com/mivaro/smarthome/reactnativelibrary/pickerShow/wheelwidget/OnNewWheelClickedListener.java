package com.mivaro.smarthome.reactnativelibrary.pickerShow.wheelwidget;

/**
 * Called when an item of a NewWheelView is clicked; itemIndex is that item's adapter index.
 */
public interface OnNewWheelClickedListener {
    /**
     * Callback method to be invoked when current item clicked
     * @param wheel the wheel view
     * @param itemIndex the index of clicked item
     */
    void onItemClicked(NewWheelView wheel, int itemIndex);
}
