/*
 * Enables each day in a set given at construction and draws it with #333333 text and a dot under
 * the number.
 */
package com.mivaro.biucamera.main.ui.seereplay.playback.decorator;

import android.graphics.Color;
import android.text.style.ForegroundColorSpan;

import com.prolificinteractive.materialcalendarview.CalendarDay;
import com.prolificinteractive.materialcalendarview.DayViewDecorator;
import com.prolificinteractive.materialcalendarview.DayViewFacade;
import com.prolificinteractive.materialcalendarview.spans.DotSpan;

import java.util.Collection;
import java.util.HashSet;

public class PlayDataDayDecorator implements DayViewDecorator {

    private HashSet<CalendarDay> dates;

    public PlayDataDayDecorator(Collection<CalendarDay> dates) {
        // Copying into a HashSet means later edits to the caller's collection are not seen, and
        // duplicate days collapse to one entry.
        this.dates = new HashSet<>(dates);
    }

    @Override
    public boolean shouldDecorate(CalendarDay day) {
        return dates.contains(day);
    }

    @Override
    public void decorate(DayViewFacade facade) {
        facade.setDaysDisabled(false);
        facade.addSpan(new ForegroundColorSpan(Color.parseColor("#333333")));// 字的颜色
        facade.addSpan(new DotSpan(6,Color.parseColor("#ff4678ff")));
    }
}
