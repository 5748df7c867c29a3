/*
 * MVP contract for account-and-password login. The presenter first checks whether an account needs
 * a verification code, then fetches a ticket, then logs in. The view is told to show a captcha,
 * skip it, report success with the TGC value or show a numbered failure.
 */
package com.mivaro.base.login.contract;

import com.mivaro.base.login.presenter.IPresenter;
import com.mivaro.base.login.ui.IMvpView;

/**
 * 密码登录
 */

public interface AccPwdLoginContract {

    /**
     * Verification types 1 to 3; these ints are not the string verifyType passed to
     * accountPasswordLogin.
     */
    public static final int VERIFY_CODE_PINGTU = 1;
    public static final int VERIFY_CODE_HUAKUAI = 2;
    public static final int VERIFY_CODE_TUWEN = 3;

    /**
     * Expected order: needVerifyCode, then getTicket if a code is needed, then
     * accountPasswordLogin carrying the resulting ticket, token and type.
     */
    public interface IAccPwdLoginPresenter extends IPresenter {

        // 判断是否需要验证码
        void needVerifyCode(String account);
        // 账号密码登录
        void accountPasswordLogin(String accountStr, String passwordStr,
                                  String verifyCode, String ticket, String tokenData, String
                                          verifyType);
        // 获取Ticket
        void getTicket();
    }

    /**
     * Callbacks the presenter uses to drive the login screen.
     */
    public interface IAccountPasswordLoginView extends IMvpView<IAccPwdLoginPresenter> {

        // 启用验证码
        void displaySnCaptcha(String ticket);
        // 需要验证码
        void hasVerify(int ticketState);
        // 免验证码
        void noVerify();
        // 登陆成功
        void loginSuccess(String TGC);
        // 请求结果失败
        void requestResultFail(int loginFailure, String errorStr);

    }
}
