/*
 * Queries the purchased-package list for one device and hands the parsed orders to a
 * QueryProductCallback. queryProduct builds a flat JSON body, posts it through a GetOrderListTask
 * and parses the reply inside the result listener. Parsed lists travel as message 33 to
 * handleMessage, which forwards them to the registered callback, and message 0 becomes
 * onMainServicesFail. One reply, code "0" with the no-package description, skips the message step
 * and reaches queryProductResult straight from the listener.
 */
package com.mivaro.bkzjmlock.cloud.task;

import android.os.Message;
import android.text.TextUtils;
import android.util.Log;

import com.google.gson.Gson;
import com.mivaro.bkzjmlock.cloud.bean.DataBeanGetOrderNew;
import com.mivaro.bkzjmlock.cloud.task.base.BaseWjaServices;
import com.mivaro.bkzjmlock.cloud.task.base.OnBaseServicesMainCallback;
import com.mivaro.bkzjmlock.cloud.url.BiuCameraUrl;
import com.mivaro.mobile.ebuy.snsdk.net.model.SuningNetResult;
import com.mivaro.mobile.ebuy.snsdk.net.task.SuningNetTask;
import com.mivaro.smarthome.utils.LogX;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class BiuCameraContractInfoTask extends BaseWjaServices<BiuCameraContractInfoTask.QueryProductCallback> {

    private static final String TAG = "QueryTypeServicesNew";

    public void queryProduct(String userType,String deviceId,String payChannel,String source,
                             String terminalType,String goodsType){

        String url = BiuCameraUrl.POST_VIP_HAD_BUY_LIST_V5;

        final GetOrderListTask getOrderListTask = new GetOrderListTask(url);
        final JSONObject object = new JSONObject();
        // Every value put here is a string, so the catch can only log; the request is still sent
        // with whatever keys were added.
        try {
            object.put("userType", userType);
            object.put("deviceId", deviceId);
            object.put("payChannel", "");
            object.put("source", source);
            object.put("terminalType", terminalType);
            object.put("goodsType", goodsType);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // The serialized body is attached before execute, and GetOrderListTask.getPostBody answers
        // with the inherited getParamBody.
        getOrderListTask.setHeadersTypeAndParamBody(8,object.toString());
        getOrderListTask.setOnResultListener(new SuningNetTask.OnResultListener() {
            @Override
            public <T> void onResult(SuningNetTask<T> task, SuningNetResult result) {
                if (result != null) {
                    String orderLog = "onResult | isSuccess:" + result.isSuccess();
                    LogX.easyD(TAG, orderLog);
                    // Only a successful result whose data is a String is parsed, because
                    // GetOrderListTask.onNetResponse supplies the reply JSON re-serialized as a
                    // String.
                    if (result.isSuccess() && result.getData() != null && result.getData() instanceof String) {
                        String body = (String) result.getData();
                        if (!TextUtils.isEmpty(body)) {
                            String orderLog2 = "onResult | body:" + body;
                            LogX.easyD(TAG, orderLog2);
                            try {
                                JSONObject json = new JSONObject(body);
                                // getString throws when code or desc is absent, which lands in the
                                // catch below and sends the failure message.
                                String code = json.getString("code");
                                String desc = json.getString("desc");
                                if ("0".equals(code)) {
                                    // With code "0" and this exact desc, the callback receives the
                                    // description directly on the listener's path, and no list
                                    // message is sent.
                                    if(desc.equals("无套餐")){
                                        mMainCallback.queryProductResult(desc);
                                        return;
                                    }
                                    List<DataBeanGetOrderNew> orderList = new ArrayList<>();
                                if (json.has("data")) {
                                    JSONArray responseDatas = json.getJSONArray("data");
                                    for (int i = 0; i < responseDatas.length(); i++) {
                                        // optJSONObject returns null for elements that are not
                                        // objects, so those entries are skipped instead of failing
                                        // the whole list; for example a data array holding object,
                                        // 5, object yields a two-element list.
                                        JSONObject responseData = responseDatas.optJSONObject(i);
                                        if (responseData != null) {
                                            DataBeanGetOrderNew dataBean = new Gson().fromJson(responseData.toString(), DataBeanGetOrderNew.class);
                                            orderList.add(dataBean);
                                        }
                                    }
                                    // The list, which is empty if data is an empty array, is
                                    // delivered later through handleMessage as what 33.
                                    sendMessage(33, orderList);
                                    orderLog2 = "onResult | orderList: dataBean: " + orderList;
                                    }else{
                                        // A "0" reply without a data key still counts as success,
                                        // with a null list in the message.
                                        sendMessage(33, null);
                                    }
                                }
                            } catch (Exception e) {
                                sendFailMessage();
                            }
                        }
                    }
                } else {
                    // A null result is logged and reported as failure.
                    Log.e(TAG, "Result is Null");
                    sendFailMessage();
                }
            }
        });
        getOrderListTask.execute();
    }

    @Override
    public void handleMessage(Message msg) {
        // Messages that arrive with no registered callback are dropped.
        if (mMainCallback == null) {
            return;
        }
        switch (msg.what) {
            case 33:
                // The list may be null, as sent when the reply had no data key, so receivers must
                // handle null.
                List<DataBeanGetOrderNew> orderList = (List<DataBeanGetOrderNew>) msg.obj;
                mMainCallback.queryProductMainSuccess(orderList);
                break;
            case 0:
                mMainCallback.onMainServicesFail();
                break;
            default:
                break;
        }
    }


    /**
     * 查询购买历史订单回调接口
     */
    public interface QueryProductCallback extends OnBaseServicesMainCallback {
        public void queryProductMainSuccess(List<DataBeanGetOrderNew> orderList);
        /**
         * Receives desc only for the no-package reply, and this call comes from the network
         * listener rather than from handleMessage.
         */
        public void queryProductResult(String desc);
    }

}
