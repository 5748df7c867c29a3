/*
 * Adds a dot of radius 6 in a fixed color to each day in a set copied at construction, and changes
 * nothing else about the cell.
 */
package com.mivaro.wjacamera.ui.playback.calendar;

import android.graphics.Color;

import com.prolificinteractive.materialcalendarview.CalendarDay;
import com.prolificinteractive.materialcalendarview.DayViewDecorator;
import com.prolificinteractive.materialcalendarview.DayViewFacade;
import com.prolificinteractive.materialcalendarview.spans.DotSpan;

import java.util.Collection;
import java.util.HashSet;

public class EventDecorator implements DayViewDecorator {

    private HashSet<CalendarDay> dates;

    public EventDecorator(Collection<CalendarDay> dates) {
        // A copy, so later changes to the passed collection do not change which days get dots.
        this.dates = new HashSet<>(dates);
    }

    @Override
    public boolean shouldDecorate(CalendarDay day) {
        return dates.contains(day);
    }

    @Override
    public void decorate(DayViewFacade view) {
        // A new DotSpan for each decorate call; Color.parseColor reads the string as #AARRGGBB,
        // with alpha first.
        view.addSpan(new DotSpan(6, Color.parseColor("#ff4678ff")));
    }
}
