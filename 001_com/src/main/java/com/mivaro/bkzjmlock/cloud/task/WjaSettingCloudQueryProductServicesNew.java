/*
 * Requests the goods list for a device and category, and reports it to a QueryProductCallback.
 * queryProduct serializes its parameters with GsonUtils and posts them through WjaServerModel to
 * the goods-list endpoint. The success callback turns each object in responseData into a
 * DataBeanProjectsNew and sends the list as message 33. handleMessage then passes what 33 to
 * queryProductMainSuccess and what 0 to onMainServicesFail.
 */
package com.mivaro.bkzjmlock.cloud.task;

import android.os.Message;

import com.google.gson.Gson;
import com.mivaro.bkzjmlock.cloud.bean.DataBeanProjectsNew;
import com.mivaro.bkzjmlock.cloud.task.base.BaseWjaServices;
import com.mivaro.bkzjmlock.cloud.task.base.OnBaseServicesMainCallback;
import com.mivaro.bkzjmlock.services.WjaServerModel;
import com.mivaro.smarthome.commonlib.mvpmodel.IBaseModel;
import com.mivaro.smarthome.urls.SmartHomeUrlsItApig;
import com.mivaro.smarthome.utils.GsonUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class WjaSettingCloudQueryProductServicesNew extends BaseWjaServices<WjaSettingCloudQueryProductServicesNew.QueryProductCallback> {

    /**
     * Receives the goods list, which is null when the reply had code "0" but no responseData.
     */
    public interface QueryProductCallback extends OnBaseServicesMainCallback {

        /**
         * 查询产品列表成功返回操作
         */
        void queryProductMainSuccess(List<DataBeanProjectsNew> data);
    }

    private static final String TAG = "QueryProductServicesNew";

    /**
     * goodsCategory, goodsSubCategory and userType are ints and stay JSON numbers in the body,
     * while applt, deviceId, source and goodsType are written as strings.
     */
    public void queryProduct(int goodsCategory,int goodsSubCategory,
                             String applt,String deviceId,int userType,String source,String terminalType,String goodsType){

        Map<String, Object> paramMap = new HashMap<>();
        paramMap.put("applt", applt);
        paramMap.put("deviceId", deviceId);
        paramMap.put("goodsCategory", goodsCategory);
        paramMap.put("goodsSubCategory", goodsSubCategory);
        paramMap.put("userType", userType);
        paramMap.put("goodsType", goodsType);
        paramMap.put("source", source);
        paramMap.put("terminalType",  2);

        String paramsBody24 = GsonUtils.toJson(paramMap);

        new WjaServerModel().sendMessage(SmartHomeUrlsItApig.queryGoodsList, paramsBody24, new IBaseModel.CallBack() {
            @Override
            public void success(Object response) {

                try {
                    // A non-String response or malformed JSON throws into the catch below and
                    // becomes the failure message.
                    String result = (String) response;
                    JSONObject json = new JSONObject(result);
                    String responseCode = json.getString("responseCode");
                    // Any code other than "0" ends in sendFailMessage.
                    if ("0".equals(responseCode)) {
                        List<DataBeanProjectsNew> orderList = new ArrayList<>();
                        if (json.has("responseData")) {
                            JSONArray responseDatas = json.getJSONArray("responseData");
                            for (int i = 0; i < responseDatas.length(); i++) {
                                // Elements that are not JSON objects are skipped, and an empty
                                // array sends an empty list rather than null.
                                JSONObject responseData = responseDatas.optJSONObject(i);
                                if (responseData != null) {
                                    DataBeanProjectsNew dataBean = new Gson().fromJson(responseData.toString(), DataBeanProjectsNew.class);
                                    orderList.add(dataBean);
                                }
                            }
                            sendMessage(33, orderList);
                            String orderLog = "onResult | orderList: dataBean: " + orderList;
                        } else {
                            // A missing responseData is still treated as success, with a null
                            // list.
                            sendMessage(33, null);
                        }
                    } else {
                        sendFailMessage();
                    }
                } catch (Exception e) {
                    sendFailMessage();
                }

            }

            @Override
            public void fail(Object e) {
                // Transport failures reach the callback only as onMainServicesFail, carrying no
                // detail from e.
                sendFailMessage();
            }
        });

    }

    /**
     * Builds the same parameters as a JSONObject string, turning userType into a string by
     * concatenation. A JSONException is only printed and the partial object is serialized.
     */
    private String creatParamBodyStr(int goodsCategory,int goodsSubCategory,
                                     String applt,String deviceId,int userType,
                                     String source,String terminalType,String goodsType){
        String paramBody = "";
        JSONObject json = new JSONObject();
        try {
            json.put("goodsCategory", goodsCategory);
            json.put("goodsSubCategory", goodsSubCategory);
            json.put("applt", applt);
            json.put("deviceId", deviceId);
            json.put("userType", "" + userType);
            json.put("source", source);
            json.put("terminalType", terminalType);
            json.put("goodsType", goodsType);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        paramBody = json.toString();
        return paramBody;
    }


    @Override
    public void handleMessage(Message msg) {
        // With no registered callback the message is dropped, and unknown what values are ignored.
        if (mMainCallback == null) {
            return;
        }
        switch (msg.what) {
            case 33:
                List<DataBeanProjectsNew> orderList = (List<DataBeanProjectsNew>) msg.obj;
                mMainCallback.queryProductMainSuccess(orderList);
                break;
            case 0:
                mMainCallback.onMainServicesFail();
                break;
            default:
                break;
        }
    }
}
