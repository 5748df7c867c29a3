/*
 * MVP contract for SMS-code login. The view passes the entered code through onCodeInputComplate.
 * It supplies the send-result bean with setSendRDSYSMSSuccessBean, which should come before the
 * code is checked. The presenter answers with success, failure, a web page address or a request to
 * go back.
 */
package com.mivaro.base.login.contract;

import com.mivaro.base.login.bean.user.SendRDSYSMSSuccessBean;
import com.mivaro.base.login.presenter.IPresenter;
import com.mivaro.base.login.ui.IMvpView;

public interface SMSLoginContract {
    public interface ISMSLoginPresenter extends IPresenter {
        void noAccSMSLogin();
        void onCodeInputComplate(String code);
        void reSendSMS();
        void setSendRDSYSMSSuccessBean(SendRDSYSMSSuccessBean sendRDSYSMSSuccessBean);
    }

    public interface ISMSLoginView extends IMvpView<ISMSLoginPresenter> {
        void showProtocol();
        void loginSuccess(String responseStr);
        void requestFail(String errorStr);
        void toWebViewPage(String url);
        void backPage();
    }
}
