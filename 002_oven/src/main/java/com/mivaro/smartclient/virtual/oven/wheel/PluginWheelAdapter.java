package com.mivaro.smartclient.virtual.oven.wheel;

/**
 * Wheel adapter interface
 */
public interface PluginWheelAdapter {

    /**
     * Gets wheel item by index.
     * @param index the item index
     * @return the wheel item text or null
     */
    public String getItem(int index);
    
    /**
     * Gets count of items in wheel
     * @return the count of wheel items
     */
    public int getItemsCount();
    
    /**
     * Get maximum value length.
     * @return the maximum length of item text
     */
    public int getMaximumLength();
}
