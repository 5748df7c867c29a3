/*
 * Highlights one date passed at construction with the day_select_shape selection drawable, a white
 * dot and white text, and disables that cell.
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

public class CardSelectedDayDecorator implements DayViewDecorator {

    private Context mContext;
    private Date mDate;

    public CardSelectedDayDecorator(Context mContext, Date date){
        this.mContext = mContext;
        this.mDate = date;
    }

    @Override
    public boolean shouldDecorate(CalendarDay day) {
        // Each call converts mDate with CalendarDay.from, so the match compares calendar days
        // rather than exact times.
        return day.equals(CalendarDay.from(mDate));
    }

    @Override
    public void decorate(DayViewFacade facade) {
        // With a null context no step runs, so the day keeps any style that other decorators gave
        // it.
        if (mContext != null) {
            facade.setSelectionDrawable(ContextCompat.getDrawable(mContext, R.drawable.day_select_shape));
            facade.setDaysDisabled(true);// 不可点击状态
            facade.addSpan(new DotSpan(6,Color.parseColor("#FFFFFF")));
            facade.addSpan(new ForegroundColorSpan(Color.parseColor("#FFFFFF")));// 字的颜色
        }

    }
}
