package com.mivaro.smarthome.commonlib.swipeback;

/** An activity that the user can close by dragging it from its left edge. */
public interface SwipeBackActivityBase {
    SwipeBackLayout getSwipeBackLayout();

    void setSwipeBackEnable(boolean enable);

    /** Slides the activity out and finishes it. */
    void scrollToFinishActivity();
}
