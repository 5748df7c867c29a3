/*
 * Posts a ticket request carrying the login channel and terminal taken from LoginConfigManage.
 */
package com.mivaro.base.login.model;

import com.mivaro.base.login.httpwrapper.httpinterface.ICallBack;
import com.mivaro.base.login.httpwrapper.http.HttpHelper;
import com.mivaro.base.login.manage.LoginConfigManage;

import java.util.HashMap;

/** Asks the passport for a picture-check ticket; the answer's "ticket" opens the captcha. */
public class GetTicketModel implements IGetTicketModel {
    @Override
    public void getTicket(ICallBack callBack) {
        HashMap<String, Object> params = new HashMap<>();
        params.put("loginChannel", LoginConfigManage.getInstance().getLoginChannel());
        params.put("terminal", LoginConfigManage.getInstance().LOGIN_TERMINAL);
        // Sends the request to the ticket URL from LoginConfigManage and hands the callback
        // straight to HttpHelper, so this class never sees or parses the answer.
        HttpHelper.obtain().post(LoginConfigManage.getInstance().getVerifyCodeTicketUrl(), null, params, callBack);
    }
}
