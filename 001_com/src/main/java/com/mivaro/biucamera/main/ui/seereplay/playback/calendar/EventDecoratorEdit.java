/*
 * Gives each day in a given set the day_edit_shape selection drawable, a dot and black text.
 * decorate does the same as EventCardDecorator's; the constructor only sets the fields in the
 * other order.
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

public class EventDecoratorEdit implements DayViewDecorator {

    private HashSet<CalendarDay> dates;
    private Context mContext;

    public EventDecoratorEdit(Context mContext, Collection<CalendarDay> dates) {
        this.mContext = mContext;
        // The days are copied into a set so that lookups are hash checks and duplicates collapse;
        // a null collection throws.
        this.dates = new HashSet<>(dates);
    }

    @Override
    public boolean shouldDecorate(CalendarDay day) {
        return dates.contains(day);
    }

    @Override
    public void decorate(DayViewFacade view) {
        // getDrawable is called on mContext without a null check, so a context is required.
        view.setSelectionDrawable(ContextCompat.getDrawable(mContext, R.drawable.day_edit_shape));
        view.addSpan(new DotSpan(6, Color.parseColor("#ff4678ff")));
        view.addSpan(new ForegroundColorSpan(Color.parseColor("#000000")));// 字的颜色
    }
}
