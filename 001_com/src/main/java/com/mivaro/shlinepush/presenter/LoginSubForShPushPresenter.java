/*
 * Forwards a login subscription request to the model it creates in its constructor and turns the
 * model's three callback outcomes into the listener's two. Success passes the model's message
 * through unchanged. Both a network-less result and a failure go to subFail, the former with the
 * fixed text "noNetWork". Each presenter owns one model and keeps one listener for all of its
 * calls.
 */
package com.mivaro.shlinepush.presenter;

import com.mivaro.shlinepush.httpwrapper.httpinterface.ICallBack;
import com.mivaro.shlinepush.listener.LoginSubListener;
import com.mivaro.shlinepush.model.ILoginSubForShPushModel;
import com.mivaro.shlinepush.model.LoginSubForShPushModel;

public class LoginSubForShPushPresenter {
    private ILoginSubForShPushModel iLoginSubForShPushModel;
    private LoginSubListener loginSubListener;

    public LoginSubForShPushPresenter(LoginSubListener loginSubListener) {
        this.loginSubListener = loginSubListener;
        iLoginSubForShPushModel = new LoginSubForShPushModel();
    }

    /**
     * All four arguments go to loginSub unchanged, and the result arrives only through the
     * callback below.
     */
    public void sub(String pushurl, String appid, String custid, String cityid) {
        iLoginSubForShPushModel.loginSub(pushurl, appid, custid, cityid, new ICallBack() {
            @Override
            public void noNetWork() {
                loginSubListener.subFail("noNetWork");
            }

            @Override
            public void onFailed(String msg) {
                loginSubListener.subFail(msg);
            }

            @Override
            public void onSuccess(String msg) {
                loginSubListener.subSuccess(msg);
            }

        });
    }
}
