/*
 * Styles each day in a given set with the day_edit_shape selection drawable, a small dot and black
 * text. The set is copied once, and each day cell is matched by a set lookup.
 */
package com.mivaro.biucamera.main.ui.seereplay.playback.calendar;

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

public class EventCardDecorator implements DayViewDecorator {

    private Context mContext;
    private HashSet<CalendarDay> dates;

    public EventCardDecorator(Context mContext, Collection<CalendarDay> dates) {
        // A later change to the passed collection has no effect, since its days are copied here.
        this.dates = new HashSet<>(dates);
        this.mContext = mContext;
    }

    @Override
    public boolean shouldDecorate(CalendarDay day) {
        return dates.contains(day);
    }

    @Override
    public void decorate(DayViewFacade view) {
        // Unlike the decorators that check their context, this one needs mContext to be non-null.
        view.setSelectionDrawable(ContextCompat.getDrawable(mContext, R.drawable.day_edit_shape));
        view.addSpan(new DotSpan(6, Color.parseColor("#ff4678ff")));
        view.addSpan(new ForegroundColorSpan(Color.parseColor("#000000")));// 字的颜色
    }
}
