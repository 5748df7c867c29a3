package com.wellarix.smartpregnancy.entity.net;

/**
 * The pregnancy service's answer with a user's health: symptom, cycle, period length and float.
 */
public class UserHealthBean extends BaseResponsBean {
    public Data return_data;

    public static class Data {
        public int symptom_id;
        public int menses_date;
        public int menses_cycle;
        public int menses_day;
        public int float_day;
    }
}
