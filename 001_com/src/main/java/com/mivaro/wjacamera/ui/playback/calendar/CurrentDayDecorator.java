/*
 * Gives today's cell in a MaterialCalendarView the day_select_shape selection background and
 * disables it so it cannot be picked.
 */
package com.mivaro.wjacamera.ui.playback.calendar;

import android.content.Context;

import androidx.core.content.ContextCompat;

import com.prolificinteractive.materialcalendarview.CalendarDay;
import com.prolificinteractive.materialcalendarview.DayViewDecorator;
import com.prolificinteractive.materialcalendarview.DayViewFacade;
import com.mivaro.wjacamera.R;

/**
 * Marks the single day equal to CalendarDay.today().
 */
public class CurrentDayDecorator implements DayViewDecorator {

    private Context mContext;

    public CurrentDayDecorator(Context context) {
        this.mContext = context;
    }

    @Override
    public boolean shouldDecorate(CalendarDay day) {
        // today() is rebuilt on each call, so after midnight the match moves to the new date once
        // the calendar redecorates.
        return day.equals(CalendarDay.today());
    }

    @Override
    public void decorate(DayViewFacade view) {
        // With a null context the day still matches but gets no background and stays enabled.
        if (mContext != null) {
            view.setSelectionDrawable(ContextCompat.getDrawable(mContext, R.drawable.day_select_shape));
            view.setDaysDisabled(true);
        }
    }
}
