/*
 * Completes SMS login when no account exists yet, posting the caller's token as smsToken to the
 * RDSY login URL. The form adds an empty passport, the login channel as both loginChannel and
 * createChannel, device tokens, app code, version and fixed remember-me fields. The reply goes to
 * the given ICallBack.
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
 * 短信登录无账号
 */

public class RDSYSmsLoginNoAccountModel implements IRDSYSmsLoginNoAccountModel {
    @Override
    public void noAccountRDSYSmsLogin(String authToken, ICallBack callBack) {
        HashMap<String, Object> params = new HashMap<>();
        params.put("smsToken", authToken);
        // passport is always present in the form, as an empty string.
        params.put("passport", "");
        params.put("loginChannel", LoginConfigManage.getInstance().getLoginChannel());
        params.put("createChannel", LoginConfigManage.getInstance().getLoginChannel());
        params.put("dfpToken", FpinterfaceUtils.getInstance().getDfpToken());
        params.put("detect", MMDSUtils.getMMDS(Collector.SCENE.LOGIN));
        params.put("appCode", LoginConfigManage.getInstance().getAppCode());
        params.put("appVersion", LoginConfigManage.getInstance().getAppVersion());

        params.put("rememberMe", "true");
        params.put("rememberMeType", "app");
        params.put("terminal", "MOBILE");

        params.put("jsonViewType", "true");

        HttpHelper.obtain().post(LoginConfigManage.getInstance().getRDSYLoginUrl(), null, params, callBack);
    }
}
