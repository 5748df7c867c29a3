/*
 * Submits an order for one unit of the goods described by a WjaCloudSubmitOrderRequest to
 * SmartHomeUrlsItApig.submitOrderAndPay and hands the parsed reply back. submitOrder builds the
 * body with createParamBodyStr and runs a MyNetWorkWithJsonParamsTask. Whenever parsing succeeds,
 * it posts message 35 with the whole HttpItapigBaseBean, whatever its response code. handleMessage
 * passes message 35 to submitOrderMainSuccess and message 0 to onMainServicesFail.
 */
package com.mivaro.wjacamera.services.setting.cloudservice;

import android.os.Message;
import android.util.Log;

import com.mivaro.smarthome.bean.request.HttpItapigBaseBean;
import com.mivaro.smarthome.commonlib.task.DoNetInterFace;
import com.mivaro.smarthome.commonlib.task.MyNetWorkWithJsonParamsTask;
import com.mivaro.smarthome.urls.SmartHomeUrlsItApig;
import com.mivaro.smarthome.utils.ApplicationUtils;
import com.mivaro.smarthome.utils.GsonUtils;
import com.mivaro.wjacamera.services.base.BaseWjaServices;
import com.mivaro.wjacamera.services.bean.cloudservice.WjaCloudSubmitOrderRequest;
import com.mivaro.wjacamera.services.callback.OnBaseServicesMainCallback;

import java.util.HashMap;
import java.util.Map;

/**
 * 提交订单
 */

public class WjaSettingCloudSubmitOrderServices extends BaseWjaServices<WjaSettingCloudSubmitOrderServices.SubmitOrderCallback> {

    private static final String TAG = "QueryTypeServicesNew";

    public interface SubmitOrderCallback extends OnBaseServicesMainCallback {
        void submitOrderMainSuccess(HttpItapigBaseBean<String> dataBean);
    }

    /**
     * Only goodsNo, the device id from getMcId and the pay channel come from the request. phoneId
     * is the logged-in user's logonId, and the remaining values are fixed strings. getUserBean()
     * is dereferenced directly, so a null user bean throws here, before any request is sent.
     */
    private String createParamBodyStr(WjaCloudSubmitOrderRequest wjaCloudSubmitOrderRequest) {
        Map<String, Object> paramMap = new HashMap<>();
        paramMap.put("userType", "1");
        paramMap.put("goodsNo", wjaCloudSubmitOrderRequest.getGoodsNo());
        paramMap.put("goodsNum", "1");
        paramMap.put("deviceId", wjaCloudSubmitOrderRequest.getMcId());
        paramMap.put("applt", "aph");
        paramMap.put("phoneId", ApplicationUtils.getInstance().getUserBean().logonId);
        paramMap.put("payWay", wjaCloudSubmitOrderRequest.getPayChannel());
        paramMap.put("source", "0");
        paramMap.put("goodsType", "0");
        return GsonUtils.toJson(paramMap);
    }

    @Override
    public void handleMessage(Message msg) {
        if (mMainCallback == null) {
            return;
        }
        switch (msg.what) {
            case 0:
                mMainCallback.onMainServicesFail();
                break;

            case 35:
                // The unchecked cast relies on message 35 always carrying the bean posted by the
                // success path below.
                HttpItapigBaseBean<String> dataBean = (HttpItapigBaseBean<String>) msg.obj;
                mMainCallback.submitOrderMainSuccess(dataBean);
                break;
            default:
                break;
        }
    }

    public void submitOrder(WjaCloudSubmitOrderRequest wjaCloudSubmitOrderRequest) {

        String paramBody = createParamBodyStr(wjaCloudSubmitOrderRequest);

        MyNetWorkWithJsonParamsTask networkWithJsonParamsTask = new MyNetWorkWithJsonParamsTask(
                SmartHomeUrlsItApig.submitOrderAndPay, 10,
                paramBody, true, new DoNetInterFace() {

            @Override
            public void getSuccess(String result) {
                // Only a null body fails here; any other string is handed to the parser.
                if (result == null) {
                    Log.e(TAG, "Result is Null");
                    sendFailMessage();
                    return;
                }
                HttpItapigBaseBean<String> orderList = null;
                try {
                    // Parses the reply into an HttpItapigBaseBean whose data is read as a String.
                    orderList = GsonUtils.fromJsonObject(result, String.class);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // Any parsed answer goes to the caller, which tells a created order ("0") from a
                // refused one. A parse exception leaves orderList null and ends in failure.
                if (orderList != null) {
                    sendMessage(35, orderList);
                } else {
                    Log.e(TAG, "Result is Null");
                    sendFailMessage();
                }
            }

            @Override
            public void getFail(int errorType, String desc) {
                Log.e(TAG, "Result is " + desc);
                sendFailMessage();
            }
        });
        networkWithJsonParamsTask.execute();
    }
}
