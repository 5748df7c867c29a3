package com.mivaro.smarthome.rviewmodule.mkvsion.utils;

import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;

/** Drag and pinch-zoom of a picture, for a play window or a still picture (isRealPlay false). */
public class Imagedeal extends com.garlaza.play.Imagedeal {
    public boolean isRealPlay = true;

    public static Imagedeal getdeal(ImageView view) {
        Imagedeal deal = new Imagedeal();
        deal.matrix.set(view.getImageMatrix());
        return deal;
    }

    public boolean set(View view, MotionEvent event) {
        return set((ImageView) view, event);
    }

    /** Drops the zoom and drag. */
    public void stop() {
        matrix.reset();
    }
}
