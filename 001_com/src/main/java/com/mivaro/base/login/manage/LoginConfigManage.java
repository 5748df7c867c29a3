/*
 * Keeps the single login configuration for the app: environment, app identity values, keys, which
 * login ways are enabled, and the server roots derived from the environment. init is the entry
 * point: it stores every argument, then builds the roots through getRootUrl, and the URL getters
 * join those roots with Domain paths. The instance is created on first getInstance and held in a
 * static field, so every reader sees what the last init or setter stored. Domain reads getEnv and
 * memberBaseInfoUrl from here, and startLogin opens the login screen.
 */
package com.mivaro.base.login.manage;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;

import com.mivaro.base.login.ui.activity.LoginManageActivity;
import com.mivaro.base.login.utils.FpinterfaceUtils;
import com.mivaro.base.login.utils.MMDSUtils;
import com.mivaro.fpinterface.DeviceFpInter;

public class LoginConfigManage {

    /**
     * Created on the first getInstance call and never replaced.
     */
    private static LoginConfigManage instance;
    private LoginEnv mEnv;
    private Context mContext;
    private Application mApplication;
    private String mDeviceAndroidId;
    public DeviceFpInter dfpToken;
    /**
     * The five root fields stay null until getRootUrl runs. String concatenation turns a null root
     * into the text null, so before init getters such as getLoginUrl return null followed by the
     * path.
     */
    private String safeCenterUrl;
    private String loginUrl;
    public String rdsySMSUrl;
    public String LOGIN_TERMINAL = "MOBILE";
    private String vcsUrl;
    private String memberInfoUrl;

    private String appKey;
    private String loginChannel;
    private String loginTheme;
    private String appVersion;
    private String clientId;
    private String clientSecret;
    private String ebuyPubKey;
    public String encryptPwdPubKey;
    private String appCodeRDSY;
    private String phoneRsaForRDSY;
    private String phoneRsaForRDSYLogin;
    private String appCode;
    private boolean needAccPwdLogin;
    private boolean needSMSLogin;
    private boolean needEbuyLogin;
    private boolean isSupportRegisterLogin;
    private boolean isDisplaySmartHomePro;
    private boolean isNeedEnvironmentChange;

    /**
     * SIT is the default until init or setEnv stores another value.
     */
    private LoginConfigManage() {
        mEnv = LoginEnv.SIT;
    }

    /**
     * The first call builds the instance and every later call returns that same one.
     */
    public static LoginConfigManage getInstance() {
        if (instance == null) {
            instance = new LoginConfigManage();
        }
        return instance;
    }

    /**
     * Despite its name it returns nothing: it copies the five roots for the current environment
     * from Domain into the fields, and POC reuses every SIT root. Only init calls it, so a later
     * setEnv changes getEnv but leaves these roots on the environment init used. For example,
     * after init with PRD and then setEnv(SIT), getLoginUrl still uses the PRD root while
     * Domain.getForgotPasswordUrl returns the SIT page.
     */
    private void getRootUrl() {
        LoginEnv env = getEnv();
        if (env == LoginEnv.PRD) {
            loginUrl = Domain.URL_PRD;
            memberInfoUrl = Domain.MY_API_PRD;
            safeCenterUrl = Domain.SAFE_CENTER_PRD;
            vcsUrl = Domain.VCS_PRD;
            rdsySMSUrl = Domain.RDSY_SMS_URL_PRD;

        } else if (env == LoginEnv.PRE) {
            loginUrl = Domain.URL_PRE;
            memberInfoUrl = Domain.MY_API_PRE;
            safeCenterUrl = Domain.SAFE_CENTER_PRE;
            vcsUrl = Domain.VCS_PRE;
            rdsySMSUrl = Domain.RDSY_SMS_URL_PRE;

        } else if (env == LoginEnv.SIT) {
            loginUrl = Domain.URL_SIT;
            memberInfoUrl = Domain.MY_API_SIT;
            safeCenterUrl = Domain.SAFE_CENTER_SIT;
            vcsUrl = Domain.VCS_SIT;
            rdsySMSUrl = Domain.RDSY_SMS_URL_SIT;

        } else if (env == LoginEnv.PREN) {
            loginUrl = Domain.URL_PREXG;
            memberInfoUrl = Domain.MY_API_PREXG;
            safeCenterUrl = Domain.SAFE_CENTER_PREXG;
            vcsUrl = Domain.VCS_PREXG;
            rdsySMSUrl = Domain.RDSY_SMS_URL_PREXG;
        } else if (env == LoginEnv.POC) {
            loginUrl = Domain.URL_SIT;
            memberInfoUrl = Domain.MY_API_SIT;
            safeCenterUrl = Domain.SAFE_CENTER_SIT;
            vcsUrl = Domain.VCS_SIT;
            rdsySMSUrl = Domain.RDSY_SMS_URL_SIT;
        }
    }

