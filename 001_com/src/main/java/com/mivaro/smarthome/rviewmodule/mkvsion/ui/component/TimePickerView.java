/*
 * Builds a vertical layout holding a date picker and a 24-hour time picker, both made in code and
 * both opening on the current day and time. Any change in either picker calls report. report
 * passes the combined date and time to the callback given by setmCallBack. Changes made before a
 * callback is set are not passed on later.
 */
package com.mivaro.smarthome.rviewmodule.mkvsion.ui.component;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.DatePicker;
import android.widget.LinearLayout;
import android.widget.TimePicker;

/** A date and a time picker side by side; each change is reported to the callback (month counted from 1). */
public class TimePickerView extends LinearLayout {
    private final DatePicker datePicker;
    private final TimePicker timePicker;
    private MyDateTimePickerDialog.OnDateTimeSetListener mCallBack;

    public TimePickerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        datePicker = new DatePicker(context);
        timePicker = new TimePicker(context);
        // In 24-hour mode, getHour in report gives 0 to 23.
        timePicker.setIs24HourView(true);
        addView(datePicker);
        addView(timePicker);
        java.util.Calendar today = java.util.Calendar.getInstance(); // opens on today, as the time picker on now
        // Calendar counts months from 0, as DatePicker does, so today's month can be passed
        // unchanged.
        datePicker.init(today.get(java.util.Calendar.YEAR), today.get(java.util.Calendar.MONTH), today.get(java.util.Calendar.DAY_OF_MONTH), (v, y, m, d) -> report());
        timePicker.setOnTimeChangedListener((v, h, m) -> report());
    }

    public void setmCallBack(MyDateTimePickerDialog.OnDateTimeSetListener callBack) {
        mCallBack = callBack;
    }

    private void report() {
        if (mCallBack != null) {
            // The picker's month is counted from 0, so one is added: March reads as 2 and reaches
            // the callback as 3.
            mCallBack.onDateTimeSet(datePicker.getYear(), datePicker.getMonth() + 1, datePicker.getDayOfMonth(),
                    timePicker.getHour(), timePicker.getMinute());
        }
    }
}
