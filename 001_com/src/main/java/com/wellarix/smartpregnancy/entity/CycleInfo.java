package com.wellarix.smartpregnancy.entity;

/**
 * One menstrual cycle of the history: its dates, its length and the days of each phase.
 */
public class CycleInfo {

    public String start_date;
    public String end_date;
    public long menstrual_day;
    public long end_day;
    public int cycle_day;
    public String ovulation_data;
    public int ovulation_day;
    public int front_ovulatory_period;
    public int later_ovulatory_period;
    public int menstrual_period;
    public int foliiculi_cycle;
    public int metoarion_cycle;
}
