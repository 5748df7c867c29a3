package com.mivaro.smarthome.lsbloodpressuremodule.util;

/**
 * <p>@Desc 响应码
 */
public class ResponseCode {
    /**
     * The response code that marks success, as text; compare with equals.
     */
    public static final String SUCCESS_CODE = "0";
}
