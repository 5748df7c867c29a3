/*
 * Sends the first registration request: a POST to the register URL prefix at the action that
 * checks the phone number is unique. Its form carries only the number, under the key mobilenum.
 * setParams must store the number before getPostParams reads mPhoneNum.
 */
package com.mivaro.smarthome.request.logon.register;

import android.content.Context;

import com.loopj.android.http.RequestParams;
import com.mivaro.smarthome.config.SmartHomeConfig;
import com.mivaro.smarthome.request.IRequestAction;
import com.mivaro.smarthome.request.Request;

import org.apache.http.Header;

/**
 * 注册，获取验证码
 */
public class RegisterGetCheckCodeRequest extends Request implements IRequestAction {
    private String mPhoneNum;

    public RegisterGetCheckCodeRequest(Context context) {
        super(context);
    }

    public void setParams(String phoneNum) {
        mPhoneNum = phoneNum;
    }

    @Override
    public boolean isPost() {
        return true;
    }

    @Override
    public Header[] getRequestHeaders() {
        // This request supplies no headers of its own.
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
        return "appbuy/register/verifyphoneunique.do";
    }

    @Override
    public RequestParams getPostParams() {
        RequestParams rps = new RequestParams();
        rps.add("mobilenum", mPhoneNum);
        return rps;
    }
}
