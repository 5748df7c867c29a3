/*
 * Holds user-facing error texts for a failed connection or an empty backend reply, plus an HTTP
 * timeout value.
 */
package com.wellarix.smartpregnancy.constant;

public interface ConstantValue {
    public static final String JSON_NULL = "与后台连接失败, 请检查网络或稍候再试";
    public static final String DATA_NULL = "后台未返回数据";
    public static final String IO_EXCEPTION = "与后台连接失败，请检查网络或稍候再试";
    public static final int HTTP_TIMEOUT = 12000;
}
