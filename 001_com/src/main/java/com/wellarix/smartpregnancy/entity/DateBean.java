package com.wellarix.smartpregnancy.entity;

/**
 * A day as the date pickers give it: year, month (0-11, as Calendar counts) and day of month.
 */
public class DateBean {

    public int years;
    public int monthOfYears;
    public int dayOfMonths;
}
