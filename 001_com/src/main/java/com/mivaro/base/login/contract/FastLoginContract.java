/*
 * MVP contract for token-based fast login: the presenter submits an access token and the view
 * receives either the TGC value or an error text.
 */
package com.mivaro.base.login.contract;

import com.mivaro.base.login.presenter.IPresenter;
import com.mivaro.base.login.ui.IMvpView;

public interface FastLoginContract {

    public interface IFastLoginPresenter extends IPresenter {

        void fastLogin(String accessToken);
    }

    public interface IFastLoginView extends IMvpView<IFastLoginPresenter> {

        void loginSuccess(String TGC);

        void requestFail(String errorStr);

    }
}
