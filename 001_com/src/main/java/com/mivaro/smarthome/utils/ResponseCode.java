/*
 * Holds the code string a response carries when business processing succeeded.
 */
package com.mivaro.smarthome.utils;

public class ResponseCode {

    /**
     * 业务处理成功
     */
    public static final String SUCCESS_CODE = "0";
}
