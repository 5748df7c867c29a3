/*
 * Classifies an HTTP response body as JSON or as a captive portal login page. Both methods use
 * JsonValidator. isWifiDog treats any valid JSON as not a portal and otherwise searches the body
 * for marker strings kept in a static list.
 */
package com.mivaro.smarthome.snnetconfiglibrary.base;

import java.util.ArrayList;

/**
 * @ClassName: HttpResponseContextValidator
 * @Description: 判断结果
 */
public class HttpResponseContextValidator {
    // 门户页面中包含的特征字符串
    private static ArrayList<String> validatorStrList = new ArrayList<>();

    static {
        // Holds the single portal marker; the list is filled once when the class loads.
        validatorStrList.add("欢迎使用苏宁无线网络！");
    }

    /**
     * 是否是Json格式
     *
     * @param result 结果文档
     * @return 是否是Json格式
     */
    public static boolean isJson(String result) {
        // A fresh validator is made per call, so no parse state is shared between calls.
        JsonValidator jsonValidator = new JsonValidator();
        if (jsonValidator.validate(result)) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * 是否是WifiDog门户验证
     *
     * @param result 结果字符串
     * @return 判断是否是WifiDog门户验证
     */
    public static boolean isWifiDog(String result) {
        JsonValidator jsonValidator = new JsonValidator();
        if (jsonValidator.validate(result)) {
            return false;
        }
        // Plain substring search; the first marker found returns true.
        for (String validateStr : validatorStrList) {
            if (result.contains(validateStr)) {
                return true;
            }
        }
        return false;
    }
}
