/*
 * Disables all days and greys their numbers (#CCCCCC), giving a base style that other decorators
 * override for chosen days.
 */
package com.mivaro.biucamera.main.ui.seereplay.playback.decorator;

import android.graphics.Color;
import android.text.style.ForegroundColorSpan;

import com.prolificinteractive.materialcalendarview.CalendarDay;
import com.prolificinteractive.materialcalendarview.DayViewDecorator;
import com.prolificinteractive.materialcalendarview.DayViewFacade;

public class PlayDefaultDayDecorator implements DayViewDecorator {


    @Override
    public boolean shouldDecorate(final CalendarDay day) {
        // This returns true for every day, so any day not re-enabled elsewhere stays unclickable.
        return true;
    }

    @Override
    public void decorate(final DayViewFacade view) {
        view.setDaysDisabled(true);
        view.addSpan(new ForegroundColorSpan(Color.parseColor("#CCCCCC")));// 字的颜色
    }
}
