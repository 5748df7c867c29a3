/*
 * Rebuilds the month grid from scratch on each show: blank cells fill the places before the first
 * day, then come one cell per day, with a new horizontal row every seven cells.
 */
package com.mivaro.bkzjmlock.home.view.calendarview;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

/**
 * The days of the shown month, a row per week (Sunday first); a tap on a day selects it.
 */
public class MonthViewPager extends LinearLayout {

    CalendarView calendarView;

    public MonthViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
    }

    void show(int year, int month, Calendar selected) {
        removeAllViews();
        java.util.Calendar c = java.util.Calendar.getInstance();
        c.clear();
        c.set(year, month - 1, 1);
        // DAY_OF_WEEK counts from Sunday = 1, so a month starting on Wednesday (4) gets 3 blank
        // cells and day 1 lands in cell 3.
        int lead = c.get(java.util.Calendar.DAY_OF_WEEK) - 1;
        int days = c.getActualMaximum(java.util.Calendar.DAY_OF_MONTH);
        LinearLayout row = null;
        for (int cell = 0; cell < lead + days; cell++) {
            if (cell % 7 == 0) {
                row = new LinearLayout(getContext());
                addView(row);
            }
            row.addView(CalendarView.dayCell(getContext(), cell < lead ? null : new Calendar(year, month, cell - lead + 1), selected, calendarView));
        }
    }
}
