/*
 * Compile-time constants shared by the login code: request codes, user-facing messages, extra
 * keys, stored-value keys and separators, cookie names, the registration notice HTML, small
 * numbers and result codes. All are static final primitives or strings, so Java copies their
 * values into each class that uses them at compile time. Changing a value here therefore needs
 * those classes to be rebuilt as well.
 */
package com.mivaro.base.login.config;

/**
 * 常量类
 */

public class Constant {

    /**
     * Request codes paired with activity results; each must stay distinct from every other request
     * code used by the same caller, or results get routed to the wrong handler.
     */
    public static final int REQUEST_CODE_EBUY_LOGIN = 1001;
    public static final int REQUEST_CODE_CODE_TO_WEB = 1005;//跳转web界面

    /**
     * Shown when a request cannot start for lack of a network connection.
     */
    public static final String NO_NET_WORK_TIP = "暂无网络，请稍后重试";

    public static final String EBUY_APP_PACKAGE_NAME = "com.mivaro.mobile.ebuy"; //易购包名
    //隐私协议
    public static final String EBUY_PRIVACY = "《苏宁易购隐私政策》";
    public static final String SMARTHOME_PRIVACY = "《小Biu智家隐私政策》";
    //会员协议
    public static final String EBUY_MEMBER = "《苏宁易购会员章程》";

    /**
     * Account-password login error categories, numbered 0 to 3; the int values are what callers
     * compare, so they must not be renumbered.
     */
    public static final int ACC_PWD_ERROR_NORMAL = 0;
    public static final int ACC_PWD_ERROR_MALICIOUSREGISTER = 1;
    public static final int ACC_PWD_ERROR_HIGHRISK = 2;
    public static final int ACC_PWD_ERROR_PROTECT = 3;

    /**
     * String keys for passing the target address and display flags to the web page screen; the
     * sender and receiver must use the same key.
     */
    public static final String WEBVIEW_URL = "url";
    public static final String WEBVIEW_LOGIN_FLAG = "loginFlag";
    public static final String WEBVIEW_IS_FORGEt_PSW = "isForgetPsw";
    public static final String WEBVIEW_IS_HIDE_CLOSE_BTN = "isHideCloseBtn";

    /**
     * Keys for stored login accounts and phone numbers.
     */
    public static final String SP_LOGIN_ACCOUNT = "sp_login_account";
    public static final String SP_LOGIN_PHONE = "sp_login_phone";
    /**
     * The account separator is a run of spaces and the phone separator is a comma, so any value
     * joined with one of them must not itself contain that separator.
     */
    public static final String LOGIN_ACCOUNT_SEPARATOR = "       ";
    public static final String LOGIN_PHONE_SEPARATOR = ",";
    /**
     * Key under which the code-login result is passed back.
     */
    public static final String LOGIN_FOR_RESULT_CODE_LOGIN_DATE = "code_login_result_date";

    //RDSY个人风控短信
    public static final String RDSY_SMS_TICKET = "key_ticket";
    /**
     * Keys for the personal risk-control SMS step; key_phone_number sits in the same group.
     */
    public static final String RDSY_SMS_RISKTICKT = "key_riskTicket";
    public static final String RDSY_SMS_CODETOKEN = "key_codeToken";
    public static final String RDSY_SMS_RISKTYPE = "key_riskType";
    public static final String VERFI_PHONE_NUMBER = "key_phone_number";
    public static final String RDSY_SMS_UUID = "key_uuid";

    /**
     * 共享cookie中的字段id
     */
    public static final String COOKIE_NAME_AUTHID = "authId";
    /**
     * Cookie names read from the shared cookie store; they must match the server's names exactly,
     * including case.
     */
    public static final String COOKIE_NAME_IDS_R_ME = "ids_r_me";
    public static final String COOKIE_NAME_TGC = "TGC";

    /**
     * Title for the registration notice, whose body below is HTML markup and must be rendered as
     * HTML rather than shown as plain text.
     */
    public static final String REGISTER_PROTOCOL_TITLE = "注册协议";
    //苏宁易购网页注册弹窗协议
    public static final String REGISTER_PROTOCOL_TIP = "<p>\n" +
            "            <strong>\n" +
            "                <span style=\"font-size: 14px;\">【审慎阅读】</span>\n" +
            "            </strong>\n" +
            "            <span style=\"font-size: 14px;\">您在申请注册流程中点击同意前，应当认真阅读以下协议。\n" +
            "                <br />\n" +
            "                <strong>请您务必审慎阅读、充分理解协议中相关条款内容，其中包括：<br />\n" +
            "1.与您约定免除或限制责任的条款；<br />\n" +
            "2.与您约定法律适用和管辖的条款；<br />\n" +
            "3.其他以粗体下划线标识的重要条款。<br />\n" +
            "                </strong>\n" +
            "                如您对协议有任何疑问，可向平台客服咨询。\n" +
            "                <br />\n" +
            "                <strong>【特别提示】</strong>当您按照注册页面提示填写信息、阅读并同意协议且完成全部注册程序后，即表示您已充分阅读、理解并接受协议的全部内容。\n" +
            "                <br />\n" +
            "您同意，使用您的手机号码接收短信或语音形式的订单信息、促销信息、服务信息等。\n" +
            "                <br />\n" +
            "                <strong>阅读协议的过程中，如果您不同意相关协议或其中任何条款约定，您应立即停止注册程序。</strong>\n" +
            "            </span>\n" +
            "        </p>";


    /*常用的数字*/
    public static final int NUMBER_ZERO = 0;
    /**
     * Plain named integers 0 to 10; NUMBER_ENGHT is the value 8.
     */
    public static final int NUMBER_ONE = 1;
    public static final int NUMBER_TWO = 2;
    public static final int NUMBER_THREE = 3;
    public static final int NUMBER_FOUR = 4;
    public static final int NUMBER_FIVE = 5;
    public static final int NUMBER_SIX = 6;
    public static final int NUMBER_SEVEN = 7;
    public static final int NUMBER_ENGHT = 8;
    public static final int NUMBER_NINE = 9;
    public static final int NUMBER_TEN = 10;


    /**
     * 注册苏宁易购的url
     */
    public static final String REGISTER_EBUY_URL = "https://passport.mivaro.com/ids/login?loginTheme=wap_new";

    /**
     * 短信登录发送验证码的结果码
     */
    public static final String SLR_ERR_9999 = "SLR_ERR_9999";
    /**
     * Result codes returned when sending the SMS login code; SLR_SUC_0001 is the success code and
     * the SLR_ERR codes are failures, compared as exact strings.
     */
    public static final String SLR_ERR_9997 = "SLR_ERR_9997";
    public static final String SLR_ERR_0014 = "SLR_ERR_0014";
    public static final String SLR_ERR_0012 = "SLR_ERR_0012";
    public static final String SLR_ERR_0011 = "SLR_ERR_0011";
    public static final String SLR_ERR_0006 = "SLR_ERR_0006";
    public static final String SLR_ERR_0003 = "SLR_ERR_0003";
    public static final String SLR_ERR_0002 = "SLR_ERR_0002";
    public static final String SLR_SUC_0001 = "SLR_SUC_0001";


}
