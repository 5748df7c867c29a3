package com.mivaro.smartclient.virtual.oven.wheelwidget;

/**
 * Receives the index of an item the user clicked on the wheel.
 */
public interface OnPluginNewWheelClickedListener {
    /**
     * Callback method to be invoked when current item clicked
     *
     * @param pluginNewWheel the wheel view whose state has changed
     * @param itemIndex the index of clicked item
     */
    void onItemClicked(PluginNewWheelView pluginNewWheel, int itemIndex);
}
