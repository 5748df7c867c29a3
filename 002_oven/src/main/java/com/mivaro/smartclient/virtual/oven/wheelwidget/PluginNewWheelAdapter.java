package com.mivaro.smartclient.virtual.oven.wheelwidget;

/**
 * onPluginNewWheel adapter interface
 */
public interface PluginNewWheelAdapter {

    /**
     * Gets wheel item by index.
     * @param index the item index
     * @return the wheel item text or null
     */
    String getItem(int index);
    
    /**
     * Gets count of items in wheel
     * @return the count of wheel items
     */
    int getItemsCount();
    
    /**
     * Get maximum value length.
     * @return the maximum length of item text
     */
    int getMaximumLength();
}
