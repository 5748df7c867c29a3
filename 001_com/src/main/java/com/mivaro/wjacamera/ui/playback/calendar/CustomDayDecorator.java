/*
 * Gives the one calendar day of a supplied Date the same selection background and disabled state
 * that CurrentDayDecorator applies to today.
 */
package com.mivaro.wjacamera.ui.playback.calendar;

import android.content.Context;

import androidx.core.content.ContextCompat;

import com.prolificinteractive.materialcalendarview.CalendarDay;
import com.prolificinteractive.materialcalendarview.DayViewDecorator;
import com.prolificinteractive.materialcalendarview.DayViewFacade;
import com.mivaro.wjacamera.R;

import java.util.Date;

public class CustomDayDecorator implements DayViewDecorator {

    private Context mContext;
    private Date mDate;

    public CustomDayDecorator(Context context, Date date) {
        this.mContext = context;
        this.mDate = date;
    }

    @Override
    public boolean shouldDecorate(CalendarDay day) {
        // Only year, month and day are compared, so any time of day in mDate matches the same
        // cell.
        return day.equals(CalendarDay.from(mDate));
    }

    @Override
    public void decorate(DayViewFacade view) {
        // A null context leaves the matched day undecorated.
        if (mContext != null) {
            view.setSelectionDrawable(ContextCompat.getDrawable(mContext, R.drawable.day_select_shape));
            view.setDaysDisabled(true);
        }
    }
}
