/*
 * Asks the passport service, through its needVerifyCode action, whether a login account must enter
 * a verification code, posting the account as username. Unlike the other requests here it returns
 * a header, marking the call with X-Requested-With set to XMLHttpRequest. Call setParams first,
 * since the account is read only when getPostParams runs.
 */
package com.mivaro.smarthome.request.logon;

import android.content.Context;
import android.text.TextUtils;

import com.loopj.android.http.RequestParams;
import com.mivaro.smarthome.config.SmartHomeConfig;
import com.mivaro.smarthome.request.IRequestAction;
import com.mivaro.smarthome.request.Request;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.Header;
import org.apache.http.message.BasicHeader;

/**
 * 判断用户是否需要输入验证码请求
 */
public class IsNeedVerifyRequest extends Request implements IRequestAction {

    private String mLogonId;//用户登录帐号

    public IsNeedVerifyRequest(Context context) {
        super(context);
    }

    @Override
    public boolean isPost() {
        return true;
    }

    public void setParams(String logonId) {
        mLogonId = logonId;
    }

    @Override
    public boolean isRequestBodyAllowed() {
        return true;
    }

    @Override
    public String getPrefix() {
        return SmartHomeConfig.getInstance().httpToPassportfix;
    }

    @Override
    public String getAction() {
        return "needVerifyCode";
    }

    @Override
    public RequestParams getPostParams() {
        RequestParams rps = new RequestParams();
        // A null or empty account is left out entirely, so the body then carries no username field
        // rather than an empty one.
        if (!TextUtils.isEmpty(mLogonId)) {
            rps.add("username", mLogonId);
        }
        return rps;
    }

    @Override
    public Header[] getRequestHeaders() {
        // The list is turned into an array sized to its entries; more headers can be added to the
        // list before that conversion.
        List<Header> headers = new ArrayList<Header>();
        headers.add(new BasicHeader("X-Requested-With", "XMLHttpRequest"));
        return headers.toArray(new Header[headers.size()]);
    }
}
