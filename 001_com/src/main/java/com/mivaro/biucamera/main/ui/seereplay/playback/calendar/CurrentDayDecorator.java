/*
 * Highlights today's date in a MaterialCalendarView. shouldDecorate picks the cell equal to today,
 * and decorate gives that cell the day_select_shape selection drawable, white text and a disabled
 * state.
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

public class CurrentDayDecorator implements DayViewDecorator {

    private Context mContext;

    public CurrentDayDecorator(Context mContext){
        this.mContext = mContext;
    }

    @Override
    public boolean shouldDecorate(CalendarDay day) {
        // Matches only the day equal to CalendarDay.today(), which is evaluated again on every call.
        return day.equals(CalendarDay.today());
    }

    @Override
    public void decorate(DayViewFacade facade) {
        // With a null context nothing is applied, so today keeps whatever other decorators give
        // it.
        if (mContext != null) {
            facade.setSelectionDrawable(ContextCompat.getDrawable(mContext, R.drawable.day_select_shape));
            facade.setDaysDisabled(true);// 不可点击状态
            // #ffffffff is the ARGB form and #ffffff the RGB form of opaque white, so both spans
            // give the same text color.
            facade.addSpan(new ForegroundColorSpan(Color.parseColor("#ffffffff")));// 字的颜色
            facade.addSpan(new ForegroundColorSpan(Color.parseColor("#ffffff")));
        }
    }
}
