/*
 * Helpers for measuring and cutting display text, where each CJK ideograph counts as one unit and
 * every other character counts as half.
 */
package com.mivaro.base.hometabmodule.utils;

import android.text.TextUtils;

public class HomeUitl {

    /**
    * desc: 获取文字长度,中文算一个,英文半个
    */
    public static double getLength(String str) {
        if (TextUtils.isEmpty(str)){
            return 0;
        }
        // Example: "ab中" gives 0.5 + 0.5 + 1 = 2; "abc" gives 1.5, which is rounded up to 2.
        double valueLength = 0.0;
        try {
            String chinese = "[\u4e00-\u9fa5]";
            // 获取字段值的长度，如果含中文字符，则每个中文字符长度为1，否则为0.5
            for (int i = 0; i < str.length(); i++) {
                // 获取一个字符
                String temp = str.substring(i, i + 1);
                // 判断是否为中文字符
                if (temp.matches(chinese)) {
                    // 中文字符长度为1
                    valueLength += 1.0;
                } else {
                    // 其他字符长度为0.5
                    valueLength += 0.5;
                }
            }
            //进位取整
            valueLength =  Math.ceil(valueLength);
        }catch (Exception e){
            // On any failure, the plain character count is returned.
            valueLength = str.length();
        }
        return valueLength;
    }
    
    
    
    /**
    * desc: 截取字符串，超出长度时逐个去掉末尾字符，再加上省略号
    * params: maxlength 最多几个字符（英文算一个）
    */
    public static String sub(String str, int maxLength){
        if (TextUtils.isEmpty(str)){
            return "";
        }
        try {
            String ellipsis = "...";
            if (TextUtils.isEmpty(str)) {
                return "";
            }
            if (maxLength <= 0) {
                return "";
            }
            if (getLength(str) <= maxLength) {
                return str;
            }
            // Drops trailing characters until the text fits. Example: "abcdef" with maxLength 2
            // has length 3; trimming to "abcd" gives length 2, so the result is "abcd...". The
            // dots are not counted against maxLength.
            while (getLength(str) > maxLength) {
                str = str.substring(0, str.length() - 1);
            }
            str = str + ellipsis;
        }catch (Exception e){

        }
        return str;
    }
    
    
}
