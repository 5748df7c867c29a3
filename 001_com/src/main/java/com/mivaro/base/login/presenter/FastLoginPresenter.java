/*
 * Signs a fast-login auth value and submits it, then reports the outcome to the bound view. The
 * signature input is clientId + clientSecret + auth, concatenated in that order with no separator,
 * and it is RSA-signed with the public key held by LoginConfigManage. A reply counts as success
 * only when it carries "code" equal to 0.
 */
package com.mivaro.base.login.presenter;

import com.mivaro.base.login.contract.FastLoginContract;
import com.mivaro.base.login.httpwrapper.httpinterface.ICallBack;
import com.mivaro.base.login.manage.Domain;
import com.mivaro.base.login.manage.LoginConfigManage;
import com.mivaro.base.login.model.FastLoginModel;
import com.mivaro.base.login.model.IFastLoginModel;
import com.mivaro.base.login.utils.LogX;
import com.mivaro.base.login.utils.SNEncryptionUtil;

import org.json.JSONObject;

/**
 * 快登Presenter
 *
 */
public class FastLoginPresenter implements FastLoginContract.IFastLoginPresenter {
    private static final String TAG = "FastLoginPresenter";

    private FastLoginContract.IFastLoginView iFastLoginView;
    private IFastLoginModel fastLoginModel;

    public FastLoginPresenter(FastLoginContract.IFastLoginView iFastLoginView) {
        this.iFastLoginView = iFastLoginView;
        iFastLoginView.setPresenter(this);
        fastLoginModel = new FastLoginModel();
    }

    @Override
    public void fastLogin(String auth) {
        // The order of concatenation matters because the whole string is what gets signed;
        // reordering the parts changes the signature.
        String signSource = LoginConfigManage.getInstance().getClientId() + LoginConfigManage.getInstance().getClientSecret() + auth;
        String sign = "";
        try {
            sign = SNEncryptionUtil.signRSA(signSource, LoginConfigManage.getInstance().getEbuyPubKey());
        } catch (Exception e) {
            e.printStackTrace();
        }
        StringBuilder redirectUrl = Domain.getRedirectUrl();
        fastLoginModel.fastLogin(redirectUrl.toString(), auth, sign, new ICallBack() {
            @Override
            public void noNetWork() {
                iFastLoginView.requestFail("暂无网络，请稍后重试");
            }

            @Override
            public void onFailed(String error) {
                iFastLoginView.requestFail(error);

            }

            @Override
            public void onSuccess(String result) {
                LogX.e(TAG, "检测是否授权成功===" + result);
                try {
                    JSONObject jsonObject = new JSONObject(result);
                    if (jsonObject.has("code")) {
                        if (jsonObject.optInt("code") == 0) {
                            iFastLoginView.loginSuccess(result);
                        } else {
                            // On a non-zero or missing code, the view receives the whole raw
                            // response body as its failure text, not a parsed message.
                            iFastLoginView.requestFail(result);
                        }
                    } else {
                        iFastLoginView.requestFail(result);
                    }
                } catch (Exception e) {
                    // A parse failure passes the exception's toString text to the view as the
                    // failure message.
                    iFastLoginView.requestFail(e.toString());
                }
            }
        });
    }
}
