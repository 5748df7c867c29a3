package com.mivaro.biucamera.main.ui.seereplay.playback.decorator;

import com.prolificinteractive.materialcalendarview.CalendarDay;
import com.prolificinteractive.materialcalendarview.format.TitleFormatter;

/**
 * The calendar's month title from the given month names (R.array.biucamera_custom_months): "2024年 3月".
 */
public class MonthListTitleFormatter implements TitleFormatter {
    private final CharSequence[] monthLabels;

    public MonthListTitleFormatter(CharSequence[] monthLabels) {
        this.monthLabels = monthLabels;
    }

    @Override
    public CharSequence format(CalendarDay day) {
        return day.getYear() + "年 " + monthLabels[day.getMonth()];
    }
}
