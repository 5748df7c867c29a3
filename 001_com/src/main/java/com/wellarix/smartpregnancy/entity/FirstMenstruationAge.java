package com.wellarix.smartpregnancy.entity;

/**
 * 初潮年龄 (e.g. "13岁"): the chosen entry of its list (UserBaseInfoDialogFactory) and its text.
 */
public class FirstMenstruationAge {
    public int position;
    public String value;
}
