/*
 * Fetches an access token for a camera by running GetWjaTokenChain on a new thread, storing the
 * token in WjaCamera and reporting it to GetTokenMainCallback. The chain's listener posts message
 * code 1 with the token, or the fail message. handleMessage delivers those to the callback, so
 * results reach the caller through the message path rather than from the listener directly.
 */
package com.mivaro.wjacamera.services.live;

import android.os.Message;

import com.mivaro.smarthome.utils.LogX;
import com.mivaro.biucamera.main.ui.cloud.bean.WjaLinkBean;
import com.mivaro.wjacamera.config.WjaCamera;
import com.mivaro.wjacamera.service.GetWjaTokenChain;
import com.mivaro.wjacamera.service.base.BaseWjaCameraChain;
import com.mivaro.wjacamera.services.base.BaseWjaServices;
import com.mivaro.wjacamera.services.callback.OnBaseServicesMainCallback;

/**
 * Description：获取token的业务类
 */
public class GetTokenServices extends BaseWjaServices<GetTokenServices.GetTokenMainCallback> {
    private static final String TAG = "GetTokenServices";

    public interface GetTokenMainCallback extends OnBaseServicesMainCallback {
        void onGetTokenMainSuccess(String token);
    }

    public void getToken(final String macId) {
        BaseWjaCameraChain chain = new GetWjaTokenChain(new BaseWjaCameraChain.OnWjaLinkListener() {
            @Override
            public void onWjaGetMacIdSuccess(WjaLinkBean bean) {
                if (null != bean) {
                    String token = bean.getToken();
                    // The token is stored before the message is posted, so anything reading
                    // WjaCamera after onGetTokenMainSuccess sees the new token. A null token is
                    // stored and sent as is.
                    WjaCamera.setToken(token);
                    sendMessage(1, token);
                    LogX.d(TAG, "onWjaGetMacIdSuccess | token received");
                } else {
                    sendFailMessage();
                }
            }

            @Override
            public void onWjaLinkResult(BaseWjaCameraChain.WjaLinkStatusCode wjaLinkStatusCode) {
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
                // Only macId is passed; the first two arguments are null.
                finalChain.process(null, null, macId);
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
            case 1:
                mMainCallback.onGetTokenMainSuccess((String) msg.obj);
                break;
            default:
                break;
        }
    }
}
