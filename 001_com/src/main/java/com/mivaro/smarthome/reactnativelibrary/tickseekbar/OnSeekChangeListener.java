package com.mivaro.smarthome.reactnativelibrary.tickseekbar;

/**
 * Drag callbacks from TickSeekBar. ColorTempView acts only on onStopTrackingTouch.
 */
public interface OnSeekChangeListener {

    /**
     * The progress in the continuous sliding process
     *
     * @param seekParams parameter collection
     */
    public void onSeeking(SeekParams seekParams);

    /**
     * The method of this method is called when the touch is first pressed.
     *
     * @param seekBar The seekbar in which the touch occurred
     */
    public void onStartTrackingTouch(TickSeekBar seekBar);

    /**
     * The method of the method when the touch leaves the screen.
     *
     * @param seekBar    The seekbar in which the touch occurred
     * @param seekParams
     */
    public void onStopTrackingTouch(TickSeekBar seekBar, SeekParams seekParams);
}
