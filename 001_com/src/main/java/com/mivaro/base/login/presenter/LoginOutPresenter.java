/*
 * Sends the logout request and tells the listener given at construction whether it went through.
 * Any onSuccess reply counts as success whatever its body, while no network and onFailed both map
 * to fail(). The listener is used without a null check, so it must not be null.
 */
package com.mivaro.base.login.presenter;

import com.mivaro.base.login.LoginOutResultListener;
import com.mivaro.base.login.httpwrapper.httpinterface.ICallBack;
import com.mivaro.base.login.manage.Domain;
import com.mivaro.base.login.model.ILogoutModel;
import com.mivaro.base.login.model.LogoutModel;

/**
 * 退出登录Presenter
 */
public class LoginOutPresenter implements IPresenter {

    private LoginOutResultListener loginOutResultListener;
    private ILogoutModel iLogoutModel;

    public LoginOutPresenter(LoginOutResultListener loginOutResultListener) {
        this.loginOutResultListener = loginOutResultListener;
        iLogoutModel = new LogoutModel();
    }

    public void loginOut(){
        Domain.getRedirectUrl();
        // Each loginOut call issues a new request; repeated calls are not merged and each reports
        // separately to the same listener.
        iLogoutModel.logout(new ICallBack() {
            @Override
            public void noNetWork() {
                loginOutResultListener.fail();
            }

            @Override
            public void onFailed(String error) {
                loginOutResultListener.fail();

            }

            @Override
            public void onSuccess(String result) {
                loginOutResultListener.success();
            }
        });
    }
}
