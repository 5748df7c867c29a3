package com.wellarix.smartpregnancy.entity.net;

/**
 * A user's base information as the pregnancy service keeps it; "-1" marks a field not set.
 */
public class UserBaseInfoBean {
    public String uid;
    public String menses_day;
    public String last_menses_date;
    public String menarche_age;
    public String state;
    public String menses_cycle;
    public String height;
    /** MensesLawBean as JSON. */
    public String ext;
}
