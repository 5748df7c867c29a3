/*
 * Fixed values for the account client: request type and HTTPS flag, server return codes, client
 * error codes, locale defaults, credential key names, the server base URL, two password pages and
 * API paths. HttpRequestSender compares response codes against the return codes here and reports
 * transport failures with the error codes.
 */
package com.galdarix.uhome.uAccount.api;

/**
 *常量设置
 * 
 */
public class Const {

    /**
     * 请求类型
     */
    public static final String HTTP_REQUEST_TYPE = "POST";
    
    /**
     * 是否https请求
     */
    public static final Boolean IS_HTTPS = true;
    
    /**
     * 服务端返回码
     */
    public static final String RETCODE_SUCCESS = "00000";
    /**
     * HttpRequestSender treats this code like success and still calls onResponseSuccess.
     */
    public static final String RETCODE_RETURN_NULL = "A00001-01003";
    public static final String RETCODE_INVALID_PARAM = "B00002-00002";
    /**
     * HttpRequestSender rewrites this code on the response model to RETCODE_INVALID_PARAM.
     */
    public static final String RETCODE_INVALID_PARAM_HAIER = "B00002-22100";
    /**
     * USDK错误码
     */
    public static final String ERR_USDK_TIMEOUT = "A00001-00011";
    /**
     * Fallback for network errors that have no HTTP response and are neither no-connection nor
     * timeout errors; it is sent as the string "-10000".
     */
    public static final int ERR_USDK_OTHER = -10000;
    public static final int ERR_USDK_INVALID_PARAM = -10001;
    public static final int ERR_USDK_NoConnection = -10004;
    /**
     * Same value as the HTTP status that HttpRequestSender special-cases, though that check
     * compares the literal text "403".
     */
    public static final int ERR_NERWORK_FORBIDDEN = 403;
    
    /**
     * 时区
     */
    public static final String APP_TIMEZONE = "+8";
    /**
     * 语言
     */
    public static final String APP_LANGUAGE = "zh-cn";
    public static final String APP_SEQUENCEID = "20160718155925000009";
    
    /**
     * 校验值
     */
    public static final String APP_ID = "APP_ID";
    /**
     * 校验值
     */
    public static final String APP_KEY = "APP_KEY";
    
    /**
     * 开发者url
     */
    public static final String DEVELOPER_URL = "DEVELOPER_URL";
    
    /**
     * 服务器地址
     */
    public static final String MAIN_URL = "https://api.example:6503";
    
    
    /**
     * 密码修改地址
     */
    public static final String MODIFY_PASSWORD = "http://user.example/cnmobile/services_supports/account/safesetup.shtml";
    
    /**
     * 找回密码地址
     */
    public static final String RESET_PASSWOED = "http://m.example/ids/mobile/find-pwd-loginName.jsp";
    
    /**
     * 发送请求地址
     */
    
    public static final String LOGIN_URL = "/openapi/v2/user/login";
    /**
     * Like LOGIN_URL, these paths carry no scheme or host; MAIN_URL holds the server address.
     */
    public static final String LOGOUT = "/openapi/v2/user/logout";
    public static final String REGISTE_RAND_LOGIN = "/openapi/v2/user/registerAndlogin";
    public static final String DEVICELIST_URL = "/openapi/v2/device/queryList";
    public static final String BIND_DEVICES = "/openapi/v2/device/bind";
    public static final String UNBIND_DEVICES = "/openapi/v2/device/unbind";
    public static final String UPDATE_NICKNAME = "/openapi/v2/device/updateNickname";
    public static final String GET_BASE = "/openapi/v2/user/getBase";
    public static final String BIND_MOBILE = "/openapi/v2/user/bindMobile";
    public static final String SEND_BIND_MOBILE_CODE = "/openapi/v2/user/sendBindMobileCode";
    public static final String ACTIVATION_CODE = "/openapi/v2/user/applyActivationCode";
    
    
}
