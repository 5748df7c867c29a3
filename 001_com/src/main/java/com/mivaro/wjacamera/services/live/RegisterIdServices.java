/*
 * Obtains a registerId for the current user by running RegisterWjaUserChain on a new thread and
 * reporting the result to RegisterIdMainCallback. The chain's listener posts message code 2 with
 * the id, or the fail message. handleMessage turns those into onRegisterIdMainSuccess or
 * onMainServicesFail. Unlike the token flow, nothing is cached, and process() is called without
 * arguments.
 */
package com.mivaro.wjacamera.services.live;

import android.os.Message;

import com.mivaro.smarthome.bean.UserBean;
import com.mivaro.smarthome.utils.ApplicationUtils;
import com.mivaro.smarthome.utils.LogX;
import com.mivaro.biucamera.main.ui.cloud.bean.WjaLinkBean;
import com.mivaro.wjacamera.service.RegisterWjaUserChain;
import com.mivaro.wjacamera.service.base.BaseWjaCameraChain;
import com.mivaro.wjacamera.services.base.BaseWjaServices;
import com.mivaro.wjacamera.services.callback.OnBaseServicesMainCallback;

/**
 * Description：获取registerId的服务类
 */
public class RegisterIdServices extends BaseWjaServices<RegisterIdServices.RegisterIdMainCallback> {
    private static final String TAG = "RegisterIdServices";

    public interface RegisterIdMainCallback extends OnBaseServicesMainCallback {
        void onRegisterIdMainSuccess(String data);
    }

    /**
     * Reads userId from the application's UserBean and returns null when no user bean is set. It
     * is used here only for the log line in getRegisterId.
     */
    private String getUserId() {
        UserBean userBean = ApplicationUtils.getInstance().getUserBean();
        String userId = null;
        if (userBean != null) {
            userId = userBean.userId;
        }
        return userId;
    }

    public void getRegisterId() {
        LogX.easyD(TAG, "getRegisterId | userId:" + getUserId());
        BaseWjaCameraChain chain = new RegisterWjaUserChain(new BaseWjaCameraChain.OnWjaLinkListener() {
            @Override
            public void onWjaGetMacIdSuccess(WjaLinkBean bean) {
                LogX.easyD(TAG, "onWjaGetMacIdSuccess | bean:" + bean);
                if (null != bean) {
                    String registerId = bean.getRegisterId();
                    LogX.easyD(TAG, "onWjaGetMacIdSuccess | registerId:" + registerId);
                    sendMessage(2, registerId);
                } else {
                    sendFailMessage();
                }
            }

            @Override
            public void onWjaLinkResult(BaseWjaCameraChain.WjaLinkStatusCode wjaLinkStatusCode) {
                // Every status code, whatever its value, is reported as a plain failure; the code
                // itself reaches only the log.
                LogX.easyD(TAG, "onWjaLinkResult | wjaLinkStatusCode:" + wjaLinkStatusCode);
                sendFailMessage();
            }

            @Override
            public void onWjaBindCurrentUser(WjaLinkBean bean) {

            }
        }, true);
        final BaseWjaCameraChain finalChain = chain;
        Thread thread = new Thread(new Runnable() {
            @Override
            public void run() {
                finalChain.process();
            }
        });
        thread.start();
    }

    @Override
    public void handleMessage(Message msg) {
        if (null == mMainCallback) return;
        switch (msg.what) {
            case 0:
                mMainCallback.onMainServicesFail();
                break;
            case 2:
                mMainCallback.onRegisterIdMainSuccess((String) msg.obj);
                break;
            default:
                break;
        }
    }
}
