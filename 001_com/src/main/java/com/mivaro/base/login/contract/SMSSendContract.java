/*
 * MVP contract for sending an SMS verification code. The presenter takes a code token, sends the
 * SMS for a verification type and reports the sent result, an error text or an iar code to the
 * view.
 */
package com.mivaro.base.login.contract;

import com.mivaro.base.login.bean.user.SendRDSYSMSSuccessBean;
import com.mivaro.base.login.presenter.IPresenter;
import com.mivaro.base.login.ui.IMvpView;

public interface SMSSendContract {
    public interface ISMSSendPresenter extends IPresenter {
        void setCodeToken(String codeToken);

        //发送短信验证码
        void sendSMS(String verifyType);
    }

    public interface ISMSSendView<ISMSSendPresenter> extends IMvpView{
        void sendSMSSuccess(SendRDSYSMSSuccessBean codeToken);
        void requestFail(String errorStr);
        void displayIar(String iarCode);
    }
}
