/*
 * Disables every day of the calendar and greys its number, because shouldDecorate accepts all
 * days.
 */
package com.mivaro.biucamera.main.ui.seereplay.playback.calendar;

import android.graphics.Color;
import android.text.style.ForegroundColorSpan;

import com.prolificinteractive.materialcalendarview.CalendarDay;
import com.prolificinteractive.materialcalendarview.DayViewDecorator;
import com.prolificinteractive.materialcalendarview.DayViewFacade;

public class DayDisableDecorator implements DayViewDecorator {

    @Override
    public boolean shouldDecorate(final CalendarDay day) {
        // Accepting all days makes this a base layer; decorators such as EnableDayDecorator set
        // setDaysDisabled(false) for chosen days.
        return true;
    }

    @Override
    public void decorate(final DayViewFacade view) {
        view.setDaysDisabled(true);
        view.addSpan(new ForegroundColorSpan(Color.parseColor("#cccccc")));// 字的颜色
    }
}
