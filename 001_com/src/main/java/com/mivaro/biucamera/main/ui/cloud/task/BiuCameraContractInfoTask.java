/*
 * Queries a device's purchased plan list through GetOrderListTask and hands the outcome to a
 * QueryProductCallback through the BaseWjaServices message path. queryProduct builds a JSON
 * request body, attaches a result listener and executes the task. The listener parses the response
 * and posts either what=33 with a list of DataBeanGetOrderNew or a failure message. The exception
 * is a desc of "无套餐", which goes straight to queryProductResult. handleMessage turns what=33 into
 * queryProductMainSuccess and what=0 into onMainServicesFail, and drops every message while no
 * callback is attached.
 */
package com.mivaro.biucamera.main.ui.cloud.task;

import android.os.Message;
import android.text.TextUtils;
import android.util.Log;

import com.google.gson.Gson;
import com.mivaro.biucamera.main.callback.OnBaseServicesMainCallback;
import com.mivaro.biucamera.main.services.base.BaseWjaServices;
import com.mivaro.biucamera.main.ui.cloud.url.BiuCameraUrl;
import com.mivaro.biucamera.main.ui.setting.bean.DataBeanGetOrderNew;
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

    /**
     * queryProductMainSuccess can receive a filled list, an empty list or null; queryProductResult
     * receives the server's desc only when it reads "无套餐".
     */
    public interface QueryProductCallback extends OnBaseServicesMainCallback {
        public void queryProductMainSuccess(List<DataBeanGetOrderNew> orderList);
        void queryProductResult(String s);
    }

    /**
     * The outcome is not returned here but posted from the listener, so a callback has to be
     * attached before the response is handled, or handleMessage discards it.
     */
    public void queryProduct(String userType, String deviceId, String payChannel, String source, String terminalType, String goodsType) {
        GetOrderListTask myTask = new GetOrderListTask(BiuCameraUrl.POST_VIP_HAD_BUY_LIST_V5);
        JSONObject mJsonObject = new JSONObject();
        try {
            mJsonObject.put("userType", userType);
            mJsonObject.put("deviceId", deviceId);
            mJsonObject.put("payChannel", "");
            mJsonObject.put("source", source);
            mJsonObject.put("terminalType", terminalType);
            mJsonObject.put("goodsType", goodsType);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // The JSON text is handed to the task together with header type 8, and GetOrderListTask
        // reads it back through getParamBody when it builds the request.
        myTask.setHeadersTypeAndParamBody(8, mJsonObject.toString());
        // 设置请求结果处理接口
        myTask.setOnResultListener(new SuningNetTask.OnResultListener() {
            @Override
            public <T> void onResult(SuningNetTask<T> task,
                                     SuningNetResult result) {
                if (result != null) {
                    LogX.easyD(TAG, "onResult | isSuccess:" + result.isSuccess());
                    if (result.isSuccess()) {
                        if (result.getData() != null) {
                            if (result.getData() instanceof String) {
                                String data = (String) result.getData();
                                if (!TextUtils.isEmpty(data)) {
                                    LogX.easyD(TAG, "onResult | body:" + data);
                                    try {
                                        JSONObject jsonObject = new JSONObject(data);
                                        // getString throws JSONException when code or desc is
                                        // absent, and the catch below turns that into a failure
                                        // message.
                                        String code = jsonObject.getString("code");
                                        String desc = jsonObject.getString("desc");
                                        // Any code other than "0", a non-String payload or an
                                        // empty body ends in a failure message.
                                        if ("0".equals(code)) {
                                            // For this desc the data array is never parsed, and
                                            // queryProductResult is called straight from the
                                            // listener instead of going through handleMessage.
                                            if (desc.equals("无套餐")) {
                                                mMainCallback.queryProductResult(desc);
                                            } else {
                                                List<DataBeanGetOrderNew> orderList = new ArrayList<>();
                                                //解析JSONObject中的jsonObject
                                                if (jsonObject.has("data")) {
                                                    JSONArray jsonArry = jsonObject.getJSONArray("data");
                                                    if (jsonArry != null && jsonArry.length() > 0) {
                                                        for (int i = 0; i < jsonArry.length(); i++) {
                                                            // optJSONObject yields null for elements that are
                                                            // not objects; those are skipped, so the list can be
                                                            // shorter than the array.
                                                            JSONObject dataJson = jsonArry.optJSONObject(i);
                                                            if (dataJson != null) {
                                                                // Gson fills each DataBeanGetOrderNew by matching
                                                                // the element's keys to its field names.
                                                                DataBeanGetOrderNew dataBean = new Gson().fromJson(dataJson.toString(), DataBeanGetOrderNew.class);
                                                                orderList.add(dataBean);
                                                            }
                                                        }
                                                    }
                                                    sendMessage(33, orderList);
                                                } else {
                                                    sendMessage(33, null);
                                                }
                                            }
                                        } else {
                                            sendFailMessage();
                                        }
                                    } catch (Exception e) {
                                        sendFailMessage();
                                    }
                                } else {
                                    sendFailMessage();
                                }
                            } else {
                                sendFailMessage();
                            }
                        } else {
                            sendFailMessage();
                        }
                    } else {
                        sendFailMessage();
                    }
                } else {
                    Log.e(TAG, "Result is Null");
                    sendFailMessage();
                }
            }
        });
        myTask.execute();
    }

    @Override
    public void handleMessage(Message msg) {
        if (mMainCallback == null) {
            return;
        }

        // 33 carries the order list in msg.obj, 0 reports failure, and any other code is ignored.
        switch (msg.what) {
            case 33:
                mMainCallback.queryProductMainSuccess((List<DataBeanGetOrderNew>) msg.obj);
                break;
            case 0:
                mMainCallback.onMainServicesFail();
            default:
                break;
        }
    }


}
