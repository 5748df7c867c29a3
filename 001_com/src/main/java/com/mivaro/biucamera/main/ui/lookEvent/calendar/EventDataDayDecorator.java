/*
 * Marks the calendar days that have event data: any day in the given collection is enabled and
 * gets a fixed foreground color span, the opposite enabled state to the one
 * EventDefaultDayDecorator sets.
 */
package com.mivaro.biucamera.main.ui.lookEvent.calendar;

import android.graphics.Color;
import android.text.style.ForegroundColorSpan;

import com.prolificinteractive.materialcalendarview.CalendarDay;
import com.prolificinteractive.materialcalendarview.DayViewDecorator;
import com.prolificinteractive.materialcalendarview.DayViewFacade;

import java.util.Collection;
import java.util.HashSet;

public class EventDataDayDecorator implements DayViewDecorator {

    /**
     * Held as a HashSet so each per-day check is a hash lookup; duplicate days in the input
     * collapse into one entry.
     */
    private HashSet<CalendarDay> dates;

    public EventDataDayDecorator(Collection<CalendarDay> dates) {
        this.dates = new HashSet<>(dates);
    }

    @Override
    public boolean shouldDecorate(CalendarDay day) {

        return dates.contains(day);
    }

    @Override
    public void decorate(DayViewFacade view) {
        view.setDaysDisabled(false);
        view.addSpan(new ForegroundColorSpan(Color.parseColor("#333333")));
    }
}
