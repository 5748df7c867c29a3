package com.wellarix.smartpregnancy.entity.net;

/**
 * One night's sleep as the pregnancy service stores it; sleep_info holds the phases as JSON.
 */
public class SleepDataBean {
    public String create_date;
    public int deep_sleep;
    public int shallow_sleep;
    public int sleep_time;
    public int clear_head;
    public String sleep_status;
    public String start_time;
    public String end_time;
    public String sleep_info;
}