    public String getAppCode() {
        return appCode;
    }

    public String getAppCodeRDSY() {
        return appCodeRDSY;
    }

    public String getAppKey() {
        return appKey;
    }

    public String getAppVersion() {
        return appVersion;
    }

    public String getClientId() {
        return clientId;
    }

    public String getClientSecret() {
        return clientSecret;
    }

    public String getDeviceAndroidId() {
        return mDeviceAndroidId;
    }

    public String getEbuyPubKey() {
        return ebuyPubKey;
    }

    public String getEncryptPwdPubKey() {
        return encryptPwdPubKey;
    }

    public LoginEnv getEnv() {
        return mEnv;
    }

    public boolean getIsNeedEnvironmentChange() {
        return isNeedEnvironmentChange;
    }

    public String getLoginChannel() {
        return loginChannel;
    }

    /**
     * Each URL getter concatenates the root chosen in getRootUrl with a fixed Domain path, so it
     * reflects the environment of the last init.
     */
    public String getLoginOutUrl() {
        return loginUrl + Domain.PATH_LOGIN_OUT;
    }

    public String getLoginTheme() {
        return loginTheme;
    }

    public String getLoginUrl() {
        return loginUrl + Domain.PATH_LOGIN;
    }

    public String getNeedVerifyCodeRDSYUrl() {
        return rdsySMSUrl + Domain.PATH_NEED_VERIFY_CODE_FOR_MESSAGE;
    }

    public String getNeedVerifyCodeUrl() {
        return loginUrl + Domain.PATH_NEED_VERIFY_CODE;
    }

    public String getPhoneRsaForRDSY() {
        return phoneRsaForRDSY;
    }

    public String getPhoneRsaForRDSYLogin() {
        return phoneRsaForRDSYLogin;
    }

    public String getRDSYLoginUrl() {
        return loginUrl + Domain.PATH_RDSY_LOGIN;
    }

    public String getSafeCenterDomain() {
        return safeCenterUrl;
    }

    public String getVerifyCodeTicketUrl() {
        return loginUrl + Domain.PATH_GET_VERIFY_CODE_TICKET;
    }

    public Application getmApplication() {
        return mApplication;
    }

    public Context getmContext() {
        return mContext;
    }

    /**
     * Stores the arguments through the setters, then derives the roots. setEnv must come before
     * getRootUrl because getRootUrl reads getEnv; moving it later would build roots for the
     * previous environment. phonePubKey is stored as encryptPwdPubKey. loginWaysConfig must not be
     * null: its flags are read after the earlier fields are already set, so a null throws
     * NullPointerException and leaves a half-filled config. MMDSUtils and FpinterfaceUtils are
     * initialised last, once every field is in place, with the same application and appCode.
     */
    public void init(Application application, LoginEnv loginEnv, String appCode, String appKey,
                     String channel, String loginTheme, String versionCode, String clientId, String clientSecret, String ebuyPubKey, String phonePubKey,
                     String appCodeRdsy, String phoneRsaForRDSY, String phoneRsaForRDSYLogin, LoginWaysConfig loginWaysConfig, String android_id) {

        setmApplication(application);
        // mContext is set from the Application itself, so it holds an application context, not an
        // Activity.
        setmContext(application);
        setEnv(loginEnv);
        setDeviceAndroidId(android_id);
        setAppCode(appCode);
        setAppKey(appKey);
        setLoginChannel(channel);
        setLoginTheme(loginTheme);
        setAppVersion(versionCode);
        setClientId(clientId);
        setClientSecret(clientSecret);
        setEbuyPubKey(ebuyPubKey);
        getRootUrl();
        setEncryptPwdPubKey(phonePubKey);
        setAppCodeRDSY(appCodeRdsy);
        setPhoneRsaForRDSY(phoneRsaForRDSY);
        setPhoneRsaForRDSYLogin(phoneRsaForRDSYLogin);
        setNeedAccPwdLogin(loginWaysConfig.isNeedAccPwdLogin());
        setNeedSMSLogin(loginWaysConfig.isNeedSMSLogin());
        setNeedEbuyLogin(loginWaysConfig.isNeedEbuyLogin());
        setSupportRegisterLogin(loginWaysConfig.isSupportRegisterLogin());
        setDisplaySmartHomePro(loginWaysConfig.isDisplaySmartHomePrivacy());
        setIsNeedEnvironmentChange(loginWaysConfig.isNeedEnvironmentChange());
        MMDSUtils.init();
        FpinterfaceUtils.getInstance().initDfp(application, appCode);

    }

