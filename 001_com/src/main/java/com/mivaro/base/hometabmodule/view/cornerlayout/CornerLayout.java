/*
 * Rounds the corners of its content by giving the frame a rounded-rectangle outline and clipping
 * to it.
 */
package com.mivaro.base.hometabmodule.view.cornerlayout;

import android.content.Context;
import android.graphics.Outline;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewOutlineProvider;
import android.widget.FrameLayout;

/** A frame whose content is clipped to rounded corners (the banner card). */
public class CornerLayout extends FrameLayout {

    public CornerLayout(Context context) {
        this(context, null);
    }

    public CornerLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        // The radius is 8dp converted to pixels and fixed at construction; at density 2.0 it is 16
        // px.
        final float radius = 8 * context.getResources().getDisplayMetrics().density;
        setOutlineProvider(new ViewOutlineProvider() {
            @Override
            public void getOutline(View view, Outline outline) {
                // Uses the view's current size each time the outline is asked for.
                outline.setRoundRect(0, 0, view.getWidth(), view.getHeight(), radius);
            }
        });
        // Without this, the outline would shape only the shadow, and the children would keep
        // square corners.
        setClipToOutline(true);
    }
}
