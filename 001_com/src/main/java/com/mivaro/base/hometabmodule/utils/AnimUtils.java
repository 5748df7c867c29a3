package com.mivaro.base.hometabmodule.utils;

import android.view.animation.Animation;
import android.view.animation.ScaleAnimation;

/** Small view animations of the home screen. */
public class AnimUtils {

    private AnimUtils() {
    }

    /** A short press effect: the view shrinks a little about its centre and springs back. */
    public static Animation getScale() {
        ScaleAnimation scale = new ScaleAnimation(1f, 0.8f, 1f, 0.8f,
                Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        scale.setDuration(150);
        scale.setRepeatCount(1);
        scale.setRepeatMode(Animation.REVERSE);
        return scale;
    }
}
