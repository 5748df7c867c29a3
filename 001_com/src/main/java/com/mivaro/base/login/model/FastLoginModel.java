/*
 * Posts a one-step login request to the same login URL used by the password login, and the
 * caller's ICallBack receives the reply. The form combines the caller's service, code and sign
 * with fixed oauth, remember-me and terminal fields. It adds device tokens, version, channel and
 * theme, plus client credentials read from LoginConfigManage at call time.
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
 * 一键登录
 */

public class FastLoginModel implements IFastLoginModel {
    @Override
    public void fastLogin(String service, final String code, String sign, ICallBack callBack) {
        HashMap<String, Object> params = new HashMap<>();
        params.put("service", service);
        params.put("code", code);
        params.put("sign", sign);
        params.put("oauth_provider", "SuningPassportProvider");
        params.put("jsonViewType", "true");
        params.put("rememberMe", "true");
        params.put("rememberMeType", "app");
        params.put("terminal", "MOBILE");
        params.put("appVersion", LoginConfigManage.getInstance().getAppVersion());
        params.put("detect", MMDSUtils.getMMDS(Collector.SCENE.LOGIN));
        params.put("dfpToken", FpinterfaceUtils.getInstance().getDfpToken());
        params.put("loginChannel", LoginConfigManage.getInstance().getLoginChannel());
        params.put("loginTheme", LoginConfigManage.getInstance().getLoginTheme());
        // client_id and client_secret are fetched on every call, so they follow whatever
        // LoginConfigManage currently holds.
        params.put("client_id", LoginConfigManage.getInstance().getClientId());
        params.put("client_secret", LoginConfigManage.getInstance().getClientSecret());
        HttpHelper.obtain().post(LoginConfigManage.getInstance().getLoginUrl(), null, params, callBack);
    }
}
