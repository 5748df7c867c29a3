/*
 * Network task that builds the form fields for a passport password login and wraps the JSON reply
 * in a SmartBasicNetResult. The constructor that is used decides which fields go out: the two
 * credential constructors keep isNeedParams true and choose slide or image verification, while the
 * service-only constructor sends only the remember-me, service, token, channel and client fields.
 * The boolean constructor leaves that choice to the caller. setUrl may override the default
 * passport address before the task runs, since getUrl reads it at request time.
 */
package com.mivaro.smarthome.login;

import android.text.TextUtils;

import com.mivaro.mmds.Collector;
import com.mivaro.mobile.ebuy.snsdk.net.message.BasicNameValuePair;
import com.mivaro.mobile.ebuy.snsdk.net.message.NameValuePair;
import com.mivaro.mobile.ebuy.snsdk.net.model.SuningNetError;
import com.mivaro.mobile.ebuy.snsdk.net.model.SuningNetResult;
import com.mivaro.smarthome.commonlib.task.SmartBasicNetResult;
import com.mivaro.smarthome.commonlib.task.SmartHomeBaseJsonTask;
import com.mivaro.smarthome.config.LoginUrls;
import com.mivaro.smarthome.urls.SmartHomeUrlsPassport;
import com.mivaro.smarthome.utils.AppUtils;
import com.mivaro.smarthome.utils.ApplicationUtils;
import com.mivaro.base.login.utils.FpinterfaceUtils;
import com.mivaro.smarthome.utils.MMDSUtils;
import com.mivaro.smarthome.utils.SNEncryptionUtil;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class LoginPasswordTask extends SmartHomeBaseJsonTask {

    private static final String TAG = "LoginPasswordTask";
    private String username;// 用户账号
    private String password;// 用户密码
    private String service;
    private String uuid;
    /**
     * Starts empty and is set only by the first constructor.
     */
    private String verifyCode = "";
    private String requestUrl;
    /**
     * True unless a constructor turns it off: the service-only constructor always does, and the
     * boolean one takes the caller's value.
     */
    private boolean isNeedParams = true;
    private String mSlideCode;
    private boolean mIsNeedSlideCode;

    public LoginPasswordTask(String username, String password, String uuid, String verifyCode, String service) {
        this.username = username;
        this.password = password;
        this.uuid = uuid;
        this.verifyCode = verifyCode;
        this.service = service;
    }

    public LoginPasswordTask(String username, String password, String slideCode, String service, boolean isNeedSlideCode) {
        this.username = username;
        this.password = password;
        this.mSlideCode = slideCode;
        this.service = service;
        this.mIsNeedSlideCode = isNeedSlideCode;
    }

    /**
     * Leaves username, password and service null, so passing true puts those nulls into the full
     * field set.
     */
    public LoginPasswordTask(boolean isNeedParams) {
        this.isNeedParams = isNeedParams;
    }

    public LoginPasswordTask(String service) {
        this.service = service;
        isNeedParams = false;
    }

    public void setUrl(String url) {
        this.requestUrl = url;
    }

    @Override
    public List<NameValuePair> getRequestBody() {
        List<NameValuePair> params = new ArrayList<>();
        if (isNeedParams) {
            params.add(new BasicNameValuePair("jsonViewType", "true"));
            params.add(new BasicNameValuePair("rememberMe", "true"));
            params.add(new BasicNameValuePair("rememberMeType", "app"));
            params.add(new BasicNameValuePair("username", username));
            // deviceToken参数
            params.add(new BasicNameValuePair("dfpToken", FpinterfaceUtils.getInstance().getDfpToken()));
            // 对登录密码进行加密处理
            String key = LoginUrls.getKey();
            String ercPass = "";
            try {
                ercPass = SNEncryptionUtil.encryptRSA(password, key);
            } catch (Exception e) {
                e.printStackTrace();
            }
            params.add(new BasicNameValuePair("password2", ercPass));
            // Slide verification sends only the slide code; otherwise the image code is sent
            // together with sceneId logonImg and the stored uuid.
            if (mIsNeedSlideCode) {
                params.add(new BasicNameValuePair("slideVerifyCode", mSlideCode));
            } else {
                params.add(new BasicNameValuePair("verifyCode", verifyCode));
                params.add(new BasicNameValuePair("sceneId", "logonImg"));
                params.add(new BasicNameValuePair("uuid", uuid));
            }
            params.add(new BasicNameValuePair("service", service));
            params.add(new BasicNameValuePair("loginChannel", SmartHomeUrlsPassport.loginChannel));
            params.add(new BasicNameValuePair("loginTheme", SmartHomeUrlsPassport.loginTheme));
            params.add(new BasicNameValuePair("terminal", "MOBILE"));
            // deviceId is sent empty in both branches.
            params.add(new BasicNameValuePair("deviceId", ""));
            params.add(new BasicNameValuePair("appVersion", AppUtils.getVerName(ApplicationUtils.getInstance().getContext(), "com.mivaro.smarthome")));
            // detect carries the collector data for the login scene and appears only in the full
            // branch.
            params.add(new BasicNameValuePair("detect", MMDSUtils.getMMDS(Collector.SCENE.LOGIN)));
        } else {
            // The short branch leaves out the username, password, verification and detect fields.
            params.add(new BasicNameValuePair("rememberMe", "true"));
            params.add(new BasicNameValuePair("rememberMeType", "app"));
            params.add(new BasicNameValuePair("service", service));
            // deviceToken参数
            params.add(new BasicNameValuePair("dfpToken", FpinterfaceUtils.getInstance().getDfpToken()));
            params.add(new BasicNameValuePair("loginChannel", SmartHomeUrlsPassport.loginChannel));
            params.add(new BasicNameValuePair("loginTheme", SmartHomeUrlsPassport.loginTheme));
            params.add(new BasicNameValuePair("terminal", "MOBILE"));
            params.add(new BasicNameValuePair("deviceId", ""));
            params.add(new BasicNameValuePair("appVersion", AppUtils.getVerName(ApplicationUtils.getInstance().getContext(), "com.mivaro.smarthome")));
        }
        return params;
    }

    @Override
    public SuningNetResult onNetResponse(JSONObject response) {
        String jsonString = response.toString();
        // Every parsed JSON reply is marked successful here, and the whole object is passed on as
        // a string with its contents unchecked.
        return new SmartBasicNetResult(true, jsonString, this);
    }

    @Override
    public SuningNetResult onNetErrorResponse(SuningNetError error) {
        // Transport errors give a failed result that carries no data.
        return new SmartBasicNetResult(false);
    }

    @Override
    public int getMethod() {
        return 1;
    }

    @Override
    public String getUrl() {
        String loginToPassportUrl;
        loginToPassportUrl = SmartHomeUrlsPassport.loginToPassport;
        // A null or empty override falls back to SmartHomeUrlsPassport.loginToPassport.
        if (TextUtils.isEmpty(requestUrl)) {
            return loginToPassportUrl;
        } else {
            return requestUrl;
        }
    }

}
