/*
 * Wraps one boolean enable flag for motion detection; the no-argument constructor leaves it false
 * until setEnable is called.
 */
package com.garlaza.order.motion;

import androidx.annotation.Keep;

public class MotionDetect {
    private boolean Enable;

    @Keep
    public MotionDetect() {
    }

    public boolean getEnable() {
        return Enable;
    }

    public void setEnable(boolean enable) {
        Enable = enable;
    }

    public MotionDetect(boolean enable) {
        Enable = enable;
    }
}
