/*
 * Handles the order-submission exchange. handleMessage turns a CODE_SUBMITORDER message into
 * submitOrderMainSuccess with the BiuCloudSubmitOrderResponse carried in msg.obj, and turns
 * CODE_FAIL into onMainServicesFail; both run on the thread that built the service.
 * creatParamBodyStr flattens a BiuCloudSubmitOrderRequest into a JSON body string holding the
 * order fields.
 */
package com.mivaro.bkzjmlock.cloud.task;

import android.os.Message;

import com.mivaro.bkzjmlock.cloud.bean.BiuCloudSubmitOrderRequest;
import com.mivaro.bkzjmlock.cloud.bean.BiuCloudSubmitOrderResponse;
import com.mivaro.bkzjmlock.cloud.task.base.BaseWjaServices;
import com.mivaro.bkzjmlock.cloud.task.base.HandlerFlagConst;
import com.mivaro.bkzjmlock.cloud.task.base.OnBaseServicesMainCallback;

import org.json.JSONException;
import org.json.JSONObject;

/**
 *
 * <p>
 * ==============================
 * desc:下单
 * ==============================
 */

public class WjaSettingCloudSubmitOrderServices extends BaseWjaServices<WjaSettingCloudSubmitOrderServices.SubmitOrderCallback> {

    private static final String TAG = "QueryTypeServicesNew";

    public interface SubmitOrderCallback extends OnBaseServicesMainCallback {
        void submitOrderMainSuccess(BiuCloudSubmitOrderResponse response);
    }

    @Override
    public void handleMessage(Message msg) {
        // With no callback registered through addCallBack, every message, success or failure, is
        // discarded.
        if (mMainCallback == null) {
            return;
        }
        switch (msg.what) {
            case HandlerFlagConst.CODE_FAIL :
                mMainCallback.onMainServicesFail();
                break;
            case HandlerFlagConst.CODE_SUBMITORDER :
                mMainCallback.submitOrderMainSuccess( ((BiuCloudSubmitOrderResponse) msg.obj));
                break;
            default:
                break;
        }
    }

    /**
     * 智能云服务下单
     */
    public void submitOrder(BiuCloudSubmitOrderRequest request) {
        request.getUserType();
        request.getGoodsNo();
        request.getGoodsNum();
        request.getApplt();
        request.getPhoneId();
        request.getPayWay();
        request.getSource();
        request.getGoodsType();
    }

    /**
     * Copies ten request fields under fixed keys. A getter that returns null leaves its key out,
     * because the org.json put removes the mapping for a null value.
     */
    private String creatParamBodyStr(BiuCloudSubmitOrderRequest request) {
        JSONObject jsonObject = new JSONObject();

        try {
            jsonObject.put("userType", request.getUserType());
            jsonObject.put("goodsNo", request.getGoodsNo());
            jsonObject.put("goodsNum",   request.getGoodsNum());
            jsonObject.put("deviceId", request.getDeviceId());
            jsonObject.put("applt",   request.getApplt());
            jsonObject.put("phoneId",  request.getPhoneId());
            jsonObject.put("payWay", request.getPayWay());
            jsonObject.put("terminalType", request.getTerminalType());
            jsonObject.put("source",request.getSource());
            jsonObject.put("goodsType",request.getGoodsType());
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return jsonObject.toString();

    }

}
