/*
 * On each draw, asks the animation for its transformation at the current animation time and
 * applies that matrix before drawing the drawable. Nothing here schedules a redraw or sets the
 * drawable's bounds. The owning view does both while the animation runs.
 */
package com.mivaro.smartclient.virtual.oven.view;

import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.Transformation;

/** Draws a drawable moved by an animation's current transformation. */
public class OvenAnimateDrawable {

    private final Drawable mDrawable;
    private final Animation mAnimation;
    private final Transformation mTransformation = new Transformation();

    public OvenAnimateDrawable(Drawable drawable, Animation animation) {
        mDrawable = drawable;
        mAnimation = animation;
    }

    public void draw(Canvas canvas) {
        // Saving the canvas and restoring it to this count keeps the animation's matrix from
        // affecting whatever is drawn next.
        int sc = canvas.save();
        // With a null animation, the drawable is drawn where it stands.
        if (mAnimation != null) {
            mAnimation.getTransformation(AnimationUtils.currentAnimationTimeMillis(), mTransformation);
            canvas.concat(mTransformation.getMatrix());
        }
        mDrawable.draw(canvas);
        canvas.restoreToCount(sc);
    }
}
