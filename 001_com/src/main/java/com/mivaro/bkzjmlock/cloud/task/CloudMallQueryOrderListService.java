/*
 * Fetches a page of orders for a device and reports them to a GetOrderCallback through handler
 * messages. getOrder first checks connectivity, then serializes the parameters with GsonUtils and
 * posts them through WjaServerModel to the order-list endpoint. The success callback parses
 * responseCode and responseData into GetOrderBean objects. handleMessage maps what 32 to
 * getOrderMainSuccess, 42 to noNetWork and 0 to onMainServicesFail, so every outcome arrives on
 * the handler's path rather than on the network callback's.
 */
package com.mivaro.bkzjmlock.cloud.task;

import android.os.Message;

import com.google.gson.Gson;
import com.mivaro.bkzjmlock.cloud.bean.GetOrderBean;
import com.mivaro.bkzjmlock.cloud.task.base.BaseWjaServices;
import com.mivaro.bkzjmlock.cloud.task.base.OnBaseServicesMainCallback;
import com.mivaro.bkzjmlock.services.WjaServerModel;
import com.mivaro.smarthome.commonlib.mvpmodel.IBaseModel;
import com.mivaro.smarthome.urls.SmartHomeUrlsItApig;
import com.mivaro.smarthome.utils.ApplicationUtils;
import com.mivaro.smarthome.utils.GsonUtils;
import com.mivaro.smarthome.utils.LogX;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class CloudMallQueryOrderListService extends BaseWjaServices<CloudMallQueryOrderListService.GetOrderCallback> {

    public interface GetOrderCallback extends OnBaseServicesMainCallback {

        /**
         * 获取订单信息成功操作
         *
         * @param orderList 订单数据信息集合
         */
        void getOrderMainSuccess(List<GetOrderBean> orderList);

        /**
         * Called when getOrder finds no connection, in which case no request is sent.
         */
        void noNetWork();
    }

    private static final String TAG = "BiuSettingCloudGetOrderServicesNew";

    public void getOrder(int userType, String deviceId, String status,
                         String timeFlag, String pageNum, String pageSize,
                         String terminalType, String source, String goodsType) {

        // Offline calls stop here with message 42, before any parameters are built.
        if (!ApplicationUtils.getInstance().isNetworkConnected()) {
            sendEmptyMessage(42);
            return;
        }

        // The map holds mixed value types: userType stays an int while pageNum and pageSize stay
        // strings, so Gson writes userType as a JSON number and the page fields as JSON strings.
        Map<String, Object> paramMap = new HashMap<>();
        paramMap.put("userType", userType);
        paramMap.put("status", status);
        paramMap.put("timeFlag", timeFlag);
        paramMap.put("deviceId", deviceId);
        paramMap.put("pageNum", pageNum);
        paramMap.put("pageSize", pageSize);
        paramMap.put("source", source);
        paramMap.put("terminalType", 2);
        paramMap.put("goodsType", goodsType);
        String paramsBody24 = GsonUtils.toJson(paramMap);

        new WjaServerModel().sendMessage(SmartHomeUrlsItApig.queryOrderList, paramsBody24, new IBaseModel.CallBack() {
            @Override
            public void success(Object response) {
                try {
                    // A response that is not a String throws ClassCastException here, and the
                    // catch turns it into the failure message, as it does for malformed JSON or a
                    // missing responseCode.
                    String result = (String) response;
                    JSONObject json = new JSONObject(result);
                    String responseCode = json.getString("responseCode");
                    if ("0".equals(responseCode)) {
                        List<GetOrderBean> orderList = new ArrayList<>();
                        if (json.has("responseData")) {
                            JSONArray responseDatas = json.getJSONArray("responseData");
                            for (int i = 0; i < responseDatas.length(); i++) {
                                // optJSONObject skips entries of responseData that are not
                                // objects, and an empty array still sends an empty list.
                                JSONObject responseData = responseDatas.optJSONObject(i);
                                if (responseData != null) {
                                    GetOrderBean dataBean = new Gson().fromJson(responseData.toString(), GetOrderBean.class);
                                    orderList.add(dataBean);
                                }
                            }
                            sendMessage(32, orderList);
                            LogX.d(TAG, "onResult | orderList: dataBean: " + orderList);

                        } else {
                            // A missing responseData and a responseCode other than "0" are both
                            // reported as success with a null list, so getOrderMainSuccess must
                            // accept null.
                            sendMessage(32, null);
                            LogX.d(TAG, "onResult | orderList: dataBean:  null");
                        }
                    } else {
                        sendMessage(32, null);
                    }
                } catch (Exception e) {
                    sendFailMessage();
                }
            }

            @Override
            public void fail(Object e) {
                sendFailMessage();
            }
        });


    }

    /**
     * Puts every field into a JSONObject, turning userType into a string by concatenation. A
     * JSONException is only printed and the partial object is returned.
     */
    private String creatParamBodyStr(int userType, String deviceId, String status, String timeFlag,
                                     String pageNum, String pageSize, String terminalType,
                                     String source, String goodsType) {
        String paramBody = "";
        JSONObject json = new JSONObject();
        try {
            json.put("userType", "" + userType);
            json.put("deviceId", deviceId);
            json.put("status", status);
            json.put("timeFlag", timeFlag);
            json.put("pageNum", pageNum);
            json.put("pageSize", pageSize);
            json.put("terminalType", terminalType);
            json.put("source", source);
            json.put("goodsType", goodsType);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        paramBody = json.toString();
        return paramBody;
    }

    @Override
    public void handleMessage(Message msg) {
        if (mMainCallback == null) {
            return;
        }
        switch (msg.what) {
            case 32:
                // The cast is unchecked and relies on message 32 carrying only a List of
                // GetOrderBean or null, which is what getOrder sends.
                List<GetOrderBean> response = (List<GetOrderBean>) msg.obj;
                mMainCallback.getOrderMainSuccess(response);
                break;
            case 0:
                mMainCallback.onMainServicesFail();
                break;
            case 42:
                mMainCallback.noNetWork();
                break;
            default:
                break;
        }
    }

}
