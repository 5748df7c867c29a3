/*
 * Sends a phone number and the code received on it for checking during registration. After
 * setParams fills both fields, the overrides describe a POST with no headers of its own. It goes
 * to the register URL prefix at the validate action, with a two-field form.
 */
package com.mivaro.smarthome.request.logon.register;

import android.content.Context;

import com.loopj.android.http.RequestParams;
import com.mivaro.smarthome.config.SmartHomeConfig;
import com.mivaro.smarthome.request.IRequestAction;
import com.mivaro.smarthome.request.Request;

import org.apache.http.Header;

/**
 * 注册，校验验证码
 */
public class RegisterCheckCodeRequest extends Request implements IRequestAction {

    private String mPhoneNum;
    private String mAuthCode;

    public RegisterCheckCodeRequest(Context context) {
        super(context);
    }

    /**
     * Call this before getPostParams; otherwise both form fields are read while still null.
     */
    public void setParams(String phoneNum, String authCode) {
        mPhoneNum = phoneNum;
        mAuthCode = authCode;
    }

    @Override
    public boolean isPost() {
        return true;
    }

    @Override
    public Header[] getRequestHeaders() {
        return null;
    }

    @Override
    public boolean isRequestBodyAllowed() {
        return true;
    }

    @Override
    public String getPrefix() {
        return SmartHomeConfig.getInstance().mRegisterUrlfix;
    }

    @Override
    public String getAction() {
        return "appbuy/register/validateauthcode.do";
    }

    @Override
    public RequestParams getPostParams() {
        RequestParams rps = new RequestParams();
        // The keys here are lowercase (mobilenum, authcode), while RegisterSetPasswordRequest
        // sends mobileNum.
        rps.add("mobilenum", mPhoneNum);
        rps.add("authcode", mAuthCode);
        return rps;
    }
}
