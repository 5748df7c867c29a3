/*
 * Lazily created singleton holding one shared list of linkage names; setListData replaces the
 * contents with two lists joined, so later duplicate-name checks see both.
 */
package com.mivaro.smarthome.linkage.utils;

import java.util.ArrayList;

public class NameListManager {


    private static NameListManager mInstance;

    private NameListManager() {
    }

    public static NameListManager getInstance() {
        if (null == mInstance) {
            synchronized (NameListManager.class) {
                if (null == mInstance) {
                    mInstance = new NameListManager();
                }
            }
        }
        return mInstance;
    }

    public String TAG = NameListManager.class.getSimpleName();

    /**
     * 保存当前用户的所有的linkage名称
     */
    public ArrayList<String> nameList = new ArrayList<>();

    /**
     * 初始化几个list 数据,方便后面校验是否是重复的名称
     */
    public void setListData(ArrayList<String> list1, ArrayList<String> list2) {
        // Clearing first makes each call replace the list rather than append to it; names found in
        // both inputs are kept twice.
        nameList.clear();
        nameList.addAll(list1);
        nameList.addAll(list2);
    }

}
