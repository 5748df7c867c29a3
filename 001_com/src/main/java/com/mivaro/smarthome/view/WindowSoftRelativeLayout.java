package com.mivaro.smarthome.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

/**
 * A RelativeLayout that tells its screen when its size changes (the soft keyboard showing or
 * hiding): a screen that implements OnSizeChangedListener hears it.
 */
public class WindowSoftRelativeLayout extends RelativeLayout {

    public interface OnSizeChangedListener {
        void onSizeChanged(int w, int h, int oldw, int oldh);
    }

    public WindowSoftRelativeLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        if (getContext() instanceof OnSizeChangedListener) {
            ((OnSizeChangedListener) getContext()).onSizeChanged(w, h, oldw, oldh);
        }
    }
}
