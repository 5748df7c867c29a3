/*
 * Highlights a single date with the selection drawable and white text and disables it, like
 * CardSelectedDayDecorator but without the dot.
 */
package com.mivaro.biucamera.main.ui.seereplay.playback.decorator;

import android.content.Context;
import android.graphics.Color;
import android.text.style.ForegroundColorSpan;

import androidx.core.content.ContextCompat;

import com.prolificinteractive.materialcalendarview.CalendarDay;
import com.prolificinteractive.materialcalendarview.DayViewDecorator;
import com.prolificinteractive.materialcalendarview.DayViewFacade;
import com.mivaro.biucamera.R;

import java.util.Date;

public class PlayCurrentDayDecorator implements DayViewDecorator {

    private Context mContext;
    /**
     * The day to highlight; it is compared by calendar day after CalendarDay.from converts it in
     * shouldDecorate.
     */
    private Date mDate;

    public PlayCurrentDayDecorator(Context mContext, Date date){
        this.mContext = mContext;
        this.mDate = date;
    }

    @Override
    public boolean shouldDecorate(CalendarDay day) {
        return day.equals(CalendarDay.from(mDate));
    }

    @Override
    public void decorate(DayViewFacade facade) {
        if (mContext != null) {
            facade.setSelectionDrawable(ContextCompat.getDrawable(mContext, R.drawable.day_select_shape));
            // A disabled day cannot be tapped, even though it is drawn as selected.
            facade.setDaysDisabled(true);
            facade.addSpan(new ForegroundColorSpan(Color.parseColor("#FFFFFF")));// 字的颜色
        }

    }
}
