/*
 * Searches the child tree for a CalendarView and tells it which mode to show; the expand flag
 * starts as true (month) and records the last mode applied.
 */
package com.mivaro.bkzjmlock.home.view.calendarview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

/**
 * Holds a CalendarView and switches it between the whole month (expanded) and one week (shrunk).
 */
public class CalendarLayout extends LinearLayout {

    private boolean expand = true;

    public CalendarLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
    }

    public boolean isExpand() {
        return expand;
    }

    public boolean expand() {
        return show(true);
    }

    public boolean shrink() {
        return show(false);
    }

    /**
     * Returns false and leaves the flag unchanged when no CalendarView is found, so isExpand
     * reflects only a mode that was applied.
     */
    private boolean show(boolean month) {
        CalendarView calendarView = find(this);
        if (calendarView == null) return false;
        expand = month;
        calendarView.showMonth(month);
        return true;
    }

    /**
     * Depth-first in child order: a match nested in an earlier ViewGroup wins over a later direct
     * child.
     */
    private static CalendarView find(ViewGroup group) {
        for (int i = 0; i < group.getChildCount(); i++) {
            View child = group.getChildAt(i);
            if (child instanceof CalendarView) return (CalendarView) child;
            if (child instanceof ViewGroup) {
                CalendarView found = find((ViewGroup) child);
                if (found != null) return found;
            }
        }
        return null;
    }
}
