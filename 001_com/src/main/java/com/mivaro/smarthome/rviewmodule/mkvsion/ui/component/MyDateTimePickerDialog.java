package com.mivaro.smarthome.rviewmodule.mkvsion.ui.component;

/** Picking a date and a time to the minute; the month is counted from 1. */
public class MyDateTimePickerDialog {
    public interface OnDateTimeSetListener {
        void onDateTimeSet(int year, int month, int day, int hour, int minute);
    }
}
