/*
 * Swaps two views with a two-stage 3D flip. applyRotation turns the outgoing view from fromDegrees
 * to toDegrees while it recedes. When that ends, SwapViews is posted to the anchor view; it hides
 * the outgoing view, shows the incoming one and turns it from -90 to 0 degrees while it comes
 * forward. DisplayEndView then clears both animations. The stages share state only through this
 * object's fields, which each applyRotation call overwrites.
 */
package com.mivaro.wjacamera.util;

import android.view.View;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.Animation;
import android.view.animation.DecelerateInterpolator;

public class WjaRotateViewUtil {

    /**
     * Length of each stage in milliseconds, so a full swap takes 600 ms.
     */
    private int duration = 300;
    private float pivotX = 0.0f;
    private float pivotY = 0.0f;
    private float depthZ = 300.0f;
    private View anchorView = null;
    private View outgoingView = null;
    private View incomingView = null;

    public void applyRotation(View anchorView, View outgoingView, View incomingView,
                              float fromDegrees, float toDegrees) {
        this.anchorView = anchorView;
        this.outgoingView = outgoingView;
        this.incomingView = incomingView;
        // The pivot is the anchor view's centre at call time: a 400 by 200 view gives (200, 100).
        // Before layout the size is 0, which puts the pivot at the corner. Both stages use this
        // same pivot.
        pivotX = this.anchorView.getWidth() / 2.0f;
        pivotY = this.anchorView.getHeight() / 2.0f;
        //set rotate animation.
        final WjaRotate3dAnimation rotation =
                new WjaRotate3dAnimation(fromDegrees, toDegrees, pivotX, pivotY, depthZ, true);
        rotation.setDuration(duration);
        // fillAfter holds the outgoing view at its final angle until SwapViews hides it.
        rotation.setFillAfter(true);
        rotation.setInterpolator(new AccelerateInterpolator());
        rotation.setAnimationListener(new DisplayNextView());
        this.outgoingView.startAnimation(rotation);
    }

    public final class DisplayNextView implements Animation.AnimationListener {

        private DisplayNextView() {
        }

        @Override
        public void onAnimationStart(Animation animation) {

        }

        @Override
        public void onAnimationEnd(Animation animation) {
            if(anchorView == null){
                return;
            }
            // Posting runs the swap in a later UI-thread message instead of inside the animation
            // callback.
            anchorView.post(new SwapViews());
        }

        @Override
        public void onAnimationRepeat(Animation animation) {

        }
    }

    public final class SwapViews implements Runnable {

        private SwapViews() {
        }

        @Override
        public void run() {
            outgoingView.setVisibility(View.GONE);
            incomingView.setVisibility(View.VISIBLE);
            incomingView.requestFocus();
            //set rotate animation.
            final WjaRotate3dAnimation rotation =
                    new WjaRotate3dAnimation(-90, 0, pivotX, pivotY, depthZ, false);
            rotation.setDuration(duration);
            rotation.setFillAfter(true);
            rotation.setInterpolator(new DecelerateInterpolator());
            rotation.setAnimationListener(new DisplayEndView());

            incomingView.startAnimation(rotation);
        }
    }

    public final class DisplayEndView implements Animation.AnimationListener {

        private DisplayEndView() {
        }

        @Override
        public void onAnimationStart(Animation animation) {

        }

        @Override
        public void onAnimationEnd(Animation animation) {
            // Both stages used fillAfter, so their last transforms stay applied until they are
            // reset and cleared here.
            if (outgoingView != null) {
                outgoingView.getAnimation().reset();
                outgoingView.clearAnimation();
            }

            if (incomingView != null) {
                incomingView.getAnimation().reset();
                incomingView.clearAnimation();
            }
        }

        @Override
        public void onAnimationRepeat(Animation animation) {

        }
    }
}
