/*
 * Highlights the single day that matches the given Date: it sets a selection drawable from the app
 * resources, disables that day and adds a foreground color span.
 */
package com.mivaro.biucamera.main.ui.lookEvent.calendar;

import android.content.Context;
import android.graphics.Color;
import android.text.style.ForegroundColorSpan;

import androidx.core.content.ContextCompat;

import com.prolificinteractive.materialcalendarview.CalendarDay;
import com.prolificinteractive.materialcalendarview.DayViewDecorator;
import com.prolificinteractive.materialcalendarview.DayViewFacade;
import com.mivaro.biucamera.R;

import java.util.Date;

public class EventSelectedDayDecorator implements DayViewDecorator {


    private Context mContext;
    private Date mDate;

    public EventSelectedDayDecorator(Context mContext, Date date) {
        this.mContext = mContext;
        this.mDate = date;
    }

    @Override
    public void decorate(DayViewFacade view) {
        // With a null context nothing is applied, even though shouldDecorate can still match the
        // day, because the drawable lookup needs a context.
        if (mContext != null) {
            view.setSelectionDrawable(ContextCompat.getDrawable(mContext, R.drawable.day_select_shape));
            view.setDaysDisabled(true);
            view.addSpan(new ForegroundColorSpan(Color.parseColor("#FFFFFF")));
        }
    }

    @Override
    public boolean shouldDecorate(CalendarDay day) {
        // The Date is turned into a CalendarDay on every check, so only the year, month and day of
        // mDate count and its time of day is ignored.
        return day.equals(CalendarDay.from(mDate));
    }
}
