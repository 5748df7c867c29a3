package com.wellarix.smartpregnancy.entity;

/**
 * 用户状态: the chosen entry of its list (UserBaseInfoDialogFactory) and its text.
 */
public class UserStatus {
    public int position;
    public String value;
}