    public boolean isDisplaySmartHomePro() {
        return isDisplaySmartHomePro;
    }

    public boolean isNeedAccPwdLogin() {
        return needAccPwdLogin;
    }

    public boolean isNeedEbuyLogin() {
        return needEbuyLogin;
    }

    public boolean isNeedSMSLogin() {
        return needSMSLogin;
    }

    public boolean isSupportRegisterLogin() {
        return isSupportRegisterLogin;
    }

    /**
     * Also used by Domain.getRedirectUrl as the target it encodes.
     */
    public String memberBaseInfoUrl() {
        return memberInfoUrl + Domain.PATH_MEMBER_BASE_INFO;
    }

    public String sendSmsRDSYUrl() {
        return rdsySMSUrl + Domain.PATH_SEND_MESSAGE_RDSY;
    }

    public void setAppCode(String appCode) {
        this.appCode = appCode;
    }

    public void setAppCodeRDSY(String appCodeRDSY) {
        this.appCodeRDSY = appCodeRDSY;
    }

    public void setAppKey(String appKey) {
        this.appKey = appKey;
    }

    public void setAppVersion(String appVersion) {
        this.appVersion = appVersion;
    }

    public void setClientId(String clientId) {
        this.clientId = clientId;
    }

    public void setClientSecret(String clientSecret) {
        this.clientSecret = clientSecret;
    }

    public void setDeviceAndroidId(String deviceAndroidId) {
        this.mDeviceAndroidId = deviceAndroidId;
    }

    public void setDisplaySmartHomePro(boolean displaySmartHomePro) {
        isDisplaySmartHomePro = displaySmartHomePro;
    }

    public void setEbuyPubKey(String ebuyPubKey) {
        this.ebuyPubKey = ebuyPubKey;
    }

    public void setEncryptPwdPubKey(String encryptPwdPubKey) {
        this.encryptPwdPubKey = encryptPwdPubKey;
    }

    /**
     * Stores only the value; the roots are not rebuilt here.
     */
    public void setEnv(LoginEnv env) {

        this.mEnv = env;

    }

    public void setIsNeedEnvironmentChange(boolean isNeedEnvironmentChange) {
        this.isNeedEnvironmentChange = isNeedEnvironmentChange;
    }

    public void setLoginChannel(String loginChannel) {
        this.loginChannel = loginChannel;
    }

    public void setLoginTheme(String loginTheme) {
        this.loginTheme = loginTheme;
    }

    public void setNeedAccPwdLogin(boolean needAccPwdLogin) {
        this.needAccPwdLogin = needAccPwdLogin;
    }

    public void setNeedEbuyLogin(boolean needEbuyLogin) {
        this.needEbuyLogin = needEbuyLogin;
    }

    public void setNeedSMSLogin(boolean needSMSLogin) {
        this.needSMSLogin = needSMSLogin;
    }

    public void setPhoneRsaForRDSY(String phoneRsaForRDSY) {
        this.phoneRsaForRDSY = phoneRsaForRDSY;
    }

    public void setPhoneRsaForRDSYLogin(String phoneRsaForRDSYLogin) {
        this.phoneRsaForRDSYLogin = phoneRsaForRDSYLogin;
    }

    public void setSupportRegisterLogin(boolean supportRegisterLogin) {
        isSupportRegisterLogin = supportRegisterLogin;
    }

    public void setmApplication(Application mApplication) {
        this.mApplication = mApplication;
    }

    public void setmContext(Application mContext) {
        this.mContext = mContext;
    }

    /**
     * The VCS path ends in '?', so callers append the image code query directly to this result.
     */
    public String showImgUrl() {
        return vcsUrl + Domain.PATH_VCS_CODE;
    }

    /**
     * Launches LoginManageActivity with a plain intent that carries no extras.
     */
    public void startLogin(Activity activity) {
        activity.startActivity(new Intent(activity, LoginManageActivity.class));
    }
}
