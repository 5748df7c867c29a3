/*
 * Sorts HTTP response bodies into JSON and non-JSON pages that carry a fixed marker phrase. isJson
 * passes the text to JsonValidator, and isWifiDog also checks the static validatorStrList.
 */
package com.mivaro.smarthome.utils;

import com.mivaro.smarthome.snnetconfiglibrary.base.JsonValidator;

import java.util.ArrayList;

public class HttpResponseContextValidator {

    private static ArrayList<String> validatorStrList = new ArrayList<>();

    static {
        validatorStrList.add("欢迎使用苏宁无线网络！");
    }

    public static boolean isJson(String response) {
        JsonValidator jsonValidator = new JsonValidator();
        if (jsonValidator.validate(response)) {
            return true;
        }
        return false;
    }

    public static boolean isWifiDog(String response) {
        JsonValidator jsonValidator = new JsonValidator();
        // Valid JSON never counts as a match. Otherwise, any listed phrase found as a substring
        // returns true.
        if (jsonValidator.validate(response)) {
            return false;
        }
        for (String str : validatorStrList) {
            if (response.contains(str)) {
                return true;
            }
        }
        return false;
    }
}
