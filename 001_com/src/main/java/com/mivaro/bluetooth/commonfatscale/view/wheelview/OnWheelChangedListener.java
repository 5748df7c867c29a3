package com.mivaro.bluetooth.commonfatscale.view.wheelview;

/**
 * Wheel changed listener interface.
 * <p>The onChanged() function is called whenever current wheel positions is changed:
 * <li> New Wheel position is set (e.g. {@link WheelView#setCurrentItem(int)}
 * <li> Wheel view is scrolled
 */
public interface OnWheelChangedListener {

    /**
     * Callback method to be invoked when current item changed
     * @param wheel the wheel view whose current value was changed
     * @param oldValue old value
     * @param newValue new value
     */
    void onChanged(WheelView wheel, int oldValue, int newValue);
}
