/*
 * String codes for reporting the outcome of device network setup and binding: a success or fail
 * flag, which stage failed, and the kind of timeout or error.
 */
package com.mivaro.smarthome.constants;

public class SnBindStaticUtils {

    private static final String TAG = "SnBindStaticUtils";

    public static final String BIND_SUCCESS_FLAG = "1";
    public static final String BIND_FAIL_FLAG = "0";

    /**
     * 配网失败的类型
     */
    public static final String FAIL_TYPE_NETWORK = "1";
    public static final String FAIL_TYPE_BIND = "2";

    //配网超时-SDK主动返回
    public static final String TIMEOUT_SDK_ERROR_DESC = "配网超时-SDK主动返回";
    /**
     * The timeout and error type codes run "1" to "4" as one sequence, while the FAIL_TYPE codes
     * reuse "1" and "2" with other meanings, so a value must be read together with its field.
     */
    public static final String TIMEOUT_SDK_ERROR_TYPE = "1";

    //配网超时-超过80s客户端报错
    public static final String TIMEOUT_CLIENT_ERROR_DESC = "配网超时-超过80s客户端报错";
    public static final String TIMEOUT_CLIENT_ERROR_TYPE = "2";

    //AP_SDK类型错误
    public static final String AP_SDK_ERROR_TYPE = "3";

    //接口类型错误
    public static final String INTERFACE_BIND_ERROR_TYPE = "4";
}
