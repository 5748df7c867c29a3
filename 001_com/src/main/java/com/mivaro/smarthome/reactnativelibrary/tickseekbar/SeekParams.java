package com.mivaro.smarthome.reactnativelibrary.tickseekbar;

/**
 * A snapshot of the seek bar state passed to listeners. Only seekBar is set here, and the caller
 * fills the public fields.
 */
public class SeekParams {
    /**
     * the view related to SeekParams
     */
    public TickSeekBar seekBar;
    /**
     * progress value
     */
    public int progress;
    /**
     * progress value in float
     */
    public float progressFloat;
    /**
     * the text of current tick
     */
    public String tickText;

    /**
     * the position of current tick
     */
    public int thumbPosition;

    /**
     * whether the progress change is caused by the manual sliding of the user
     */
    public boolean fromUser;

    public SeekParams(TickSeekBar seekBar) {
        this.seekBar = seekBar;
    }

}
