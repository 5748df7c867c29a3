/*
 * Marks one date, fixed at construction, with the day_select_shape selection drawable and white
 * text, and keeps that day clickable.
 */
package com.mivaro.biucamera.main.ui.seereplay.playback.calendar;

import android.content.Context;
import android.graphics.Color;
import android.text.style.ForegroundColorSpan;

import androidx.core.content.ContextCompat;

import com.prolificinteractive.materialcalendarview.CalendarDay;
import com.prolificinteractive.materialcalendarview.DayViewDecorator;
import com.prolificinteractive.materialcalendarview.DayViewFacade;
import com.mivaro.biucamera.R;

import java.util.Date;

public class CustomDayDecorator implements DayViewDecorator {

    private Context mContext;
    /**
     * The date to highlight; it is converted to a CalendarDay on every shouldDecorate call, so
     * only its calendar day takes part in the match.
     */
    private Date mDate;

    public CustomDayDecorator(Context mContext, Date date){
        this.mContext = mContext;
        this.mDate = date;
    }

    @Override
    public boolean shouldDecorate(CalendarDay day) {
        return day.equals(CalendarDay.from(mDate));
    }

    @Override
    public void decorate(DayViewFacade facade) {
        // Without a context the matched day is left undecorated.
        if (mContext != null) {
            facade.setSelectionDrawable(ContextCompat.getDrawable(mContext, R.drawable.day_select_shape));
            facade.setDaysDisabled(false);
            facade.addSpan(new ForegroundColorSpan(Color.parseColor("#ffffff")));// 字的颜色
        }

    }
}
