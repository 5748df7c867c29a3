/*
 * Rebuilds a strip of seven cells, Sunday to Saturday, around the selected day each time show is
 * called, and highlights that day.
 */
package com.mivaro.bkzjmlock.home.view.calendarview;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

/**
 * The week of the selected day, shown when the calendar is shrunk.
 */
public class WeekViewPager extends LinearLayout {

    CalendarView calendarView;

    public WeekViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    void show(Calendar selected) {
        removeAllViews();
        java.util.Calendar c = java.util.Calendar.getInstance();
        c.clear();
        c.set(selected.getYear(), selected.getMonth() - 1, selected.getDay());
        // Moves back by DAY_OF_WEEK - 1 days to the Sunday, so a Thursday (5) moves back 4. The
        // adds that follow may cross into the next month or year.
        c.add(java.util.Calendar.DAY_OF_MONTH, 1 - c.get(java.util.Calendar.DAY_OF_WEEK));
        for (int i = 0; i < 7; i++) {
            addView(CalendarView.dayCell(getContext(), new Calendar(c.get(java.util.Calendar.YEAR),
                    c.get(java.util.Calendar.MONTH) + 1, c.get(java.util.Calendar.DAY_OF_MONTH)), selected, calendarView));
            c.add(java.util.Calendar.DAY_OF_MONTH, 1);
        }
    }
}
