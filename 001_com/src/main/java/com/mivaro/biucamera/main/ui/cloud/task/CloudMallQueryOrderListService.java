/*
 * Fetches a page of cloud-mall orders through BiuSdkManager and delivers them to a
 * GetOrderCallback through the BaseWjaServices message path. getOrder checks connectivity first;
 * when offline it posts what=42 and never calls the SDK. Otherwise the SDK callback parses the
 * body into GetOrderBean items and posts what=32. handleMessage maps 32 to getOrderMainSuccess, 42
 * to noNetWork and 0 to onMainServicesFail, and drops messages while no callback is attached.
 */
package com.mivaro.biucamera.main.ui.cloud.task;

import android.os.Message;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.mivaro.biucamera.main.callback.OnBaseServicesMainCallback;
import com.mivaro.biucamera.main.services.base.BaseWjaServices;
import com.mivaro.biucamera.main.ui.cloud.bean.GetOrderBean;
import com.mivaro.smarthome.utils.ApplicationUtils;
import com.mivaro.smarthome.utils.LogX;
import com.garlaza.BiuSdkManager;
import com.garlaza.httpwrapper.httpinterface.ICallBack;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class CloudMallQueryOrderListService extends BaseWjaServices<CloudMallQueryOrderListService.GetOrderCallback> {

    private static final String TAG = "BiuSettingCloudGetOrderServicesNew";

    /**
     * getOrderMainSuccess may receive null as well as a list. noNetWork fires only from the
     * connectivity check that runs before the request.
     */
    public interface GetOrderCallback extends OnBaseServicesMainCallback {
        public void getOrderMainSuccess(List<GetOrderBean> orderList);

        void noNetWork();
    }

    /**
     * Builds the request fields as JSON text, with the int userType converted to a string; a
     * JSONException is only printed.
     */
    private String creatParamBodyStr(int userType, String deviceId, String status, String timeFlag, String pageNum, String pageSize, String terminalType, String source, String goodsType) {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("userType", userType + "");
            jsonObject.put("deviceId", deviceId);
            jsonObject.put("status", status);
            jsonObject.put("timeFlag", timeFlag);
            jsonObject.put("pageNum", pageNum);
            jsonObject.put("pageSize", pageSize);
            jsonObject.put("terminalType", terminalType);
            jsonObject.put("source", source);
            jsonObject.put("goodsType", goodsType);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return jsonObject.toString();
    }

    /**
     * userType goes to the SDK through String.valueOf, so 1 becomes "1". The paging values are
     * passed through unchanged as strings.
     */
    public void getOrder(int userType, String deviceId, String status, String timeFlag, String pageNum, String pageSize, String terminalType, String source, String goodsType) {
        // When offline the caller gets noNetWork rather than onMainServicesFail, and no request is
        // attempted.
        if (!ApplicationUtils.getInstance().isNetworkConnected()) {
            sendEmptyMessage(42);
            return;
        }
        BiuSdkManager.getInstance().cloudMallQueryOrderList(String.valueOf(userType), status, timeFlag, pageNum, pageSize, source, goodsType,
                new ICallBack() {
                    @Override
                    public void onSuccess(String body) {
                        // A null or empty body is treated as a failure, not as an empty order
                        // list.
                        if (TextUtils.isEmpty(body)) {
                            LogX.e(TAG, "Result is Null");
                            sendFailMessage();
                        } else {
                            LogX.e(TAG, body);
                            if (!TextUtils.isEmpty(body)) {
                                try {
                                    LogX.easyD(TAG, "onResult | body:" + body);
                                    JSONObject jsonObject = new JSONObject(body);
                                    String responseCode = jsonObject.getString("responseCode");
                                    // A responseCode other than "0" is not a failure here: it
                                    // posts 32 with null, the same as a successful response that
                                    // lacks responseData.
                                    if ("0".equals(responseCode)) {
                                        List<GetOrderBean> orderList = new ArrayList<>();
                                        //解析JSONObject中的jsonObject
                                        if (jsonObject.has("responseData")) {
                                            JSONArray jsonArry = jsonObject.getJSONArray("responseData");
                                            if (jsonArry != null && jsonArry.length() > 0) {
                                                for (int i = 0; i < jsonArry.length(); i++) {
                                                    // Elements that are not JSON objects come back null
                                                    // from optJSONObject and are left out of the list.
                                                    JSONObject dataJson = jsonArry.optJSONObject(i);
                                                    if (dataJson != null) {
                                                        GetOrderBean dataBean = new Gson().fromJson(dataJson.toString(), GetOrderBean.class);
                                                        orderList.add(dataBean);
                                                    }
                                                }
                                            }
                                            sendMessage(32, orderList);
                                            LogX.d(TAG, "onResult | orderList: dataBean: " + orderList);
                                        } else {
                                            sendMessage(32, null);
                                            LogX.d(TAG, "onResult | orderList: dataBean: " + " null");
                                        }

                                    } else {
                                        sendMessage(32, null);
                                        LogX.d(TAG, "onResult | orderList: dataBean: " + " null");
                                    }
                                } catch (Exception e) {
                                    sendFailMessage();
                                }

                            }
                        }
                    }

                    @Override
                    public void onFailed(String reason) {
                        LogX.e(TAG, reason);
                        sendFailMessage();

                    }
                });
    }

    @Override
    public void handleMessage(Message msg) {
        if (mMainCallback == null) {
            return;
        }
        // 32 carries the list (or null) in msg.obj, 42 has no payload, 0 is failure, and other
        // codes are ignored.
        switch (msg.what) {
            case 32:
                mMainCallback.getOrderMainSuccess((List<GetOrderBean>) msg.obj);
                break;
            case 42:
                mMainCallback.noNetWork();
                break;
            case 0:
                mMainCallback.onMainServicesFail();

            default:
                break;
        }
    }
}
