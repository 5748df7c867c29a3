package com.mivaro.smarthome.view;

import com.mivaro.wjacamera.util.WjaRotate3dAnimation;

/**
 * The card flip of the home screen's indoor/outdoor air view: the same Y-axis turn as the camera
 * screens' WjaRotate3dAnimation.
 */
public class Rotate3dAnimation extends WjaRotate3dAnimation {

    public Rotate3dAnimation(float fromDegrees, float toDegrees,
                             float centerX, float centerY, float depthZ, boolean reverse) {
        super(fromDegrees, toDegrees, centerX, centerY, depthZ, reverse);
    }
}
