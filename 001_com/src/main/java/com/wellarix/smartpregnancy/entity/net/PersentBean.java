package com.wellarix.smartpregnancy.entity.net;

/**
 * Where in the cycle a definition applies: the cycle's phase, its area and the day in it.
 */
public class PersentBean {
    public int period;
    public int period_area;
    public int period_day;
}
