/*
 * Animates a view turning about its vertical axis around a fixed pivot while moving it along Z,
 * which gives a card-flip look. The angle goes linearly from fromDegrees to toDegrees over the
 * interpolated time. The depth grows from zero to depthZ when reverse is true and shrinks from
 * depthZ to zero otherwise. The Camera is made in initialize, which the framework calls before any
 * frame is transformed.
 */
package com.mivaro.wjacamera.util;

import android.graphics.Camera;
import android.graphics.Matrix;
import android.view.animation.Animation;
import android.view.animation.Transformation;

public class WjaRotate3dAnimation extends Animation {
    private final float fromDegrees;
    private final float toDegrees;
    private final float pivotX;
    private final float pivotY;
    private final float depthZ;
    private final boolean reverse;
    private Camera camera;

    public WjaRotate3dAnimation(float fromDegrees, float toDegrees,
                                float pivotX, float pivotY, float depthZ, boolean reverse) {
        this.fromDegrees = fromDegrees;
        this.toDegrees = toDegrees;
        this.pivotX = pivotX;
        this.pivotY = pivotY;
        this.depthZ = depthZ;
        this.reverse = reverse;
    }

    @Override
    public void initialize(int width, int height, int parentWidth,
                           int parentHeight) {
        super.initialize(width, height, parentWidth, parentHeight);
        camera = new Camera();
    }

    /**
     * @param interpolatedTime interpolatedTime The interpolated time value, this 
     *                         value gets adjusted based on the interpolator 
     *                         assigned to this animation.
     * @param transformation   An object that describes the transformation to be applied 
     *                         to the current frame at the specified time.
     */
    @Override
    public void applyTransformation(float interpolatedTime,
                                    Transformation transformation) {
        final float fromDegrees = this.fromDegrees;
        // Linear in interpolated time: going from 0 to 90, a time of 0.5 gives 45 degrees.
        float degrees = fromDegrees
                + ((toDegrees - fromDegrees) * interpolatedTime);
        final float centerX = pivotX;
        final float centerY = pivotY;
        final Camera camera = this.camera;
        final Matrix matrix = transformation.getMatrix();
        // save and restore bracket the per-frame translate and rotate so they never pile up on the
        // Camera from one frame to the next.
        camera.save();

        if (reverse) {
            // translate the object in Z.
            camera.translate(0.0f, 0.0f, depthZ * interpolatedTime);
        } else {
            // With depthZ 300 at time 0.25, the depth is 300 * 0.75 = 225.
            camera.translate(0.0f, 0.0f, depthZ * (1.0f - interpolatedTime));
        }

        camera.rotateY(degrees);
        camera.getMatrix(matrix);
        camera.restore();

        // Shifting the pivot to the origin before the camera matrix and back afterwards makes the
        // view turn about the pivot instead of its top-left corner.
        matrix.preTranslate(-centerX, -centerY);
        matrix.postTranslate(centerX, centerY);
    }

}
