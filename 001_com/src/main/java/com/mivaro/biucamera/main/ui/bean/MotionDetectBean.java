/*
 * Wraps a single flag for whether motion detection is on. The constructor needs a starting value,
 * and the setter can change it later.
 */
package com.mivaro.biucamera.main.ui.bean;

public class MotionDetectBean {

    private boolean isMotionDetectEnabled;

    public MotionDetectBean(boolean isMotionDetectEnabled) {
        this.isMotionDetectEnabled = isMotionDetectEnabled;
    }

    public boolean isMotionDetectEnabled() {
        return isMotionDetectEnabled;
    }

    public void setMotionDetectEnabled(boolean motionDetectEnabled) {
        isMotionDetectEnabled = motionDetectEnabled;
    }
}
