package com.wellarix.smartpregnancy.view;

/**
 * The choices of the base-information dialogs; a choice is kept as its position in its list and its
 * text (SP_UserBaseInfo).
 */
public class UserBaseInfoDialogFactory {

    /** 月经持续天数 */
    public static final String[] mDay = range(2, 15, "天");
    /** 月经周期 */
    public static final String[] mDay_range = range(20, 45, "天");
    /** 初潮年龄 */
    public static final String[] mFirst_Menstuatin_Age = range(8, 20, "岁");
    /** 用户状态 */
    public static final String[] mUser_Status = {"记录经期", "备孕中", "怀孕中"};

    private static String[] range(int from, int to, String unit) {
        String[] values = new String[to - from + 1];
        for (int i = 0; i < values.length; i++) {
            values[i] = (from + i) + unit;
        }
        return values;
    }
}
