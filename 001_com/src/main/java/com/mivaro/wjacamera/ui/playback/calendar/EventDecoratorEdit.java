/*
 * Gives each day in a set copied at construction the day_edit_shape selection background and the
 * same dot that EventDecorator draws. decorate uses the context directly, so it must be non-null.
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

public class EventDecoratorEdit implements DayViewDecorator {

    private HashSet<CalendarDay> dates;
    private Context mContext;

    public EventDecoratorEdit(Context context, Collection<CalendarDay> dates) {
        this.mContext = context;
        // Lookups use CalendarDay equality on year, month and day.
        this.dates = new HashSet<>(dates);
    }

    @Override
    public boolean shouldDecorate(CalendarDay day) {
        return dates.contains(day);
    }

    @Override
    public void decorate(DayViewFacade view) {
        view.setSelectionDrawable(ContextCompat.getDrawable(mContext, R.drawable.day_edit_shape));
        // Same radius and color as EventDecorator's dot, so only the background sets edit days
        // apart.
        view.addSpan(new DotSpan(6, Color.parseColor("#ff4678ff")));
    }
}
