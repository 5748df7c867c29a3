package com.mivaro.smarthome.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

/**
 * A layout that tells its listener when the soft keyboard shows (-3) or hides (-2), seen from its
 * own height shrinking or growing back.
 */
public class KeyboardLayout extends RelativeLayout {

    public interface onKybdsChangeListener {
        void onKeyBoardStateChange(int state);
    }

    private onKybdsChangeListener mListener;

    public KeyboardLayout(Context context) {
        super(context);
    }

    public KeyboardLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setOnkbdStateListener(onKybdsChangeListener listener) {
        mListener = listener;
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        if (mListener != null && oldh != 0 && h != oldh) {
            mListener.onKeyBoardStateChange(h < oldh ? -3 : -2);
        }
    }
}
