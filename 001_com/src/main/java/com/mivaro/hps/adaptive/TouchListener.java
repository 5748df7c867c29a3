/*
 * Zooms the camera by pinching. The finger spacing is taken when a second finger goes down, and
 * each move compares the new spacing with the last one, asking CameraController for one zoom step
 * in when the fingers spread and out when they close.
 */
package com.mivaro.hps.adaptive;

import android.view.MotionEvent;
import android.view.View;

/**
 * Pinch on the preview to zoom the camera: fingers apart zoom in, together zoom out.
 */
public class TouchListener implements View.OnTouchListener {
    private final CameraController controller;
    private float lastSpacing;

    public TouchListener(CameraController controller) {
        this.controller = controller;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // Returning true even for a single finger keeps this view receiving the touch stream, so
        // the later pointer-down and move events arrive here.
        if (event.getPointerCount() < 2) {
            return true;
        }
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_POINTER_DOWN:
                lastSpacing = CameraController.getFingerSpacing(event);
                break;
            case MotionEvent.ACTION_MOVE:
                float spacing = CameraController.getFingerSpacing(event);
                // Updating lastSpacing on every move makes each step relative to the previous
                // move, e.g. 100 then 110 zooms in, then 105 zooms out.
                if (spacing != lastSpacing) {
                    CameraController.zoomCamera(controller, spacing > lastSpacing);
                }
                lastSpacing = spacing;
                break;
            default:
                break;
        }
        return true;
    }
}
