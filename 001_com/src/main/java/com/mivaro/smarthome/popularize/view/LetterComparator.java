/*
 * Orders RegionModel items by the first character of their index, upper-cased, so "b" and "B" rank
 * the same. Null models, or an index that makes substring throw, compare as equal.
 */
package com.mivaro.smarthome.popularize.view;

import com.mivaro.smarthome.popularize.bean.RegionModel;

import java.util.Comparator;

/**
 * 按字母排序
 */
public class LetterComparator implements Comparator<RegionModel> {
    @Override
    public int compare(RegionModel o1, RegionModel o2) {
        if (o1 == null || o2 == null) {
            return 0;
        }
        try {
            // For example, "b" against "A" becomes "B".compareTo("A"), which is 1.
            String o1String = o1.getIndex().substring(0, 1).toUpperCase();
            String o2String = o2.getIndex().substring(0, 1).toUpperCase();
            return o1String.compareTo(o2String);
        } catch (Exception e) {
            e.printStackTrace();
        }

        return 0;
    }
}
