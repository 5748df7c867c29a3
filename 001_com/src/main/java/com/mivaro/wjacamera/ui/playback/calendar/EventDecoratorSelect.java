/*
 * Gives each day in a set copied at construction the day_select_shape background and a dot of
 * radius 6 in a color different from EventDecorator's. decorate uses the context directly, so it
 * must be non-null.
 */
package com.mivaro.wjacamera.ui.playback.calendar;

import android.content.Context;
import android.graphics.Color;

import androidx.core.content.ContextCompat;

import com.prolificinteractive.materialcalendarview.CalendarDay;
import com.prolificinteractive.materialcalendarview.DayViewDecorator;
import com.prolificinteractive.materialcalendarview.DayViewFacade;
import com.prolificinteractive.materialcalendarview.spans.DotSpan;
import com.mivaro.wjacamera.R;

import java.util.Collection;
import java.util.HashSet;

public class EventDecoratorSelect implements DayViewDecorator {

    private HashSet<CalendarDay> dates;
    private Context mContext;

    public EventDecoratorSelect(Context context, Collection<CalendarDay> dates) {
        this.mContext = context;
        // A copy, so later changes to the caller's collection have no effect.
        this.dates = new HashSet<>(dates);
    }

    @Override
    public boolean shouldDecorate(CalendarDay day) {
        return dates.contains(day);
    }

    @Override
    public void decorate(DayViewFacade view) {
        // Same shape as CurrentDayDecorator and CustomDayDecorator use, but unlike them this
        // decorator does not disable the day.
        view.setSelectionDrawable(ContextCompat.getDrawable(mContext, R.drawable.day_select_shape));
        view.addSpan(new DotSpan(6, Color.parseColor("#ffffffff")));
    }
}
