/*
 * Shared description strings for data and response failures.
 */
package com.mivaro.smarthome.lsbloodpressuremodule.util;

/**
 * <p>@Desc 错误描述
 */
public class ErrorDesc {
    public static final String DATA_EXCEPTION = "Data Exception";
    public static final String RESPONSE_FAIL = "Response fail";
}
