/*
 * Builds profile beans for two fixed user slots, numbered 1 and 2. convertUserInfoListToMap first
 * fills both slots with defaults from getDefaultUserInfo, then overlays fetched entries by their
 * user number. A slot that is missing from the list therefore keeps its default data.
 */
package com.mivaro.smarthome.lsbloodpressuremodule.util;

import android.content.Context;
import android.util.SparseArray;

import com.mivaro.smarthome.lsbloodpressuremodule.R;
import com.mivaro.smarthome.lsbloodpressuremodule.bean.BPUserInfoBean;

import java.util.List;

/**
 * <p>@Desc: 用户信息工具类
 */
public class UserDataUtil {
    public static final int DEFAULT_USER_NO_ONE = 1;
    public static final int DEFAULT_USER_NO_TWO = 2;

    /**
     * 得到默认的用户信息对象
     *
     * @param userNo
     * @return
     */
    public static BPUserInfoBean getDefaultUserInfo(Context context, int userNo) {
        BPUserInfoBean userInfoBean = new BPUserInfoBean();
        userInfoBean.setUserNo(userNo);
        // Every number other than 1, including 2 and invalid numbers, gets the second account's
        // nickname string.
        if (userNo == DEFAULT_USER_NO_ONE) {
            userInfoBean.setNick(context.getString(R.string.account_one));
        } else {
            userInfoBean.setNick(context.getString(R.string.account_two));
        }
        // The default profile has an empty gender and zero age, height and weight.
        userInfoBean.setGender("");
        userInfoBean.setAge(0);
        userInfoBean.setHeight(0);
        userInfoBean.setWeight(0);
        return userInfoBean;
    }

    /**
     * 将获取到的用户列表转换成Map对象，并且补全缺少的默认用户数据
     *
     * @param infoList
     * @return
     */
    public static SparseArray<BPUserInfoBean> convertUserInfoListToMap(Context context, List<BPUserInfoBean> infoList) {
        // The initial capacity covers the two default slots; the array grows if the list holds
        // other user numbers.
        SparseArray<BPUserInfoBean> infoSparseArray = new SparseArray<>(2);
        BPUserInfoBean infoOne = getDefaultUserInfo(context, DEFAULT_USER_NO_ONE);
        BPUserInfoBean infoTwo = getDefaultUserInfo(context, DEFAULT_USER_NO_TWO);
        infoSparseArray.put(DEFAULT_USER_NO_ONE, infoOne);
        infoSparseArray.put(DEFAULT_USER_NO_TWO, infoTwo);

        if (infoList != null) {
            for (BPUserInfoBean info : infoList) {
                if (info == null) {
                    continue;
                }
                int userNo = info.getUserNo();
                // Null entries and user numbers of zero or less are skipped. A later entry with
                // the same number replaces an earlier one, and numbers above 2 are added as extra
                // keys. For example, a list with users 2 and 3 yields the default 1, the fetched 2
                // and the fetched 3.
                if (userNo <= 0) {
                    continue;
                }
                infoSparseArray.put(userNo, info);
            }
        }
        return infoSparseArray;
    }
}
