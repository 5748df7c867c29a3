/*
 * Shows a month grid or a one-week strip of days and keeps one selected day inside an inclusive
 * range held as two packed integers. A selection enters through select, called by a tapped cell or
 * by moveMonth. select checks the range, stores the day, rebuilds both strips through refresh and
 * tells the listener. MonthViewPager and WeekViewPager each hold a back-reference to this view, so
 * every cell they build with dayCell can read the range and route taps here. Those references must
 * be set before the first refresh, as the constructor does.
 */
package com.mivaro.bkzjmlock.home.view.calendarview;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.mivaro.bkzjmlock.databinding.CvLayoutCalendarViewBinding;

/**
 * A month calendar: today is the current day, a day is selected by a tap or by moving a month
 * (the same day of that month, or its last day), and only days in the range can be selected.
 */
public class CalendarView extends FrameLayout {

    public interface OnCalendarSelectListener {
        void onCalendarOutOfRange(Calendar calendar);

        void onCalendarSelect(Calendar calendar, boolean isClick);
    }

    private final CvLayoutCalendarViewBinding binding;
    private final Calendar today;
    private Calendar selected;
    /**
     * Bounds are compared against Calendar.key(). setRange packs them as year*10000 + month*100 +
     * day, so month 3 and day 5 add 305 to the year times 10000.
     */
    private int minKey = 19000101;
    private int maxKey = 20991231;
    private OnCalendarSelectListener listener;

    public CalendarView(Context context, AttributeSet attrs) {
        super(context, attrs);
        java.util.Calendar now = java.util.Calendar.getInstance();
        // java.util.Calendar months count from 0, so 1 is added to get 1 to 12. selected starts as
        // today without going through the range check.
        today = new Calendar(now.get(java.util.Calendar.YEAR), now.get(java.util.Calendar.MONTH) + 1,
                now.get(java.util.Calendar.DAY_OF_MONTH));
        selected = today;
        binding = CvLayoutCalendarViewBinding.inflate(LayoutInflater.from(context), this);
        binding.vpMonth.calendarView = this;
        binding.vpWeek.calendarView = this;
        showMonth(true);
    }

    public int getCurYear() {
        return today.getYear();
    }

    public int getCurMonth() {
        return today.getMonth();
    }

    public int getCurDay() {
        return today.getDay();
    }

    public Calendar getSelectedCalendar() {
        return selected;
    }

    public void setOnCalendarSelectListener(OnCalendarSelectListener listener) {
        this.listener = listener;
    }

    public void setRange(int minYear, int minMonth, int minDay, int maxYear, int maxMonth, int maxDay) {
        minKey = minYear * 10000 + minMonth * 100 + minDay;
        maxKey = maxYear * 10000 + maxMonth * 100 + maxDay;
        refresh();
    }

    public void scrollToPre() {
        moveMonth(-1);
    }

    public void scrollToNext() {
        moveMonth(1);
    }

    /**
     * Starts from day 1 of the selected month so that adding months never rolls over, then clamps
     * the old day to the new month's length: day 31 moved into a 30-day month becomes 30. The
     * result goes through select with isClick false, so an out-of-range month leaves the selection
     * as it was.
     */
    private void moveMonth(int delta) {
        java.util.Calendar c = java.util.Calendar.getInstance();
        c.clear();
        c.set(selected.getYear(), selected.getMonth() - 1, 1);
        c.add(java.util.Calendar.MONTH, delta);
        int day = Math.min(selected.getDay(), c.getActualMaximum(java.util.Calendar.DAY_OF_MONTH));
        select(new Calendar(c.get(java.util.Calendar.YEAR), c.get(java.util.Calendar.MONTH) + 1, day), false);
    }

    void select(Calendar calendar, boolean isClick) {
        // An out-of-range day changes nothing and triggers no refresh; only the listener hears of
        // it.
        if (calendar.key() < minKey || calendar.key() > maxKey) {
            if (listener != null) listener.onCalendarOutOfRange(calendar);
            return;
        }
        selected = calendar;
        refresh();
        if (listener != null) listener.onCalendarSelect(calendar, isClick);
    }

    void showMonth(boolean month) {
        binding.vpMonth.setVisibility(month ? VISIBLE : GONE);
        binding.vpWeek.setVisibility(month ? GONE : VISIBLE);
        refresh();
    }

    private void refresh() {
        binding.vpMonth.show(selected.getYear(), selected.getMonth(), selected);
        binding.vpWeek.show(selected);
    }

    /**
     * A null day gives an empty cell with no click handler. Out-of-range days are drawn light gray
     * but stay clickable, and select then rejects them.
     */
    static View dayCell(Context context, final Calendar day, Calendar selected, final CalendarView owner) {
        TextView cell = new TextView(context);
        cell.setGravity(Gravity.CENTER);
        cell.setLayoutParams(new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1));
        if (day != null) {
            cell.setText(String.valueOf(day.getDay()));
            boolean isSelected = day.key() == selected.key();
            cell.setBackgroundColor(isSelected ? Color.parseColor("#30ABEF") : Color.TRANSPARENT);
            cell.setTextColor(isSelected ? Color.WHITE
                    : day.key() < owner.minKey || day.key() > owner.maxKey ? Color.LTGRAY : Color.BLACK);
            cell.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    owner.select(day, true);
                }
            });
        }
        return cell;
    }
}
