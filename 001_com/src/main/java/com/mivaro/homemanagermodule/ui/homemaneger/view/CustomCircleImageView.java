/*
 * Clips the image view's drawing to a circle centred in the view, with a radius of half its
 * shorter side; the path is rebuilt on each draw, so size changes are followed.
 */
package com.mivaro.homemanagermodule.ui.homemaneger.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Path;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * A member's head picture, drawn inside a circle.
 */
public class CustomCircleImageView extends ImageView {
    private final Path clip = new Path();

    public CustomCircleImageView(Context context) {
        super(context);
    }

    public CustomCircleImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        clip.reset();
        // For a 200 by 100 view the centre is (100, 50) and the radius 50, so the left and right
        // ends stay undrawn.
        clip.addCircle(getWidth() / 2f, getHeight() / 2f, Math.min(getWidth(), getHeight()) / 2f, Path.Direction.CW);
        // Saving before the clip and restoring after super.onDraw keeps the circle from limiting
        // anything drawn later on this canvas.
        canvas.save();
        canvas.clipPath(clip);
        super.onDraw(canvas);
        canvas.restore();
    }
}
