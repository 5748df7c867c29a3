/*
 * Styles one date, given at construction, with the selection drawable, a white dot and white text,
 * and keeps it clickable. It differs from CardSelectedDayDecorator only in enabling the day.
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

import java.util.Date;

public class PlayCurrentDataDayDecorator implements DayViewDecorator {

    private Context mContext;
    private Date mDate;

    public PlayCurrentDataDayDecorator(Context mContext, Date date){
        this.mContext = mContext;
        this.mDate = date;
    }

    @Override
    public boolean shouldDecorate(CalendarDay day) {
        // The Date is turned into a CalendarDay on each call, so a Date with any time on the
        // wanted day matches.
        return day.equals(CalendarDay.from(mDate));
    }

    @Override
    public void decorate(DayViewFacade facade) {
        // Nothing is styled when mContext is null.
        if (mContext != null) {
            facade.setSelectionDrawable(ContextCompat.getDrawable(mContext, R.drawable.day_select_shape));
            facade.setDaysDisabled(false);
            facade.addSpan(new DotSpan(6,Color.parseColor("#FFFFFF")));
            facade.addSpan(new ForegroundColorSpan(Color.parseColor("#FFFFFF")));// 字的颜色
        }

    }
}
