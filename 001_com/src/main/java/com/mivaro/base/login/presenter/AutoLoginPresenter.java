/*
 * Re-runs the login request silently, with empty credentials, and reports only pass or fail to a
 * listener. The listener is set through setAutoLoginResultListener and must be in place before any
 * callback arrives, because every branch dereferences it without a null check. A reply succeeds
 * only when it has "code" equal to 0, and the raw body is then passed on.
 */
package com.mivaro.base.login.presenter;

import com.mivaro.base.login.AutoLoginResultListener;
import com.mivaro.base.login.httpwrapper.httpinterface.ICallBack;
import com.mivaro.base.login.manage.Domain;
import com.mivaro.base.login.model.AccountPasswordModel;
import com.mivaro.base.login.model.IAccountPasswordModel;

import org.json.JSONObject;

/**
 * 自动重登录Presenter
 *
 */
public class AutoLoginPresenter implements IPresenter {
    private IAccountPasswordModel iAccountPasswordModel;

    private AutoLoginResultListener autoLoginResultListener;

    public AutoLoginPresenter() {
        iAccountPasswordModel = new AccountPasswordModel();
    }

    /**
     * 自动重登录
     */
    public void autoLogin() {
        StringBuilder redirectUrl = Domain.getRedirectUrl();
        // The first argument is false here, where the interactive login passes true, and every
        // credential and captcha field is an empty string.
        iAccountPasswordModel.accountPasswordLogin(false, "", "", "", "", redirectUrl.toString(), "", "", new ICallBack() {
            @Override
            public void noNetWork() {
                autoLoginResultListener.fail();
            }

            @Override
            public void onFailed(String error) {
                autoLoginResultListener.fail();
            }

            @Override
            public void onSuccess(String result) {
                try {
                    JSONObject jsonObject = new JSONObject(result);
                    // Unlike the password login, errorCode and desc are not read; every
                    // non-success reply collapses into a bare fail().
                    if (jsonObject.has("code")) {
                        if (jsonObject.optInt("code") == 0) {
                            autoLoginResultListener.loginSuccess(result);
                        } else {
                            autoLoginResultListener.fail();
                        }
                    } else {
                        autoLoginResultListener.fail();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    autoLoginResultListener.fail();
                }
            }
        });
    }

    public AutoLoginResultListener getAutoLoginResultListener() {
        return autoLoginResultListener;
    }

    public void setAutoLoginResultListener(AutoLoginResultListener autoLoginResultListener) {
        this.autoLoginResultListener = autoLoginResultListener;
    }
}
