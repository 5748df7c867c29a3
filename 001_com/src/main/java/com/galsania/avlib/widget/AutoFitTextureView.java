/*
 * Sizes the texture view to the largest rectangle with the ratio aspectWidth:aspectHeight that
 * fits the measured space. While either value is 0, the view takes the full measured size instead.
 */
package com.galsania.avlib.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.TextureView;

public class AutoFitTextureView extends TextureView {

    public int aspectWidth = 0;
    public int aspectHeight = 0;


    public AutoFitTextureView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public AutoFitTextureView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }


    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        int width = MeasureSpec.getSize(widthMeasureSpec);
        int height = MeasureSpec.getSize(heightMeasureSpec);
        if (0 == aspectWidth || 0 == aspectHeight) {
            setMeasuredDimension(width, height);
        } else {
            // If a full-height box would be wider than the available width, the width is kept and
            // the height is derived from it. For example, 1080x1920 at 16:9 gives 1920*16/9=3413,
            // which is more than 1080, so the result is 1080x607 (integer division truncates).
            if (width < height * aspectWidth / aspectHeight) {
                setMeasuredDimension(width, width * aspectHeight / aspectWidth);
            } else {
                setMeasuredDimension(height * aspectWidth / aspectHeight, height);
            }
        }
    }
}
