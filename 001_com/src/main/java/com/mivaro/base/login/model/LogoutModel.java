/*
 * Posts a logout request to the logout URL from LoginConfigManage, sending only jsonViewType set
 * to "true" and no extra headers. The reply goes to the caller's ICallBack.
 */
package com.mivaro.base.login.model;

import com.mivaro.base.login.httpwrapper.http.HttpHelper;
import com.mivaro.base.login.httpwrapper.httpinterface.ICallBack;
import com.mivaro.base.login.manage.LoginConfigManage;

import java.util.HashMap;

/**
 * 退出登录
 */

public class LogoutModel implements ILogoutModel {
    @Override
    public void logout(ICallBack callBack) {
        HashMap<String, Object> params = new HashMap<>();
        params.put("jsonViewType", String.valueOf(true));
        HttpHelper.obtain().post(LoginConfigManage.getInstance().getLoginOutUrl(), null, params, callBack);
    }
}
