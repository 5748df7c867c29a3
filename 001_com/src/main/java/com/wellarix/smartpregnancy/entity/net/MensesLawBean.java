package com.wellarix.smartpregnancy.entity.net;

/**
 * 月经规律: whether the cycle is regular, and by how many days it floats.
 */
public class MensesLawBean {
    public String menses_law;
    public String float_day;
}
