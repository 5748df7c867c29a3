/*
 * Process-wide holder for login callbacks: code registers listeners here, and other code later
 * fires them through the forwarding methods. Each forwarding method does nothing when its listener
 * or presenter is unset. The fields are public, so they can also be assigned directly. The single
 * instance is created when getInstance first loads Inner.
 */
package com.mivaro.base.login;

import android.app.Activity;

import com.mivaro.base.login.manage.LoginEnv;
import com.mivaro.base.login.presenter.AutoLoginPresenter;

public class LoginListenersManager {


    /**
     * 登录回掉接口
     */
    public LoginResultListener loginResultListener;
    /**
     * 自动登录接口
     */
    public AutoLoginResultListener autoLoginResultListener;
    public ChangeEnvironmentListener changeEnvironmentListener;
    public AutoLoginPresenter autoLoginPresenter;

    /**
     * Holder idiom: class initialization creates the instance exactly once, on first access,
     * without explicit locking.
     */
    public static class Inner {
        private static LoginListenersManager single = new LoginListenersManager();

        private Inner() {
        }
    }

    public static LoginListenersManager getInstance() {
        return Inner.single;
    }


    /**
     * 登录回掉
     */
    public void loginSuccess(Activity activity, String tgt) {
        if (loginResultListener != null) {
            loginResultListener.LoginResult(activity, tgt);
        }
    }

    /**
     * 设置登录回调
     */
    public void setListener(LoginResultListener listener) {
        this.loginResultListener = listener;
    }


    /**
     * 登录结束回调
     */
    public void finishLogin() {
        if (loginResultListener != null) {
            loginResultListener.finishLogin();
        }
    }

    /**
     * 自动登录
     */
    public void autoLogin() {
        // Does nothing until setAutoListener has created a presenter.
        if (autoLoginPresenter != null) {
            autoLoginPresenter.autoLogin();
        }
    }


    /**
     * 自动登录回调
     */
    public void setAutoListener(AutoLoginResultListener autoListener) {
        // Each call builds a new presenter, so the previous one and its listener are dropped.
        autoLoginPresenter = new AutoLoginPresenter();
        autoLoginPresenter.setAutoLoginResultListener(autoListener);
    }


    /**
     * 设置环境改变回调
     */
    public void setChangeEnvironmentListener(ChangeEnvironmentListener changeEnvironmentListener) {
        this.changeEnvironmentListener = changeEnvironmentListener;
    }

    /**
     * 检测到环境发生改变
     */
    public void environmentChanged(LoginEnv env) {
        if (null != changeEnvironmentListener) {
            changeEnvironmentListener.environmentChanged(env);
        }
    }


    /**
     * Private, so Inner holds the only instance.
     */
    private LoginListenersManager() {
    }
}
