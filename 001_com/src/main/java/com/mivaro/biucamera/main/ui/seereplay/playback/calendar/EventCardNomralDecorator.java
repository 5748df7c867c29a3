/*
 * Disables every calendar day and draws its number in light grey (#cccccc), the same effect as
 * DayDisableDecorator.
 */
package com.mivaro.biucamera.main.ui.seereplay.playback.calendar;

import android.graphics.Color;
import android.text.style.ForegroundColorSpan;

import com.prolificinteractive.materialcalendarview.CalendarDay;
import com.prolificinteractive.materialcalendarview.DayViewDecorator;
import com.prolificinteractive.materialcalendarview.DayViewFacade;

public class EventCardNomralDecorator implements DayViewDecorator {

    @Override
    public boolean shouldDecorate(final CalendarDay day) {
        // Returning true applies the style to all days, so only decorators that re-enable specific
        // days make them clickable.
        return true;
    }

    @Override
    public void decorate(final DayViewFacade view) {
        view.setDaysDisabled(true);
        view.addSpan(new ForegroundColorSpan(Color.parseColor("#cccccc")));// 字的颜色
    }
}
