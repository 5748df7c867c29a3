package com.mivaro.smarthome.view.wheelview;

/**
 * Wheel changed listener interface.
 * <p>The currentDate listener can be used to notify about a change of wheel.</p>
 * 
 */
public interface OnWheelChangedListener {
    /**
     * Callback method to be invoked when current item changed
     * 
     * @param wheel
     *            the wheel view whose state has changed
     * @param oldValue
     *            the old value of current item
     * @param newValue
     *            the new value of current item
     */
    void onChanged(WheelView wheel, int oldValue, int newValue);
}
