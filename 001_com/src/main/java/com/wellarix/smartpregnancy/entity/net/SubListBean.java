package com.wellarix.smartpregnancy.entity.net;

/**
 * A definition of a day of the cycle, found by its period_data.
 */
public class SubListBean {
    public int id;
    public String title;
    public String content;
    public PersentBean period_data;
}
