/*
 * Makes the days in a given set clickable again, with no visual change of its own.
 */
package com.mivaro.biucamera.main.ui.seereplay.playback.calendar;

import com.prolificinteractive.materialcalendarview.CalendarDay;
import com.prolificinteractive.materialcalendarview.DayViewDecorator;
import com.prolificinteractive.materialcalendarview.DayViewFacade;

import java.util.Collection;
import java.util.HashSet;

public class EnableDayDecorator implements DayViewDecorator {

    private HashSet<CalendarDay> dates;

    public EnableDayDecorator(Collection<CalendarDay> dates) {
        // Copying into a HashSet drops duplicate days and detaches the set from later changes to
        // the caller's collection; a null collection throws.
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
