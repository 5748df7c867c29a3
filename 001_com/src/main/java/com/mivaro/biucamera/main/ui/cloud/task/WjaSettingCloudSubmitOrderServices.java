/*
 * Submits a cloud-service order through the SDK and delivers the parsed response to the UI
 * callback. submitOrder pulls fields out of a BiuCloudSubmitOrderRequest and passes them to
 * cloudMallSubmitPay. The SDK callback parses the reply with GsonUtils and posts it as message 35,
 * or posts a failure. handleMessage turns these messages into calls on SubmitOrderCallback.
 * creatParamBodyStr builds a JSON body from the same request fields, plus deviceId and
 * terminalType.
 */
package com.mivaro.biucamera.main.ui.cloud.task;

import android.os.Message;
import android.text.TextUtils;

import com.mivaro.biucamera.main.callback.OnBaseServicesMainCallback;
import com.mivaro.biucamera.main.services.base.BaseWjaServices;
import com.mivaro.biucamera.main.ui.cloud.bean.BiuCloudSubmitOrderResponse;
import com.mivaro.biucamera.main.ui.setting.bean.BiuCloudSubmitOrderRequest;
import com.mivaro.smarthome.utils.GsonUtils;
import com.mivaro.smarthome.utils.LogX;
import com.garlaza.BiuSdkManager;
import com.garlaza.httpwrapper.httpinterface.ICallBack;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * desc   : 留言：提交订单
 */
public class WjaSettingCloudSubmitOrderServices
        extends BaseWjaServices<WjaSettingCloudSubmitOrderServices.SubmitOrderCallback> {
    private static final String TAG = "QueryTypeServicesNew";

    /**
     * Implementers get the parsed order response on success and onMainServicesFail on any failure.
     */
    public interface SubmitOrderCallback extends OnBaseServicesMainCallback {
        void submitOrderMainSuccess(BiuCloudSubmitOrderResponse response);
    }

    @Override
    public void handleMessage(Message msg) {
        // Messages that arrive before a callback is set, or after it is cleared, are ignored.
        if (mMainCallback == null) {
            return;
        }
        switch (msg.what) {

            // Must match the code posted in onSuccess below.
            case 35:
                mMainCallback.submitOrderMainSuccess((BiuCloudSubmitOrderResponse) msg.obj);
                break;
            case 0:
                mMainCallback.onMainServicesFail();
                break;
        }
    }

    /**
     * 提交订单
     */
    public void submitOrder(BiuCloudSubmitOrderRequest request) {
        String userType = request.getUserType();
        String goodsNo = request.getGoodsNo();
        String goodsNum = request.getGoodsNum();
        String applt = request.getApplt();
        String phoneId = request.getPhoneId();
        String payWay = request.getPayWay();

        String source = request.getSource();

        String goodsType = request.getGoodsType();
        // The arguments are positional strings, so the order userType, goodsNo, goodsNum, applt,
        // phoneId, payWay, source, goodsType must follow the SDK method's parameter order.
        BiuSdkManager.getInstance().cloudMallSubmitPay(userType,goodsNo,goodsNum,applt,phoneId,payWay,source,goodsType,new ICallBack() {
            @Override
            public void onSuccess(String result) {
                if (!TextUtils.isEmpty(result)) {
                    LogX.e(TAG, "onSuccess: " + result);
                    try {
                        // A reply that is not valid JSON for the response class throws here and
                        // becomes a failure message.
                        BiuCloudSubmitOrderResponse response = GsonUtils.fromJson(result, BiuCloudSubmitOrderResponse.class);
                        // Only a non-null parsed response is forwarded to the callback.
                        if (response != null) {
                            sendMessage(35, response);
                        }
                    } catch (Exception e) {
                        sendFailMessage();
                    }
                } else {
                    // An empty or null reply string counts as a failure.
                    sendFailMessage();
                }
            }

            @Override
            public void onFailed(String errMsg) {
                LogX.e(TAG, "errMsg: " + errMsg);
                sendFailMessage();
            }
        });
    }

    /**
     * 建构请求json数据
     *
     * @return 返回请求json字符串
     */
    private String creatParamBodyStr(BiuCloudSubmitOrderRequest request) {
        // org.json's put removes the key when the value is null, so any request field that returns
        // null is simply left out of the body.
        JSONObject bodyObject = new JSONObject();
        try {
            bodyObject.put("userType", request.getUserType());
            bodyObject.put("goodsNo", request.getGoodsNo());
            bodyObject.put("goodsNum", request.getGoodsNum());
            bodyObject.put("deviceId", request.getDeviceId());
            bodyObject.put("applt", request.getApplt());
            bodyObject.put("phoneId", request.getPhoneId());
            bodyObject.put("payWay", request.getPayWay());
            bodyObject.put("terminalType", request.getTerminalType());
            bodyObject.put("source", request.getSource());
            bodyObject.put("goodsType", request.getGoodsType());
        } catch (JSONException e) {
            // If put throws, the partly filled object is still returned, so the body may lack some
            // later keys.
            e.printStackTrace();
        }

        return bodyObject.toString();
    }


}
