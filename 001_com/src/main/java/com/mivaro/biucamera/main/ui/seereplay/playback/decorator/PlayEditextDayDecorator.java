/*
 * Enables each day in a given set and styles it with the day_edit_shape selection drawable, a dot
 * of radius 6 and black text. It does what EventDecoratorEdit does and also clears the disabled
 * state.
 */
package com.mivaro.biucamera.main.ui.seereplay.playback.decorator;

import android.content.Context;
import android.graphics.Color;
import android.text.style.ForegroundColorSpan;

import androidx.core.content.ContextCompat;

import com.prolificinteractive.materialcalendarview.CalendarDay;
import com.prolificinteractive.materialcalendarview.DayViewDecorator;
import com.prolificinteractive.materialcalendarview.DayViewFacade;
import com.prolificinteractive.materialcalendarview.spans.DotSpan;
import com.mivaro.biucamera.R;

import java.util.Collection;
import java.util.HashSet;

public class PlayEditextDayDecorator implements DayViewDecorator {

    private HashSet<CalendarDay> dates;
    private Context mContext;

    public PlayEditextDayDecorator(Context mContext, Collection<CalendarDay> dates) {
        this.dates = new HashSet<>(dates);
        this.mContext = mContext;
    }

    @Override
    public boolean shouldDecorate(CalendarDay day) {
        return dates.contains(day);
    }

    @Override
    public void decorate(DayViewFacade view) {
        // Re-enabling here lets these days be tapped even where an all-days decorator disabled
        // them.
        view.setDaysDisabled(false);
        // mContext is used without a null check and must be non-null.
        view.setSelectionDrawable(ContextCompat.getDrawable(mContext, R.drawable.day_edit_shape));
        view.addSpan(new DotSpan(6, Color.parseColor("#ff4678ff")));
        view.addSpan(new ForegroundColorSpan(Color.parseColor("#000000")));// 字的颜色
    }
}
