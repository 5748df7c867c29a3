package com.mivaro.smarthome.linkage.utils;

import com.mivaro.smarthome.utils.ListUtils;

import java.util.ArrayList;

/**
 * <pre>
 * 类描述：规则名称校验类
 * </pre>
 */
public class NameUtil {
    /**
     * 获取重复名称处理后的名称
     *
     * @param nameList 所有规则名称的list
     * @param name     用户编辑后名称
     */
    public static String getName(ArrayList<String> nameList, String name) {

        try {
            // An empty list returns the name unchanged, with no suffix.
            if (ListUtils.isEmpty(nameList)) {
                return name;
            }

            // A name not in the list is kept as it is. A taken one gets the first free numeric
            // suffix, starting at 1. For example, with [a, a1] the name "a" becomes "a2".
            int i = -1;
            while (true) {
                if (++i == 0) {
                    if (!nameList.contains(name)) {
                        break;
                    }
                } else {
                    if (!nameList.contains(name + i)) {
                        name = name + i;
                        break;
                    }
                }
            }
            return name;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

}
