/*
 * Marks each day in a set, fixed at construction, as clickable, with #333333 text and a dot
 * beneath it. Its decorate matches PlayDataDayDecorator's.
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

public class CardDataDayDecorator implements DayViewDecorator {

    private HashSet<CalendarDay> dates;

    public CardDataDayDecorator(Collection<CalendarDay> dates) {
        this.dates = new HashSet<>(dates);
    }

    @Override
    public boolean shouldDecorate(CalendarDay day) {
        return dates.contains(day);
    }

    @Override
    public void decorate(DayViewFacade facade) {
        // Setting false here overrides a disabled state from a decorator that accepts all days,
        // such as PlayDefaultDayDecorator, when this one is applied after it.
        facade.setDaysDisabled(false);
        facade.addSpan(new ForegroundColorSpan(Color.parseColor("#333333")));// 字的颜色
        facade.addSpan(new DotSpan(6,Color.parseColor("#ff4678ff")));
    }
}
