/*
 * Fetches the cloud packages bought for a device, by userId and mcId, and returns the response's
 * data bean through GetOrderCallback. With no network, code 42 is posted at once and no request is
 * made. Otherwise the reply posts code 32 or a failure. handleMessage sends each code to
 * noNetWork, getOrderMainSuccess or onMainServicesFail.
 */
package com.mivaro.wjacamera.services.setting.cloudservice;

import android.os.Message;
import android.text.TextUtils;

import com.mivaro.smarthome.commonlib.task.DoNetInterFace;
import com.mivaro.smarthome.utils.ApplicationUtils;
import com.mivaro.smarthome.utils.GsonUtils;
import com.mivaro.wjacamera.consts.WJACameraUrl;
import com.mivaro.wjacamera.services.base.BaseWjaServices;
import com.mivaro.wjacamera.services.bean.cloudservice.WjaCloudOrderResponse;
import com.mivaro.wjacamera.services.callback.OnBaseServicesMainCallback;

import java.util.HashMap;
import java.util.Map;

/**
 * Describe: 设置-云服务
 * <p>
 */
public class WjaSettingCloudGetOrderServices extends BaseWjaServices<WjaSettingCloudGetOrderServices.GetOrderCallback> {

    public void getOrder(String userId, String mcId) {
        // The network is checked before the request is built, so offline calls never reach
        // asyncV4Execute.
        if (!ApplicationUtils.getInstance().isNetworkConnected()) {
            //没网络
            sendEmptyMessage(42);
            return;
        }

        Map<String, String> map = new HashMap<>();
        map.put("userId", userId);
        map.put("mcId", mcId);
        asyncV4Execute(map, WJACameraUrl.POST_VIP_HAD_BUY_LIST, new DoNetInterFace() {
            @Override
            public void getSuccess(String result) {
                // An empty body, a parse exception, a null response or null data each end in
                // failure, so getOrderMainSuccess always receives a non-null bean.
                WjaCloudOrderResponse.DataBean dataBean = null;
                if (!TextUtils.isEmpty(result)) {
                    try {
                        WjaCloudOrderResponse wjaCloudOrderResponse = GsonUtils.fromJson(result, WjaCloudOrderResponse.class);
                        if (wjaCloudOrderResponse == null || wjaCloudOrderResponse.getData() == null) {
                            sendFailMessage();
                            return;
                        }
                        dataBean = wjaCloudOrderResponse.getData();
                    } catch (Exception e) {
                        e.printStackTrace();
                        sendFailMessage();
                        return;
                    }

                    // The message is posted outside the try block, so only parsing errors reach
                    // the catch.
                    sendMessage(32, dataBean);
                } else {
                    sendFailMessage();
                }
            }

            @Override
            public void getFail(int errCode, String errorMsg) {
                sendFailMessage();
            }
        });
    }

    @Override
    public void handleMessage(Message msg) {

        if (mMainCallback == null) {
            return;
        }
        // Code 42 is sent with sendEmptyMessage and carries no object. Code 32 carries the data
        // bean.
        switch (msg.what) {
            case 42:
                mMainCallback.noNetWork();
                break;
            case 0:
                mMainCallback.onMainServicesFail();
                break;
            case 32:
                mMainCallback.getOrderMainSuccess((WjaCloudOrderResponse.DataBean) msg.obj);
                break;
        }
    }

    /**
     * noNetWork pairs with code 42 and getOrderMainSuccess with code 32. Failures come through the
     * inherited onMainServicesFail.
     */
    public interface GetOrderCallback extends OnBaseServicesMainCallback {
        void noNetWork();//没网络

        void getOrderMainSuccess(WjaCloudOrderResponse.DataBean data);
    }
}
