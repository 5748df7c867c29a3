/*
 * Holds the server roots for each login environment, the endpoint paths appended to them, and the
 * links shown at registration. LoginConfigManage picks one root of each kind per environment and
 * joins a path onto it. getForgotPasswordUrl and getRedirectUrl instead read the current
 * environment from LoginConfigManage on every call and pick a full address themselves. The
 * registration links are mutable statics whose defaults the setters, or direct assignment to the
 * public fields, can replace at run time.
 */
package com.mivaro.base.login.manage;

import java.net.URLEncoder;

public class Domain {

    //sit
    public static final String URL_SIT = "https://passportsit.retail-test.example/";
    public static final String VCS_SIT = "https://vcssit.retail-test.example/";
    public static final String SAFE_CENTER_SIT = "https://aqsit.retail-test.example/";
    public static final String MY_API_SIT = "http://shcsssit.retail-test.example/shcss-web/";
    public static final String RDSY_SMS_URL_SIT = "https://rdsysit.retail-test.example/rdsy-web/";
    //pre
    public static final String URL_PRE = "https://passportpre.retail-test.example/";
    public static final String VCS_PRE = "https://vcspre.retail-test.example/";
    public static final String SAFE_CENTER_PRE = "https://aqpre.retail-test.example/";
    public static final String MY_API_PRE = "https://shcssxgpre.retail-test.example/shcss-web/";
    public static final String RDSY_SMS_URL_PRE = "https://rdsypre.retail-test.example/";
    //prexg
    public static final String URL_PREXG = "https://passportprexg.retail-test.example/";
    public static final String VCS_PREXG = "https://vcsprexg.retail-test.example/";
    public static final String SAFE_CENTER_PREXG = "https://aqprexg.retail-test.example/";
    public static final String MY_API_PREXG = "https://shcssxgpre.retail-test.example/shcss-web/";
    public static final String RDSY_SMS_URL_PREXG = "https://rdsyprexg.retail-test.example/";
    //prd
    public static final String URL_PRD = "https://passport.retail.example/";
    public static final String VCS_PRD = "https://vcs.retail.example/";
    public static final String SAFE_CENTER_PRD = "https://aq.retail.example/";
    public static final String MY_API_PRD = "https://shcss.retail.example/shcss-web/";
    public static final String RDSY_SMS_URL_PRD = "https://rdsy.retail.example/";


    /**
     * Paths carry no leading slash because every root ends in one, so root plus path yields a
     * single separator. PATH_VCS_CODE ends in '?' so query parameters can be appended directly.
     */
    public static final String PATH_GET_VERIFY_CODE_TICKET = "ids/iarVerifyCodeTicket";
    public static final String PATH_VCS_CODE = "vcs/imageCode.htm?";
    public static final String PATH_NEED_VERIFY_CODE = "ids/needVerifyCode";
    public static final String PATH_LOGIN = "ids/login";
    public static final String PATH_RDSY_LOGIN = "ids/smartLogin/sms";
    public static final String PATH_LOGIN_OUT = "ids/logout";
    public static final String PATH_MEMBER_BASE_INFO = "api/member/queryMemberBaseInfo.do";
    public static final String PATH_SEND_MESSAGE_RDSY = "rdsy/sendCode";
    public static final String PATH_NEED_VERIFY_CODE_FOR_MESSAGE = "rdsy/needVerifyCode";

    public static String callBackUrl = "https://smarthome.retail.example/";

    /**
     * Returns the page for the environment LoginConfigManage holds now. POC matches no branch, so
     * for POC the method returns whatever an earlier call stored in mForgetpsw, or its initial
     * value if no call has matched yet.
     */
    public static String getForgotPasswordUrl() {
        if (LoginEnv.PRE == LoginConfigManage.getInstance().getEnv()) {
            mForgetpsw = "https://aqpre.retail-test.example/asc/wap/forgetpsw/show_1.do";
        } else if (LoginEnv.PREN == LoginConfigManage.getInstance().getEnv()) {
            mForgetpsw = "https://aqprexg.retail-test.example/asc/wap/forgetpsw/show_1.do";
        } else if (LoginEnv.PRD == LoginConfigManage.getInstance().getEnv()) {
            mForgetpsw = "https://aq.retail.example/asc/wap/forgetpsw/show_1.do";
        } else if (LoginEnv.SIT == LoginConfigManage.getInstance().getEnv()) {
            mForgetpsw = "https://aqsit.retail-test.example/asc/wap/forgetpsw/show_1.do";
        }
        return mForgetpsw;
    }

