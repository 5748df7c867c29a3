/*
 * Re-enables only the days in a given collection and leaves the state of every other day to other
 * decorators.
 */
package com.mivaro.wjacamera.ui.playback.calendar;

import com.prolificinteractive.materialcalendarview.CalendarDay;
import com.prolificinteractive.materialcalendarview.DayViewDecorator;
import com.prolificinteractive.materialcalendarview.DayViewFacade;

import java.util.Collection;
import java.util.HashSet;

public class EnableDayDecorator implements DayViewDecorator {

    private HashSet<CalendarDay> dates;

    public EnableDayDecorator(Collection<CalendarDay> dates) {
        // A HashSet copy gives constant-time lookups and ignores later changes to the caller's
        // collection; duplicates collapse, and a null collection throws.
        this.dates = new HashSet<>(dates);
    }

    @Override
    public boolean shouldDecorate(CalendarDay day) {
        return dates.contains(day);
    }

    @Override
    public void decorate(DayViewFacade view) {
        view.setDaysDisabled(false);
    }
}
