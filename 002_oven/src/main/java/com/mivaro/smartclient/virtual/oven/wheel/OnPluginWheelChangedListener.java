package com.mivaro.smartclient.virtual.oven.wheel;

/**
 * Wheel changed listener interface. Default behaviour is updating TextView
 * which represents current value of wheel
 */
public interface OnPluginWheelChangedListener {
    /**
     * Callback method to be invoked when current item changed
     *
     * @param pluginWheel   the wheel view whose state has changed
     * @param oldValue the old value of current item
     * @param newValue the new value of current item
     */
    void onChanged(PluginWheelView pluginWheel, int oldValue, int newValue);
}
