package com.mivaro.smartclient.virtual.oven.wheelwidget;

/**
 * Wheel changed listener interface. Default behaviour is updating TextView
 * which represents current value of wheel
 */
public interface OnPluginNewWheelChangedListener {
    /**
     * Callback method to be invoked when current item changed
     *
     * @param pluginNewWheel   the wheel view whose state has changed
     * @param oldValue the old value of current item
     * @param newValue the new value of current item
     */
    void onChanged(PluginNewWheelView pluginNewWheel, int oldValue, int newValue);
}
