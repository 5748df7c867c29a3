package com.mivaro.smarthome.ui.experiencecenter.activity;

import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.widget.ImageView;

/**
 * The room pages' two effects: swapping a device's on/off images and playing a frame animation.
 */
public class ExperienceCenterUtil {

    private static final long ALPHA_DURATION = 300;

    /**
     * Hides the first view and fades the second one in.
     */
    public static void alpha(View hideView, View showView) {
        hideView.setVisibility(View.GONE);
        showView.setVisibility(View.VISIBLE);
        AlphaAnimation animation = new AlphaAnimation(0f, 1f);
        animation.setDuration(ALPHA_DURATION);
        showView.startAnimation(animation);
    }

    /**
     * Shows the frame animation resource on the view and starts it once.
     */
    public static void frame(ImageView view, int animationResId) {
        view.setImageResource(animationResId);
        Drawable drawable = view.getDrawable();
        if (drawable instanceof AnimationDrawable) {
            AnimationDrawable animation = (AnimationDrawable) drawable;
            animation.setOneShot(true);
            animation.stop();
            animation.start();
        }
    }
}
