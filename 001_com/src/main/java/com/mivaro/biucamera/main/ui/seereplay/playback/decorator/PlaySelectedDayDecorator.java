/*
 * Marks each day in a given set as selected: it enables the day, draws its number in #222222 and
 * sets the ckb_selected drawable as its selection background. Unlike the other set-based
 * decorators, it adds no dot.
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

import java.util.Collection;
import java.util.HashSet;

public class PlaySelectedDayDecorator implements DayViewDecorator {

    private HashSet<CalendarDay> mDates;
    private Context mContext;

    public PlaySelectedDayDecorator(Context mContext, Collection<CalendarDay> dates) {
        this.mContext = mContext;
        // The set is copied, so later changes to the passed collection do not alter which days
        // match.
        this.mDates = new HashSet<>(dates);
    }

    @Override
    public boolean shouldDecorate(CalendarDay day) {
        return mDates.contains(day);
    }

    @Override
    public void decorate(DayViewFacade view) {
        view.setDaysDisabled(false);
        view.addSpan(new ForegroundColorSpan(Color.parseColor("#222222")));// 字的颜色
        // No null check guards mContext before getDrawable, so a context is required.
        view.setSelectionDrawable(ContextCompat.getDrawable(mContext, R.drawable.ckb_selected));
    }
}
