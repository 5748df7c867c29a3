package com.wellarix.smartpregnancy.entity;

/**
 * 月经持续天数 (e.g. "5天"): the chosen entry of its list (UserBaseInfoDialogFactory) and its text.
 */
public class MenstruationDay {
    public int position;
    public String value;
}
