/*
 * Puts a dot under each day found in a set given at construction, and changes nothing else about
 * the cell.
 */
package com.mivaro.biucamera.main.ui.seereplay.playback.calendar;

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
        this.dates = new HashSet<>(dates);
    }

    @Override
    public boolean shouldDecorate(CalendarDay day) {
        return dates.contains(day);
    }

    @Override
    public void decorate(DayViewFacade view) {
        // DotSpan's first argument is the radius, 6, and the color string carries an ff alpha, so
        // the dot is opaque.
        view.addSpan(new DotSpan(6,Color.parseColor("#ff4678ff")));
    }
}
