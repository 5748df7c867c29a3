/*
 * Orders UserInfo objects by their serial number parsed as an int. A null user or an empty serial
 * makes the pair compare as equal (0).
 */
package com.mivaro.bluetooth.icomeonfatscale.utils;

import android.text.TextUtils;

import com.mivaro.bluetooth.commonfatscale.bean.UserInfo;

import java.util.Comparator;

public class NumCompartor implements Comparator<UserInfo> {

    @Override
    public int compare(UserInfo first, UserInfo second) {
        int flag = 0;
        // A non-numeric serial makes Integer.valueOf throw NumberFormatException.
        if (first != null && second != null && !TextUtils.isEmpty(first.getSerialNum()) && !TextUtils.isEmpty(second.getSerialNum())) {
            int userId1 = Integer.valueOf(first.getSerialNum()).intValue();
            int userId2 = Integer.valueOf(second.getSerialNum()).intValue();
            if (userId1 > userId2) {
                flag = 1;
            } else if (userId1 < userId2) {
                flag = -1;
            }
        }
        return flag;
    }
}
