/*
 * Posts the username, password, verification code and UUID to the passport service's login action,
 * asking for a JSON view. It also attaches a service field whose value is chosen by checking the
 * configured passport prefix, and the app environment when neither prefix check matches. setParams
 * must be called first, because getPostParams reads all four credential fields. The constructor
 * keeps the context for the app version-code lookup.
 */
package com.mivaro.smarthome.request.logon;

import android.content.Context;
import android.text.TextUtils;

import com.loopj.android.http.RequestParams;
import com.mivaro.cloud.push.pushservice.PushManager;
import com.mivaro.smarthome.SmartHomeApplication;
import com.mivaro.smarthome.utils.ApplicationUtils;
import com.mivaro.smarthome.config.SmartHomeConfig;
import com.mivaro.smarthome.request.IRequestAction;
import com.mivaro.smarthome.request.Request;
import com.mivaro.smarthome.utils.AppUtils;

import org.apache.http.Header;

/**
 * 用户登录请求
 */
public class LogonRequest extends Request implements IRequestAction {

    private String mLogonId;// 用户帐号
    private String mPassword;// 密码
    private String mVerifyCode;// 验证码
    private String mUUID;// UUID
    /**
     * Kept so getPostParams can pass it to AppUtils.getCurrentVerCode.
     */
    private Context mContext;// 上下文

    public LogonRequest(Context context) {
        super(context);
        mContext = context;
    }

    @Override
    public String getPrefix() {
        return SmartHomeConfig.getInstance().httpToPassportfix;
    }

    public void setParams(String logonId, String password, String uuid, String verifyCode) {
        mLogonId = logonId;
        mPassword = password;
        mUUID = uuid;
        mVerifyCode = verifyCode;
    }

    @Override
    public String getAction() {
        return "login";
    }

    @Override
    public boolean isPost() {
        return true;
    }

    @Override
    public RequestParams getPostParams() {
        RequestParams rps = new RequestParams();
        rps.add("jsonViewType", "true");
        rps.add("username", mLogonId);
        rps.add("password", mPassword);
        // A null or empty verify code becomes an empty string, so the verifyCode field is always
        // sent, unlike IsNeedVerifyRequest, which drops an empty account.
        if (TextUtils.isEmpty(mVerifyCode)) {
            mVerifyCode = "";
        }
        rps.add("verifyCode", mVerifyCode);
        rps.add("uuid", mUUID);
        StringBuilder service=new StringBuilder();
        // Both test-style prefixes pick the same staging callback. Its query holds deviceId,
        // versionCode and appTypeCode=1, so push id D and version 7 give
        // deviceId=D&versionCode=7&appTypeCode=1.
        if (getPrefix().contains("login-staging.example")){
        	service.append("http://app-staging.example:8080/sh-web/api/device/passportOnline?");
        	service.append(
        			"deviceId="+PushManager.getDeviceID(ApplicationUtils.getInstance().getApplication())
        			+"&versionCode="+String.valueOf(AppUtils.getCurrentVerCode(mContext))
        			+"&appTypeCode=1"
        			);
         }
       else if (getPrefix().contains("login-test.example")){
        	service.append("http://app-staging.example:8080/sh-web/api/device/passportOnline?");
        	service.append(
        			"deviceId="+PushManager.getDeviceID(ApplicationUtils.getInstance().getApplication())
        			+"&versionCode="+String.valueOf(AppUtils.getCurrentVerCode(mContext))
        			+"&appTypeCode=1"
        			);
         }
       else{
    	   // Reached only when the prefix matches neither host. SIT gets a different address
    	   // carrying a targetUrl and no device or version fields, while every other environment
    	   // gets the remaining callback with the same three query fields.
    	   if (SmartHomeConfig.getInstance().mAppEnv.equals("SIT"))
    	   {
    		   service.append("https://secure.example/asc/auth"+"?"+"targetUrl=http://shop.example/webapp/wcs/stores/servlet/SNiPhoneAppLogonCouponViewpp?storeId=10052");
    	   }
    	   else{
           	service.append("http://app.example/sh-web/api/device/passportOnline?");
           	service.append(
           			"deviceId="+PushManager.getDeviceID(ApplicationUtils.getInstance().getApplication())
           			+"&versionCode="+String.valueOf(AppUtils.getCurrentVerCode(mContext))
           			+"&appTypeCode=1"
           			);
    	   }
        }
        rps.add("service", service.toString());
        return rps;
    }

    @Override
    public boolean isRequestBodyAllowed() {
        return true;
    }

    @Override
    public Header[] getRequestHeaders() {
        return null;
    }
}
