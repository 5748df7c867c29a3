/*
 * Asks the server, before login, whether a verification code must be shown for a given username.
 * The request carries the username with channel, device tokens, version and theme. Unlike the
 * login requests, it takes the terminal value from the LOGIN_TERMINAL field instead of a literal
 * and sends a fixed version of "3.0".
 */
package com.mivaro.base.login.model;

import com.mivaro.base.login.httpwrapper.http.HttpHelper;
import com.mivaro.base.login.httpwrapper.httpinterface.ICallBack;
import com.mivaro.base.login.manage.LoginConfigManage;
import com.mivaro.base.login.utils.FpinterfaceUtils;
import com.mivaro.base.login.utils.MMDSUtils;
import com.mivaro.mmds.Collector;

import java.util.HashMap;

/**
 * 是否显示验证码预检请求
 */

public class NeedVerifyCodeModel implements INeedVerifyCodeModel {
    @Override
    public void getNeedVerifyCode(String phone, ICallBack callBack) {
        HashMap<String, Object> params = new HashMap<>();

        params.put("username", phone);
        params.put("loginChannel", LoginConfigManage.getInstance().getLoginChannel());
        params.put("dfpToken", FpinterfaceUtils.getInstance().getDfpToken());
        params.put("detect", MMDSUtils.getMMDS(Collector.SCENE.LOGIN));

        params.put("appVersion", LoginConfigManage.getInstance().getAppVersion());
        params.put("loginTheme", LoginConfigManage.getInstance().getLoginTheme());
        params.put("terminal", LoginConfigManage.getInstance().LOGIN_TERMINAL);
        params.put("version", "3.0");
        // The X-Requested-With header goes in as the headers argument, whereas most posts in this
        // package pass null there.
        HashMap<String, Object> headers = new HashMap<>();
        headers.put("X-Requested-With", "XMLHttpRequest");
        HttpHelper.obtain().post(LoginConfigManage.getInstance().getNeedVerifyCodeUrl(), headers, params, callBack);
    }
}
