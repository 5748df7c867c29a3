/*
 * A RelativeLayout that logs each event passing through its intercept check. It takes over any
 * event with two or more pointers, so multi-finger gestures are routed to the layout itself.
 */
package com.mivaro.smarthome.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.RelativeLayout;

import com.mivaro.smarthome.utils.LogX;

/**
 * 体验中心界面
 */
public class ExperienceCenterView extends RelativeLayout {
    private static final String TAG = "ExperienceCenterView";

    public ExperienceCenterView(Context context) {
        super(context);
    }

    public ExperienceCenterView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ExperienceCenterView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // Logs every intercepted event, including each move.
        LogX.d(TAG, "ev.getAction()=" + ev.getAction() + ";ev.getActionMasked()=" + ev.getActionMasked() + ";ev.getActionIndex()=" + ev.getActionIndex() + ";ev.getPointerCount()=" + ev.getPointerCount());
        if (ev.getPointerCount() >= 2) {//屏蔽掉多指滑动手势的传递
            // Intercepting sends ACTION_CANCEL to the child that held the gesture; later events go
            // to this layout's onTouchEvent.
            return true;
        }
        return super.onInterceptTouchEvent(ev);
    }
}
