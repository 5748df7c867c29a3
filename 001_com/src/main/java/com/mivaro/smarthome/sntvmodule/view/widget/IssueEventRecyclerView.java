/*
 * A RecyclerView that accepts no touches: dispatchTouchEvent returns false without calling the
 * superclass, so neither the list nor its items receive any touch, and scrolling by touch never
 * starts.
 */
package com.mivaro.smarthome.sntvmodule.view.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

/**
 * Description:
 * 解决嵌套滑动事件
 */
public class IssueEventRecyclerView extends RecyclerView {

    public IssueEventRecyclerView(Context context) {
        super(context);
    }

    public IssueEventRecyclerView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public IssueEventRecyclerView(Context context, @Nullable AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // Returning false on ACTION_DOWN leaves the parent to give the gesture to other views or
        // handle it itself.
        return false;
    }
}
