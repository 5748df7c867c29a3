/*
 * Holds the business result code 1000 that marks a successful response.
 */
package com.mivaro.smarthome.topicmodule.utils;

public class ResponseCode {
    /**
     * 业务成功返回码
     */
    public static final int SUCCESS_CODE = 1000;
}
