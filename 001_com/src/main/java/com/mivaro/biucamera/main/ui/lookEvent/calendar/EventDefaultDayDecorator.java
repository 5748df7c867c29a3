/*
 * Applies to every calendar day without exception, disabling it and adding a fixed foreground
 * color span; EventDataDayDecorator sets the opposite enabled state for its own days.
 */
package com.mivaro.biucamera.main.ui.lookEvent.calendar;

import android.graphics.Color;
import android.text.style.ForegroundColorSpan;

import com.prolificinteractive.materialcalendarview.CalendarDay;
import com.prolificinteractive.materialcalendarview.DayViewDecorator;
import com.prolificinteractive.materialcalendarview.DayViewFacade;

public class EventDefaultDayDecorator implements DayViewDecorator {

    public EventDefaultDayDecorator() {
    }

    @Override
    public boolean shouldDecorate(CalendarDay day) {
        // No filtering: returning true makes decorate apply to every day the calendar shows.
        return true;
    }

    @Override
    public void decorate(DayViewFacade view) {
        view.setDaysDisabled(true);
        view.addSpan(new ForegroundColorSpan(Color.parseColor("#CCCCCC")));
    }
}