    /**
     * Last result of getForgotPasswordUrl, shared by all callers and overwritten on each matching
     * call.
     */
    private static String mForgetpsw = "";


    /**
     * Builds an auth address whose targetUrl query value is the member base info URL, encoded with
     * URLEncoder so its ':' and '/' become %3A and %2F and stay inside that one parameter. PRE and
     * PREN share a prefix, while SIT, POC and any other value fall to the last branch. A
     * StringBuilder is returned so callers can append more before converting. The member info root
     * is set by LoginConfigManage.init, so calling this earlier yields a target that starts with
     * null.
     */
    public static StringBuilder getRedirectUrl() {
        StringBuilder url = new StringBuilder(LoginConfigManage.getInstance().memberBaseInfoUrl());
        StringBuilder s = new StringBuilder();
        if (LoginEnv.PRE == LoginConfigManage.getInstance().getEnv()) {
            s.append("https://shcssxgpre.retail-test.example/shcss-web/auth?targetUrl=");
            s.append(URLEncoder.encode(url.toString()));
        } else if (LoginEnv.PREN == LoginConfigManage.getInstance().getEnv()) {
            s.append("https://shcssxgpre.retail-test.example/shcss-web/auth?targetUrl=");
            s.append(URLEncoder.encode(url.toString()));
        } else if (LoginEnv.PRD == LoginConfigManage.getInstance().getEnv()) {
            s.append("https://shcss.retail.example/shcss-web/auth?targetUrl=");
            s.append(URLEncoder.encode(url.toString()));
        } else {
            s.append("https://shcsssit.retail-test.example/shcss-web/auth?targetUrl=");
            s.append(URLEncoder.encode(url.toString()));
        }
        return s;
    }

    public static String getRegisterPrivacyUrl(){
        return REGISTER_PRIVACY_URL;
    }

    public static String getRegisterUserruleUrl(){
        return REGISTER_USERRULE_URL;
    }

    public static String getRegisterYifubaoruleUrl(){
        return REGISTER_YIFUBAORULE_URL;
    }

    public static String getRegisterEbuyPrivacyUrl(){
        return REGISTER_EBUY_PRIVACY_URL;
    }

    public static String getSuningPayPrivacyUrl(){
        return SUNING_PAY_PRIVACY_URL;
    }

    /**
     * Setters overwrite the shared defaults below for all later getter calls; passing null makes
     * the matching getter return null.
     */
    public static void  setRegisterPrivacyUrl(String registerPrivacyUrl){
        REGISTER_PRIVACY_URL = registerPrivacyUrl;
    }

    public static void  setRegisterUserruleUrl(String registerUserruleUrl){
        REGISTER_USERRULE_URL = registerUserruleUrl;
    }

    public static void  setRegisterYifubaoruleUrl(String registerYifubaoruleUrl){
        REGISTER_YIFUBAORULE_URL = registerYifubaoruleUrl;
    }

    public static void  setRegisterEbuyPrivacyUrl(String registerEbuyPrivacyUrl){
        REGISTER_EBUY_PRIVACY_URL = registerEbuyPrivacyUrl;
    }

    public static void  setSuningPayPrivacyUrl(String suningPayPrivacyUrl){
        SUNING_PAY_PRIVACY_URL = suningPayPrivacyUrl;
    }

    /**
     * Public and not final, so getRegisterPrivacyUrl returns whatever was last assigned, either
     * here or through setRegisterPrivacyUrl.
     */
    public static  String REGISTER_PRIVACY_URL = "https://csfs.retail.example/privacy.html#/detail?channelId=158196354720974206";

    public static  String REGISTER_USERRULE_URL = "https://smarthome.retail.example/user_rule.html";

    public static  String REGISTER_YIFUBAORULE_URL =  "https://smarthome.retail.example/yifubaoReg_rule.html";

    public static  String REGISTER_EBUY_PRIVACY_URL = "https://sale.retail.example/all/regProtocol/yssm.html?safp=d488778a.uzD.RZ7FT.95fba22fd4";

    public static String SUNING_PAY_PRIVACY_URL = "https://smarthome.retail.example/yifubao_privacy.html";
}
