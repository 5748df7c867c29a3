/*
 * Forwards a subscription request that needs no login to the model it creates in its constructor.
 * It turns the model's three callback outcomes into the listener's two: success passes the message
 * to subSuccess. Both a network-less result and a failure go to subFail, the former with the fixed
 * text "noNetWork". Unlike the login variant, only the push URL and city id are sent.
 */
package com.mivaro.shlinepush.presenter;

import com.mivaro.shlinepush.httpwrapper.httpinterface.ICallBack;
import com.mivaro.shlinepush.listener.UnLoginSubListener;
import com.mivaro.shlinepush.model.IUnLoginSubForShPushModel;
import com.mivaro.shlinepush.model.UnLoginSubForShPushModel;

public class UnLoginSubForShPushPresenter {
    private IUnLoginSubForShPushModel unLoginSubForShPushModel;
    private UnLoginSubListener unLoginSubListener;

    public UnLoginSubForShPushPresenter(UnLoginSubListener unLoginSubListener) {
        this.unLoginSubListener = unLoginSubListener;
        unLoginSubForShPushModel = new UnLoginSubForShPushModel();
    }

    public void sub(String pushurl, String cityid) {
        unLoginSubForShPushModel.unLoginSub(pushurl, cityid, new ICallBack() {
            @Override
            public void noNetWork() {
                unLoginSubListener.subFail("noNetWork");
            }

            @Override
            public void onFailed(String msg) {
                unLoginSubListener.subFail(msg);
            }

            @Override
            public void onSuccess(String msg) {
                unLoginSubListener.subSuccess(msg);
            }
        });
    }
}
